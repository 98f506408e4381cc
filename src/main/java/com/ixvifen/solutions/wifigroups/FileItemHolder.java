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
 * in the file management list of the application.
 * 
 */
final class FileItemHolder {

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
	 * File symbol matching the current theme
	 */
	private ImageView symbolImage = null;
	/**
	 * Message body
	 */
	private TextView messageText = null;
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
	 * name of the image file shown beside the item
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
	FileItemHolder(View base) {
		this.messageText = (TextView)base.findViewById(R.id.chat);
		this.userText = (TextView)base.findViewById(R.id.user);
		this.myImage = (ImageView)base.findViewById(R.id.myimage);
		this.yourImage = (ImageView)base.findViewById(R.id.yourimage);
		this.symbolImage = (ImageView)base.findViewById(R.id.symbolicon);
		this.chatContainer = (LinearLayout)base.findViewById(R.id.chatcontainer);
	}
	
	/**
	 * Load the cursor, gather data and apply to list item
	 */
	final void bind(Cursor currentCursor) {
		//gather and process data to apply in the UI
		mineFlag = currentCursor.getString(currentCursor.getColumnIndex("bmine"));
		// Unknown flag strings leave mine from the previously bound row, because holders are
		// reused.
		if (mineFlag.equals("true")) {
			mine = true;
		} else if (mineFlag.equals("false")) {
			mine = false;
		}
		// isChat is parsed but not used to choose the symbol here; the theme decides instead.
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
		// Time text must be numeric epoch milliseconds, or NumberFormatException aborts the bind.
		timeMillis = Long.valueOf(timeText);
		calendar.setTimeInMillis(timeMillis);
		//apply gathered info to the list item
		messageText.setText(message);
		// The light or dark file icon follows the static theme flag at bind time.
		if (MainActivity.lightTheme == true) {
			symbolImage.setImageResource(R.drawable.file_light);
		} else {
			symbolImage.setImageResource(R.drawable.file_dark);
		}
		// Displayed as "nickname, date" using FileFragment.dateFormat.
		userText.setText(nickname + ", " + FileFragment.dateFormat.format(calendar.getTime()));
		if (mine) {
			// GONE frees the space of the unused image, unlike the INVISIBLE used in the chat
			// list.
			yourImage.setVisibility(View.GONE);//hide this image
			myImage.setVisibility(View.VISIBLE);//show your image if message is yours
			// Decoded on every bind; a missing file yields null and the image shows empty.
			Bitmap newImage = BitmapFactory.decodeFile(
					FileFragment.externalFilesPath + "/" + 
							this.imageUrl);
			myImage.setImageBitmap(newImage);
			chatContainer.setGravity(Gravity.RIGHT);//align message right if yours
		} else {
			myImage.setVisibility(View.GONE);//hide your image if message is someone's
			yourImage.setVisibility(View.VISIBLE);//show this image
			Bitmap newImage = BitmapFactory.decodeFile(
					FileFragment.externalFilesPath + "/" + 
							this.imageUrl);
			yourImage.setImageBitmap(newImage);
			chatContainer.setGravity(Gravity.LEFT);//align message left if someone's
		}
	}
}
