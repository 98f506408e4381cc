/*
 * Stores chat groups and their messages in SQLite: one groupsTable row per group, and one
 * chatTable_<id> table per group named after that row's _id. Group methods read or edit
 * groupsTable, while message methods build the table name from a group id. A group's row and its
 * chat table are therefore created and dropped together, as onCreate, addGroup and deleteGroup do.
 * Flags such as bmine, ischat and groupisvisible are stored as the text "true" or "false". The
 * query helpers return open cursors, while the get, is and exists methods close theirs before
 * returning.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Represents the chat database.
 */

  
public final class ChatDatabase extends SQLiteOpenHelper
{
	 // Specify the database version
    private final static int version = 1;
    
    // Specify the database filename for persisting chat entries
    private final static String filename = "wifigroups.db";
    
    // Private context
    private Context context;
    
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ixvifen.solutions.wifigroups/files"; 
    
    
    // Most recently created database instance
    private static ChatDatabase instance = null;
    
     
    private ChatDatabase(Context c)
    {
        // Opens or creates wifigroups.db at schema version 1; onCreate runs the first time the
        // database is actually opened for reading or writing.
        super(c, filename, null, version);
        this.context = c;
    }
    
    
    public static ChatDatabase getInstance(Context c)
    {
    	// Builds a new helper from the application context on every call and keeps the latest one
    	// in instance.
    	instance = new ChatDatabase(c.getApplicationContext());
        return instance ;
    }
    
    
    @Override
    public final void onCreate(SQLiteDatabase db)
    { 
    	// Create table for chat groups
       db.execSQL("CREATE TABLE groupsTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
       		"grouptitle TEXT, " +
       		"groupisvisible TEXT, " +
       		"groupisdefault TEXT); ");
      
       
       // Insert default group
       ContentValues conValues = new ContentValues();
       // This row is inserted before any other on the empty AUTOINCREMENT table, so it gets _id 1,
       // which matches the literal chatTable_1 created below.
       conValues.put("grouptitle", "Public");
       conValues.put("groupisvisible", "true");
       conValues.put("groupisdefault", "true");
       db.insert("groupsTable", "grouptitle", conValues);
       
       // Create default group table
       db.execSQL("CREATE TABLE 'chatTable_" + 1 + "' (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
       		"bmine TEXT, " +
       		"nickname TEXT, " +
       		"personid TEXT, " +
       		"imageurl TEXT, " +
       		"chatmsg TEXT, " +
       		"ischat TEXT, " +
       		"time TEXT); ");
       
       
       // Insert a second, non-default group
       conValues = new ContentValues();
       // As the second row on the fresh table this group takes _id 2, which is why its chat table
       // is named chatTable_2.
       conValues.put("grouptitle", "My group");
       conValues.put("groupisvisible", "true");
       conValues.put("groupisdefault", "false");
       db.insert("groupsTable", "grouptitle", conValues);
       db.execSQL("CREATE TABLE 'chatTable_" + 2 + "' (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
          		"bmine TEXT, " +
          		"nickname TEXT, " +
          		"personid TEXT, " +
          		"imageurl TEXT, " +
          		"chatmsg TEXT, " +
          		"ischat TEXT, " +
          		"time TEXT); ");
       
       
    }

    
   @Override 
   public final void onUpgrade(SQLiteDatabase db , int oldVersion , int newVersion)
   {
       
   }

    
   private Cursor queryMessage(long id, long groupId)
   {
	   // Selects the message with this _id from the group's chat table; the cursor is empty when
	   // no message has that id.
	   return getReadableDatabase().query("chatTable_" + groupId, null, "_id=" + id, null, null, null, "_id");
   }
  
   
   private Cursor queryGroupByTitle(String groupTitle)
   {
	   // The title is bound as an argument, so its characters match literally; grouptitle has no
	   // unique constraint, and the callers use only the first matching row.
	   return getReadableDatabase().query("groupsTable", null, "grouptitle= ?", new String[] { groupTitle }, null, null, null);
   }
   
   
   /**
    * Returns the new message's row id, or -1 when the insert fails.
    */
   public final long insertMessage(long groupId, String bMine, String nickName, String personId, String imageUrl, String isChat, String chatMsg)
   {
	   // Create a new row of values to insert.
       ContentValues newValues = new ContentValues();
       newValues.put("bmine", bMine);
       newValues.put("nickname", nickName);
       newValues.put("personid", personId);
       newValues.put("imageurl", imageUrl);
       newValues.put("ischat", isChat);
       newValues.put("chatmsg", chatMsg);
       
       Calendar calendar = Calendar.getInstance();
       calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
       // Stores the current instant as epoch milliseconds in decimal text; getTimeInMillis does
       // not depend on the calendar's time zone.
       newValues.put("time", String.valueOf(calendar.getTimeInMillis()));
       
       // Insert the row.
       return getWritableDatabase().insert("chatTable_" + groupId, "chatmsg", newValues);
   }
   
