package com.ixvifen.solutions.wifigroups;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/** 
 * The ViewHolder used to supply data to a list item
 * in the chat list of the application.
 * 
 */
final class ChatMessageHolder {

	/**
	 * View containing the cell
	 */
	private LinearLayout chatContainer = null;
	/**
	 * Text View containing sender's nickname and timestamp
	 */
	private TextView userText = null;
	/**
	 * Image shown if message is yours
	 */
	private ImageView myImage = null;
	/**
	 * Image shown if message is someone else's
	 */
	private ImageView yourImage = null;
	/**
	 * Symbol showing whether the item is a chat message or a file
	 */
	private ImageView symbolImage = null;
	/**
	 * Message body
	 */
	private TextView messageText = null;
	/**
	 * The background that gives the bubble shape
	 */
	private LinearLayout chatArea = null;

	/**
	 * true if I sent the message
	 */
	boolean mine = false;
	/**
	 * "true" if I sent the message
	 */
	String mineFlag = "false";
	/**
	 * The sender's nickname
	 */
	String nickname = null;
	/**
	 * The message body
	 */
	String message = null;
	/**
	 * "true" if it's a chat message
	 */
	String chatFlag = "false";
	/**
	 * true if it's a chat message
	 */
	boolean isChat = false;
	/**
	 * name of the image file shown beside the message
	 */
	String imageUrl = null;
	/**
	 * timestamp showing date and time the message was sent
	 */
	String timeText = null;
	/**
	 * timestamp in milliseconds
	 */
	long timeMillis = 0L;
	/**
	 * used for converting and formatting the timestamp
	 */
	Calendar calendar = Calendar.getInstance();
	
	/**
	 * Instantiation
	 */
	ChatMessageHolder(View base) {
		// The view IDs must exist in the inflated row layout; findViewById returns null for a
		// missing ID and bind would then fail on first use.
		this.messageText = (TextView)base.findViewById(R.id.chat);
		this.userText = (TextView)base.findViewById(R.id.user);
		this.myImage = (ImageView)base.findViewById(R.id.myimage);
		this.yourImage = (ImageView)base.findViewById(R.id.yourimage);
		this.symbolImage = (ImageView)base.findViewById(R.id.symbolicon);
		this.chatArea = (LinearLayout)base.findViewById(R.id.chatarea);
		this.chatContainer = (LinearLayout)base.findViewById(R.id.chatcontainer);
	}
	
	/**
	 * Load the cursor, gather data and apply to list item
	 */
	final void bind(Cursor currentCursor) {
		//gather and process data to apply in the UI
		mineFlag = currentCursor.getString(currentCursor.getColumnIndex("bmine"));
		// A value other than "true" or "false" leaves mine as it was from the previous row this
		// holder bound, since holders are reused across rows.
		if (mineFlag.equals("true")) {
			mine = true;
		} else if (mineFlag.equals("false")) {
			mine = false;
		}
		// Same rule as the mine flag: an unrecognised string keeps the earlier row's isChat value.
		chatFlag = currentCursor.getString(currentCursor.getColumnIndex("ischat"));
		if (chatFlag.equals("true")) {
			isChat = true;
		} else if (chatFlag.equals("false")) {
			isChat = false;
		}
		nickname = currentCursor.getString(currentCursor.getColumnIndex("nickname"));
		message = currentCursor.getString(currentCursor.getColumnIndex("chatmsg"));
		imageUrl = currentCursor.getString(currentCursor.getColumnIndex("imageurl"));
		timeText = currentCursor.getString(currentCursor.getColumnIndex("time"));
		// The time column holds epoch milliseconds as text; a non-numeric value throws
		// NumberFormatException and aborts the bind.
		timeMillis = Long.valueOf(timeText);
		// One Calendar per holder is reused on every bind, so no new Calendar is made per row.
		calendar.setTimeInMillis(timeMillis);
		//apply gathered info to the list item
		messageText.setText(message);
		if (isChat) {
			symbolImage.setImageResource(R.drawable.chat);
		} else {
			symbolImage.setImageResource(R.drawable.file);
		}
		// Shown as "nickname, formatted date", for example "Ann, " followed by the
		// ChatFragment.dateFormat output for timeMillis.
		userText.setText(nickname + ", " + ChatFragment.dateFormat.format(calendar.getTime()));
		if (mine) {
			// Both images are set on every bind because a reused row may still show the other
			// side's image.
			yourImage.setVisibility(View.INVISIBLE);//hide this image
			myImage.setVisibility(View.VISIBLE);//show your image if message is yours
			chatArea.setBackgroundResource(R.drawable.sent);//sent message background
			// The file is read from disk on each bind; decodeFile returns null if the file is
			// missing or unreadable, which leaves the image blank.
			Bitmap newImage = BitmapFactory.decodeFile(
					ChatFragment.externalFilesPath + "/" + 
							this.imageUrl);
			myImage.setImageBitmap(newImage);
			chatContainer.setGravity(Gravity.RIGHT);//align message right if yours
		} else {
			myImage.setVisibility(View.INVISIBLE);//hide your image if message is someone's
			yourImage.setVisibility(View.VISIBLE);//show this image
			chatArea.setBackgroundResource(R.drawable.received);//received message background
			Bitmap newImage = BitmapFactory.decodeFile(
					ChatFragment.externalFilesPath + "/" + 
							this.imageUrl);
			yourImage.setImageBitmap(newImage);
			chatContainer.setGravity(Gravity.LEFT);//align message left if someone's
		}
	}
}