   public final long addGroup(String groupTitle, String isVisible)
   {
	   // Create a new row of values to insert.
       ContentValues newValues = new ContentValues();
       newValues.put("grouptitle", groupTitle);
       newValues.put("groupisvisible", isVisible);
       newValues.put("groupisdefault", "false");
       
       // Insert new group
       long retval = getWritableDatabase().insert("groupsTable", "grouptitle", newValues);
       
       // Creates the chat table named after the new group's row id, e.g. chatTable_3 for id 3, so
       // every per-group method can reach it from that id alone.
       getWritableDatabase().execSQL("CREATE TABLE 'chatTable_" + retval + "' (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
          		"bmine TEXT, " +
          		"nickname TEXT, " +
          		"personid TEXT, " +
          		"imageurl TEXT, " +
          		"chatmsg TEXT, " +
          		"ischat TEXT, " +
          		"time TEXT); ");
       
       // The same id names both the groupsTable row and its chat table.
       return retval;
   }
   
   public final Cursor queryGroup(long id)
   {
	   // Matches on _id, so the cursor holds zero or one row.
	   return getReadableDatabase().query("groupsTable", null, "_id=" + id, null, null, null, null);
   }
   
   public final String getMessage(long id, long groupId)
   {
	   // Stays null when no message has that id.
	   String chatMsg = null;
	   Cursor c = queryMessage(id, groupId);
	   if (c != null && c.getCount() != 0)
	   {
		   c.moveToFirst();
		   
		   chatMsg = c.getString(c.getColumnIndex("chatmsg"));
	   }
	   
	   // Close query cursor
       c.close();
	   
       return chatMsg;
   }
   
   public final void open()
   {
	   // Opening the writable database once triggers onCreate on first use, so the two starting
	   // groups exist before other calls read them.
	   getWritableDatabase();
   }
   
   public final void updateGroup(long id, String groupTitle, String isVisible)
   {
	   // Create a new row of values to update.
       ContentValues newValues = new ContentValues();
       newValues.put("grouptitle", groupTitle);
       newValues.put("groupisvisible", isVisible);
       
       // Update the row.
       getWritableDatabase().update("groupsTable", newValues, "_id=" + id, null);
   }
   
   public final boolean groupExists(String groupTitle)
   {
	   boolean exists = false;
	   
       Cursor c = queryGroupByTitle(groupTitle);
       
       // Any matching row, including duplicates, counts as existing.
       if(c != null && c.getCount() != 0)
    	   exists = true;

       // Close query cursor
       c.close();
       
	   return exists;
   }
   
   public final int getGroupIdByEncodedTitle(String encodedTitle)
   {
	   // Stays -1 when no group's encoded title matches.
	   int retval = -1;
	   Cursor c = queryAllGroups();
	   if(c != null && c.getCount() != 0)
       {
    	   c.moveToFirst();
    	   
    	   // Loop thru all groups
    	   while(c.isAfterLast() == false)
    	   {
    		   String nextGroup = c.getString(c.getColumnIndex("grouptitle"));
    		   // The group stored as "Public" is compared under a fixed channel name instead of
    		   // its title, so callers must encode that name to find the public group.
    		   if(nextGroup.equals("Public"))
    			   nextGroup = "com.ixvifen.solutions.myPublicChannel";
    		   // Base64.DEFAULT ends its output with a newline, so encodedTitle must carry the
    		   // same line break; e.g. the title "ab" encodes to "YWI=" followed by a newline.
    		   // getBytes uses the platform default charset.
    		   if(Base64.encodeToString(nextGroup.getBytes(), Base64.DEFAULT).equals(encodedTitle))
    		   {
    			   retval = c.getInt(c.getColumnIndex("_id"));
    			   // Stops at the first match, so with duplicate titles the earliest row in cursor
    			   // order wins.
    			   break;
    		   }
    		   else
    			   c.moveToNext();
    	   }
       }
       // Close query cursor
       c.close();
	   
	   return retval;
   }
   
   
   public final Cursor queryAllGroups() 
   {
       // No ordering is given, but getGroupTitles and getGroupPosition both walk this same query,
       // so a position from one indexes the other.
       return getReadableDatabase().query("groupsTable", null, null, null, null, null, null);
   }
   
   
   public final void deleteGroup(long id)
   {
	   getWritableDatabase().delete("groupsTable", "_id=" + id, null);
	   // Dropping the chat table together with the row removes all of the group's messages along
	   // with the group.
	   getWritableDatabase().execSQL("DROP TABLE 'chatTable_" + id + "' ");
   }
   
   public final boolean isMine(long id, long groupId)
   {
	   boolean retval = false;
	   Cursor c = queryMessage(id, groupId);
	   if(c != null && c.getCount() != 0)
	   {
		   c.moveToFirst();
		   String mine = c.getString(c.getColumnIndex("bmine"));
		   // Only the exact text "true" counts as mine; any other value, or a missing message,
		   // gives false.
		   if(mine.equals("true"))
				   retval = true;
	   }
	   
	   // Close query cursor
       c.close();
	   
	   return retval;
   }
   
   public final int getGroupId(String groupTitle)
   {
	   // Stays 0 when no group has this title; AUTOINCREMENT ids start at 1, so 0 never names a
	   // real group.
	   int retval = 0;
	   Cursor c = queryGroupByTitle(groupTitle);
	   if(c != null && c.getCount() != 0)
	   {
		   c.moveToFirst();
		   retval = c.getInt(c.getColumnIndex("_id"));
	   }
	   
	   // Close query cursor
       c.close();
	   
	   return retval;
   }
   
   public final String getGroupTitle(long groupId)
   {
	   // Stays null when no group has that id.
	   String retVal = null;
	   Cursor c = queryGroup(groupId);
	   if(c != null && c.getCount() != 0)
	   {
		   c.moveToFirst();
		   retVal = c.getString(c.getColumnIndex("grouptitle"));
	   }
	   
	   // Close query cursor
       c.close();
	   
	   return retVal;
   }
   
   public final void deleteMessage(long id, long groupId)
   {
	   getWritableDatabase().delete("chatTable_" + groupId, "_id=" + id, null);
   }
   
   public final String[] getGroupTitles()
   {
	   // Titles in queryAllGroups row order; the array is empty when there are no groups.
	   String retVal[];
	   ArrayList<String> list = new ArrayList<String>();
	   Cursor allGroups = queryAllGroups();
	   if(allGroups != null && allGroups.getCount() != 0)
	   {
		   allGroups.moveToFirst();
		   while(allGroups.isAfterLast() == false)
	       {
			   String title = allGroups.getString(allGroups.getColumnIndex("grouptitle"));
			   list.add(title);
			   allGroups.moveToNext();
	       }
	   }
	   
	   // Close query cursor
       allGroups.close();
	   
	   retVal = new String[list.size()];
	   retVal = list.toArray(retVal);
	   
	   return retVal;
	   
   }
   
   
   public final int getGroupPosition(long id)
   {
	   int retVal = 0;
	   Cursor c = queryAllGroups();
	   if(c != null && c.getCount() != 0)
	   {
		   c.moveToFirst();
		   // Counts the rows before the one whose _id equals id; e.g. with ids 1, 2 and 5, id 5
		   // gives 2. If no row matches, the result equals the number of groups.
		   while(c.isAfterLast() == false && id != c.getLong(c.getColumnIndex("_id")))
	       {
			   retVal += 1;
			   c.moveToNext();
	       }
	   }
	   
	// Close query cursor
       c.close();
	   
	   return retVal;
   }
   
   // Chat Entries
   
   public final Cursor queryChatEntries(long id)
   {
	   // Returns rows whose ischat is 'true' in _id (insertion) order; queryNonChatEntries covers
	   // 'false', and a row with any other value falls in neither.
	   return getReadableDatabase().
			   query("chatTable_" + id, 
					   null, "ischat= 'true'", null, null, null, "_id"); 
   }
   
   public final Cursor queryNonChatEntries(long id)
   {
	   return getReadableDatabase().
			   query("chatTable_" + id, 
					   null, "ischat= 'false'", null, null, null, "_id"); 
   }
   
   public final void deleteChatEntries(long groupId)
   {
	   // Removes only the chat rows; non-chat rows and the table itself remain.
	   getWritableDatabase().delete("chatTable_" + groupId, "ischat= 'true'", null);
   }
   
   public final void deleteNonChatEntries(long groupId)
   {
	   getWritableDatabase().delete("chatTable_" + groupId, "ischat= 'false'", null);
   }
}
