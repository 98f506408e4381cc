package com.ixvifen.solutions.wifigroups;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.ixvifen.solutions.wifigroups.adapters.ChatDatabase;
import com.ixvifen.solutions.wifigroups.adapters.DrawerAdapter;
import com.ixvifen.solutions.wifigroups.adapters.FileListAdapter;
import com.ixvifen.solutions.wifigroups.adapters.NodeInfo;
import com.ixvifen.solutions.wifigroups.adapters.NodeListAdapter;
import com.ixvifen.solutions.wifigroups.adapters.RateItDialog;
import com.ixvifen.solutions.wifigroups.adapters.SelectionListener;
import com.ixvifen.solutions.wifigroups.adapters.TryAppsDialog;
import com.ixvifen.solutions.wifigroups.service.ChordService;
import com.ixvifen.solutions.wifigroups.service.ServiceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends Activity implements
ActionBar.OnNavigationListener, TextView.OnEditorActionListener, com.a.a.p, SelectionListener, FileEventListener, ChatSender, ServiceCallback, FileOperator {

	/*
	 * The theme selected in the preferences
	 */
	
	public static int themeResId = android.R.style.Theme_Holo;
	public static boolean lightTheme = false;
	public static boolean darkTheme = false;

	/*
	 * The name of the field with the transfer directory
	 */
	private static final String fileTransferDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/WifiGroups";
	public static final String externalFilesPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.ixvifen.solutions.wifigroups/files";	
	/*
	 * Navigation drawer Views
	 */
	private DrawerLayout drawerLayout;
	private LinearLayout drawerContainer;

	private ListView drawerList;
	private ImageView drawerImage;
	private TextView drawerText;
	/*
	 * The EditText View used to send chat message
	 */
	EditText chatInput;
	/*
	 * The ImageView used to start sending chat message
	 */
	private ImageView sendImage;

	/*
	 * Listener for opening or closing the Drawer
	 */
	private ActionBarDrawerToggle drawerToggle;
	/*
	 * Array with the text we will show for each item on the Navigation Drawer
	 */
	private String[] menuTitles; 
	/*
	 * Array with the icons we will show for each item on the Navigation Drawer
	 */
	private int[] menuIcons;
	/*
	 * The Button shown while the wifi is off
	 */
	private Button wifiDisabledButton;
	/*
	 * The object we will use to bind with the the ChordService
	 */
	ChordService chordService;

	/*
	 * The object we will use to make changes to the UI elements
	 */
	private FragmentTransaction transaction;
	GroupsListFragment groupsFragment;
	ChatFragment chatFragment;
	FileFragment fileFragment;

	/*
	 * Advertisements
	 */
	private AdView adView;

	/*
	 * Some variables to use in creating information messages sent to other nodes
	 */
	String userInfo;
	private String senderInfo;
	private String userName;
	private String userId;
	private String avatarFileName;
	SharedPreferences preferences=null;
	private String personInfoKeyPrefix="personinfo_";
	private String personNameKey=personInfoKeyPrefix;
	private String personIdKeyPrefix="personid_";
	private String personIdKey=personIdKeyPrefix;

	private String userDataShownPrefix="userDataHasBeenShown_";
	private String userDataShownKey=userDataShownPrefix;
	boolean loggedIn=false;

	private String coachMarkShownPrefix="coachMarkHasBeenShown_";
	String coachMarkShownKey=coachMarkShownPrefix;
	boolean coachMarkShown=false;
	ChatDatabase groupsDb=null;
	HashMap<String, AlertDialog> pendingDialogs=null;

	NodeListAdapter allMembers=null;
	public NodeListAdapter groupMembers=null;
	FileListAdapter fileBrowserAdapter=null;
	boolean groupsShown=false;
	boolean chatShown=false;
	boolean filesShown=false;
	private String currentChannel=null;

	/*
	 * The row id of the current channel
	 */
	private long currentChannelId=1;
	/*
	 * The position of the current fragment on the drawer item
	 */
	private int selectedFragment=0;

	/*
	 * whether the app is in foreground or not. We only show notifications when it's background
	 */
	boolean inForeground=true;

	/*
	 * whether the device is connected to the network
	 */
	boolean connected=false;
	int counter=0;
	private ServiceConnection chordConnection=new ChordServiceConnection(this);
	/*
	 * The Comparator used to sort files/directories when browsing Internal/External Storage 
	 */
	Comparator<? super File> fileComparator=new FileNameComparator(this);
	/*
	 * The callback for when a preference changes
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener=new ThemeChangeListener(this);

	/*
	 * Shows a notification to the user when the app is in the background
	 * This can happen when:
	 * 1.A message has been received
	 * 2.A group invitation has been received
	 * 3.A file has been received (just a typical toast with a short text is not enough
	 * 	since receiving a file can take a long time and the user needs to get notified when it's done
	 */
	private void showNotification(int notificationType, String from, String group, String text) {

		@SuppressWarnings("deprecation")
		NotificationCompat.Builder mBuilder =
		new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		// Type 0 is a message, 1 is a file and 2 is an invitation. Any other value builds a
		// notification with no title or text.
		switch (notificationType) {
		case 0:{

			mBuilder.setContentTitle(getString(R.string.notification_title_new_message)).setStyle(new NotificationCompat.BigTextStyle()
					.bigText(getString(R.string.notification_text_new_message, from, group)+text));
			break;
		}
		case 1:{

			mBuilder.setContentTitle(getString(R.string.notification_title_new_file)).setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.notification_text_new_file, from, group)));
			break;
		
		}
		case 2:{
			mBuilder.setContentTitle(getString(R.string.notification_title_new_invitation)).setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.notification_text_new_invitation, from, group)));
			break;
		}
		}
		Intent resultIntent = new Intent(this, MainActivity.class);
		/*
		 * When the notification is pressed, open the application
		 */
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all of these
		// notifications and refreshes its extras.
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT
				);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// mId allows you to update the notification later on.
		mNotificationManager.notify(0, mBuilder.build());
	}
	/*
	 * Invite a node to a group by sending it an invitation over the public channel
	 */
	final void sendInvitation(String nodeId, String groupTitle) {
		// Wire format shared by every command: COMMAND, then the separator ":leksidiahorismou:",
		// then userInfo, the separator again, the text part, and finally
		// ":diahorismosmesastokeimeno:". onMessageReceived splits on exactly these markers, so the
		// group title here must not contain either marker or it would be cut at that point.
		String payload="PROSKLISI:leksidiahorismou:"+userInfo+":leksidiahorismou:"+groupTitle+":diahorismosmesastokeimeno:";
		chordService.sendData(base64Encode("com.ixvifen.solutions.myPublicChannel"), payload.getBytes(), nodeId);
	}
	/*
	 * Whether no known member has the given node id
	 */
	final boolean isNodeMissing(String nodeId) {
		// An empty member list makes every node id count as missing.
		for (NodeInfo n : allMembers.getNodes()) {
			if (n.id.equals(nodeId)) {
				return false;
			}
		}
		return true;
	}
	/*
	 * Shows one of the three main application fragments
	 */
	private void showFragment(int fragmentId) {

		// onPrepareOptionsMenu reads groupsShown to hide the chat items on the groups screen, so
		// the menu must be rebuilt whenever the shown fragment changes.
		invalidateOptionsMenu();
		transaction = getFragmentManager().beginTransaction();
		/*
		 * Show the fragment in aspect, hide all others
		 */
		switch (fragmentId) {
		// Ids 1002, 1003 and 1004 are groups, chat and files. Any other id commits an empty
		// transaction and leaves the flags as they were.
		case 1002:
			transaction.show(groupsFragment);
			transaction.hide(chatFragment);
			transaction.hide(fileFragment);

			groupsShown=true;
			chatShown=false;
			filesShown=false;
			break;
		case 1003:
			transaction.show(chatFragment);
			transaction.hide(groupsFragment);
			transaction.hide(fileFragment);

			chatShown=true;
			groupsShown=false;
			filesShown=false;
			break;

		case 1004:
			transaction.show(fileFragment);
			transaction.hide(chatFragment);
			transaction.hide(groupsFragment);

			filesShown=true;
			chatShown=false;
			groupsShown=false;
			break;
		}
		transaction.commit();
	}
	/*
	 * Select a drawer item. This changes the selected fragment or opens the settings
	 */
	void selectDrawerItem(int position) {
		// Positions follow menuTitles: 0 Messages, 1 Files sharing, 2 Groups, 3 Settings. Settings
		// leaves selectedFragment unchanged, so a restore returns to the last content screen.
		switch (position) {

		case 1:
			showFragment(1004);
			selectedFragment=position;
			break;

		case 0:
			showFragment(1003);
			selectedFragment=position;
			break;

		case 2:
			showFragment(1002);
			selectedFragment=position;
			break;
		/*
		 * Open up the Settings Activity
		 */
		case 3:
			startActivity(new Intent(this, Preference.class));
			break;	
		}
		/*
		 * Lastly, close the drawer
		 */
		drawerLayout.d(drawerContainer);
	}	

	/*
	 * Load a directory into the FileSelector so that the user can select files inside it
	 */
	final void loadDirectory(String dir_path) {
		String starting_dir = Environment.getExternalStorageDirectory().getPath();
		fileBrowserAdapter.clear();

		File f_dir = new File(dir_path);
		File[] files = f_dir.listFiles(); 
		// A folder that can't be listed shows only the entries that lead back
		if (files == null) files = new File[0];
		// Only below the storage root are two extra entries added, one back to the root and "../"
		// to the parent. The root itself lists just its own contents.
		if (!dir_path.equals(starting_dir))
		{
			fileBrowserAdapter.addEntry(starting_dir,starting_dir, true);
			fileBrowserAdapter.addEntry("../", f_dir.getParent(), true);
		}
		// Sorting happens before filtering, so hidden and unreadable entries are skipped without
		// affecting the order of the rest.
		Arrays.sort(files, fileComparator);
		/*
		 * Add the visible and readable files of this directory into the adapter,
		 * directories with a trailing "/"
		 */
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			if (!file.isHidden() && file.canRead()){
				if (file.isDirectory()){
					fileBrowserAdapter.addEntry(file.getName() + "/", file.getPath(), true);
				}
				else{
					fileBrowserAdapter.addEntry(file.getName(), file.getPath(), false);
				}
			}
		}
		fileBrowserAdapter.notifyDataSetChanged();
	}/*
	 * A way to encode a String to Base64
	 */
	static String base64Encode(String forId) {
		byte[] bytes=forId.getBytes();
		// Base64.DEFAULT wraps lines, so every encoded name ends with a newline. Channel names
		// only match when every caller encodes through this method the same way.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/*
	 * The encoded name of the public channel
	 */
	static String publicChannel() {
		return base64Encode("com.ixvifen.solutions.myPublicChannel");
	}

	/*
	 * Set up the ActionBar Spinner by using a Cursor
	 * The cursor used to fill it is queried from the Database
	 */
	private void setupGroupSpinner() {
		Cursor groupsCur=groupsDb.queryAllGroups();

		/*
		 * Set up an adapter from the Cursor data
		 */
		startManagingCursor(groupsCur);
		String[] from = new String[] { "grouptitle" };
		// SimpleCursorAdapter needs an "_id" column in the cursor, so queryAllGroups must return
		// one along with "grouptitle".
		int[] to = new int[] { android.R.id.text1 };
		SimpleCursorAdapter groupsAdapter = new SimpleCursorAdapter(
				getActionBar().getThemedContext(), android.R.layout.simple_spinner_item,
				groupsCur, from, to, 0);
		groupsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		/*
		 * Finally set the adapter to be the actual ActionBar adapter
		 */
		getActionBar().setListNavigationCallbacks(groupsAdapter, this);
	}

	/*
	 * Tell the Chat Fragment to update itself by needing new info from the DB
	 */
	private void sendChatUpdate() {
		final Intent refreshIntent = new Intent();
		refreshIntent.setAction("chatfragmentupdater");
		// The action string must match the filter the chat fragment registers for, or the refresh
		// is never received.
		sendBroadcast(refreshIntent);	
	}
	/*
	 * Tell the File Fragment to update itself by needing new info from the DB
	 */
	private void sendFileUpdate() {
		final Intent refreshIntent = new Intent();
		refreshIntent.setAction("filefragmentupdater");
		// The action string must match the filter the file fragment registers for.
		sendBroadcast(refreshIntent);


	}
	/*
	 * Unbind from the ChordService 
	 */
	final void unbindChordService() {
		// unbindService throws when nothing is bound, so the call is guarded by chordService being
		// set.
		if (chordService!=null) unbindService(chordConnection);
		chordService=null;

	}
	/*
	 * Stop the ChordService
	 */
	final void stopChordService() {
		// The service is stopped through its action string; unbinding alone happens separately in
		// unbindChordService.
		Intent stopIntent=new Intent("com.ixvifen.solutions.wifigroups.service.ChordService.SERVICE_STOP");
		stopService(stopIntent);
	}
	/*
	 * Shows an ongoing notification while the app keeps running in the background
	 */
	final void showBackgroundNotification() {
		NotificationCompat.Builder mBuilder =
		new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher).setOngoing(true)
		.setContentTitle(getString(R.string.app_name))
		.setContentText(getString(R.string.app_name)+" "+getString(R.string.running_background2))
		.setTicker(getString(R.string.running_background));
		Intent resultIntent = new Intent(this, MainActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code and notification id 10 keep this ongoing notification apart from id 0.
		// onCreate, onResume and onRestart cancel id 10 when the app is back in front.
		mBuilder.setContentIntent(PendingIntent.getActivity(this, 10, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(10, mBuilder.build());
	}
	/*
	 * Called when there are fewer than two members in the group
	 * Hides the select-all controls of the chat and file fragments
	 */
	private void disableChatAndFiles(){
		chatFragment.hideCheckAll();
		fileFragment.hideCheckAll();
	}
	/*
	 * Called when there are two or more members in the group
	 * Shows the select-all controls of the chat and file fragments
	 */
	private void enableChatAndFiles() {
		chatFragment.showCheckAll();
		fileFragment.showCheckAll();
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
	}
	/*
	 * Reload the group member list from the members of the current channel
	 */
	private void reloadGroupMembers() {
		// Group members are the known nodes whose label equals currentChannel, the encoded channel
		// they were announced on.
		groupMembers.clear();
		for (NodeInfo n : allMembers.getNodes()) {
			if (n.label.equals(currentChannel)) {
				groupMembers.addNode(n.label, n.id, n.data);
			}
		}
		/*
		 * Figure out whether to enable or disable checkAll selectors based on group size
		 */
		if (groupMembers.getCount()<2) {
			disableChatAndFiles();
		} else enableChatAndFiles();
	}

	final void applyTheme() {
		// An unknown value leaves the static theme fields as they were. lightTheme drives the
		// drawer background and icons, while darkTheme drives the action bar items. LightDark sets
		// both flags so the body is light and the bar is dark.
		if (preferences.getString("theme", "DarkTheme").equals("DarkTheme")) {
			themeResId=android.R.style.Theme_Holo;
			lightTheme=false;
			darkTheme=true;
		}
		else if (preferences.getString("theme", "DarkTheme").equals("LightTheme")) {
			themeResId= android.R.style.Theme_Holo_Light;
			lightTheme=true;
			darkTheme=false;
		} else if (preferences.getString("theme", "DarkTheme").equals("LightDark")) {
			themeResId=android.R.style.Theme_Holo_Light_DarkActionBar;
			lightTheme=true;
			darkTheme=true;
		}

	}
	/*
	 * This method is called whenever we need to toggle between no internet connection and internet connection
	 * We only show adverts when we have an internet connection
	 */
	final void updateAdVisibility() {
		if (isNetworkAvailable()) {
			adView.setVisibility(View.VISIBLE);
			adView.a(new com.google.ads.d());
		} else adView.setVisibility(View.GONE);
	}
	/*
	 * Helper method to check for network availability
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts as available; its connected state is not checked.
		return activeNetworkInfo != null;
	}


	@Override
	public final void onServiceStopped() {
		unbindChordService();
		stopChordService();
		// The map is emptied without dismissing the dialogs it held, so any prompt still on screen
		// stays until the user answers it.
		pendingDialogs.clear();
	}
	@Override
	public final void setTotalCount(int count) {
		fileFragment.setTotalCount(count);
	}
	/*
	 * Start an Intent that opens up the file received on the default Application selected by the user
	 */
	public final void openReceivedFile(long fileRow, long groupRow) {
		String filename=groupsDb.getMessage(fileRow, groupRow);
		File fileToOpen;
		// Files we sent are stored with their full path, while received files are stored by name
		// only under fileTransferDir.
		if (groupsDb.isMine(fileRow, groupRow)) {
			fileToOpen=new File(filename);
		}
		else {
			fileToOpen=new File(fileTransferDir+"/"+filename);
		}

		/*
		 * Get the file mime type. This is needed to open up the file to the compatible application
		 */
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileToOpen.getName()));
		if (type == null)
			type = "*/*";
		/*
		 * Build an Intent that contains the URI of the file to open and make sure it has the correct Mime Type set
		 * Keep the viewer out of the history stack
		 * Open the file with the correct Activity
		 */
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setDataAndType(Uri.fromFile(fileToOpen), type);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		startActivity(myIntent);
	}
	/*
	 * When a group has been added
	 */
	@Override
	public final void onGroupAdded(String groupTitle) {
		chordService.joinChannel(groupTitle);
		setupGroupSpinner();
	}
	/*
	 * Update the progress of the File Transfers
	 */
	@Override
	public final void updateProgress(String nodeId, int index, int percent, boolean inProgress, boolean sending) {
		fileFragment.updateProgress(nodeId, index, percent, inProgress, sending);
	}
	@Override
	public final void showIncomingRequest(String fromId, int count, long size, String transferId, String channel) {
		// Converts bytes to megabytes with two decimals and locale grouping. For example, 1572864
		// bytes becomes "1.50", and 5242880 becomes "5.00".
		String sizeFinal=String.format(Locale.getDefault(), "%1$,.2f", size/(1024.0*1024.0));
		int groupId=groupsDb.getGroupIdByEncodedTitle(channel);
		String decodedTitle = groupsDb.getGroupTitle(groupId);

		AlertDialog.Builder builder=new AlertDialog.Builder(this).setTitle(getString(R.string.receiving_files))
				.setMessage("Receiving "+count+" files ("+sizeFinal+" MB), from \""+groupMembers.getUserName(fromId)+"\" in group \""+decodedTitle+"\"")
				.setPositiveButton(R.string.accept, new RemoveItemListener(this, fromId, transferId, channel))
				.setNegativeButton(R.string.reject, new RejectTransferListener(this, fromId, transferId, channel));
		AlertDialog dialog= builder.create();
		dialog.show();
		// Keyed by transferId so that onTransferFailed can find and dismiss the prompt. A second
		// request with the same id replaces the stored dialog.
		pendingDialogs.put(transferId, dialog);
		if (!inForeground) {
			showNotification(1, groupMembers.getUserName(fromId), decodedTitle,"");
		}
	}
	@Override
	public final void storeSentMessage(String message, long channelId, ArrayList<String> members) {

		// Recipient names are joined with ", ". For example, two ids resolving to Ann and Bob give
		// "Ann, Bob". An empty list leaves the value null.
		String messageRecipients=null;
		for (String s:members) {
			if (messageRecipients==null) messageRecipients=groupMembers.getUserName(s);
			else {
				messageRecipients+=", ";
				messageRecipients+=groupMembers.getUserName(s);
			}
		}
		/*
		 * Insert the group message into the Chats Table
		 */
		groupsDb.insertMessage(channelId, true+"", messageRecipients, userId, avatarFileName, "true", message);
		/*
		 * Update the ChatFragment
		 */
		sendChatUpdate();

		// Position 0 is the chat screen, so storing a sent message always brings the chat fragment
		// to the front.
		selectDrawerItem(0);	
	}
	/*
	 * When a node has joined a group, send it our identity and avatar.
	 * We do this in order for other users to be able to show other info than our cryptic network ID, like our name
	 * and picture
	 */
	@Override
	public final void onNodeAdded(String nodeId, String channel) {
		// The text part is empty, but the string still ends in "::diahorismosmesastokeimeno:".
		// Splitting on ":leksidiahorismou:" therefore yields three fields, and the receiver's
		// length check of at least 3 passes.
		String payload="NEOSKOMVOSMPIKE:leksidiahorismou:"+userInfo+":leksidiahorismou::diahorismosmesastokeimeno:";
		chordService.sendData(channel, payload.getBytes(), nodeId);
		/*
		 * Send our avatar to the new node
		 */
		chordService.sendFile(nodeId, channel, avatarFileName);
	}
	/*
	 * Send a chat message to a specific user in a group
	 */
	@Override
	public final void sendToUser(String message, String channel, String nodeId) {
		String payload="CHATMESSAGE:leksidiahorismou:"+userInfo+":leksidiahorismou:"+message+":diahorismosmesastokeimeno:";
		chordService.sendDataToOne(channel, payload.getBytes(), nodeId);

	}

	@Override
	public final void onTransferFinished(String nodeId, String channel, String fileName, boolean sending) {
		long groupId=groupsDb.getGroupIdByEncodedTitle(channel);
		// findNode must know nodeId, and its data must hold three ":diahorismosdata:" fields. Both
		// are guaranteed only for nodes added through the NEOSKOMVOSMPIKE branch of
		// onMessageReceived.
		String memberInfo=allMembers.findNode(nodeId).data;
		String [] memberData=memberInfo.split(":diahorismosdata:");
		String username=memberData[0];
		String memberId=memberData[1];
		String userAvatar=memberData[2];
		groupsDb.insertMessage(groupId, sending+"", username, memberId, userAvatar, "false", fileName);
		sendFileUpdate();
	}


	/*
	 * When we want to initiate a fileTransfer to multiple nodes
	 */	
	@Override
	public final void chooseFilesToSend(String folder, final ArrayList<String> targets, String channel) {
		loadDirectory(folder);

		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.choose_files)).setCancelable(true).
		setAdapter(fileBrowserAdapter, null).setPositiveButton(R.string.ok, new SendFilesListener(this, targets, channel)).
		setNegativeButton(R.string.cancel, new DismissDialogListener(this));

		AlertDialog dialog=builder.create();
		dialog.getListView().setOnItemClickListener(new FileItemClickListener(this));
		dialog.show();
	}

	/*
	 * Let the user choose a group for the selected members
	 */

	@Override
	public final void chooseInvitationGroup(final ArrayList<String> selectedMembers) {
		final Cursor groupsCursor=groupsDb.queryAllGroups();
		startManagingCursor(groupsCursor);
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.choose_a_group));
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setSingleChoiceItems(groupsCursor, -1, "grouptitle", new GroupChoiceListener(
				this, groupsCursor, selectedMembers));
		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();

	}
	/*
	 * Method called when a checkAll has been selected
	 */
	@Override
	public final void onAllSelectionChanged(boolean isSelected) {
		chatFragment.setChecked(isSelected);
		fileFragment.setAllSelected(isSelected);

	}
	@Override
	public final void onChordStarted() {
		wifiDisabledButton.setVisibility(Button.GONE);
		connected=true;

	}
	@Override
	public final void onGroupRemoved(String groupTitle) {
		chordService.leaveChannel(groupTitle);
		setupGroupSpinner();

	}
	/*
	 * A node has offered a file. Accept it through the Chord Service
	 */
	@Override
	public final void onFileOffered(String channel, String exchangeId) {
		chordService.acceptFile(channel, exchangeId);		
	}
	@Override
	public final void onMessageReceived(String fromPeer, String messageChannel, String message) {
		String invitationGroup;
		String [] chatMessage=message.split(":leksidiahorismou:");
		// Anything that does not split into command, sender info and text part is dropped
		// silently. For example,
		// "CHATMESSAGE:leksidiahorismou:Ann:diahorismosdata:42:diahorismosdata:42.png:leksidiahorismou:hi:diahorismosmesastokeimeno:"
		// gives ["CHATMESSAGE", "Ann:diahorismosdata:42:diahorismosdata:42.png",
		// "hi:diahorismosmesastokeimeno:"].
		if (chatMessage.length<3) {
			return;
		}
		String command=chatMessage[0];
		senderInfo=chatMessage[1];
		String [] textPart=chatMessage[2].split(":diahorismosmesastokeimeno:");
		String [] senderData=senderInfo.split(":diahorismosdata:");
		// A node is added to allMembers only when its data has name, id and avatar.
		// onTransferFinished indexes memberData[0..2] directly and relies on this check.
		if (command.equals("NEOSKOMVOSMPIKE") && senderData.length>=3) {
			allMembers.addNode(messageChannel, fromPeer, senderInfo);

			if (messageChannel.equals(currentChannel)) {
				groupMembers.addNode(messageChannel, fromPeer, senderInfo);

				if (groupMembers.getCount()<2) {
					disableChatAndFiles();
				} else enableChatAndFiles();
			}
		} if (command.equals("AITISIGIAARXEIA")) {

			Toast.makeText(this, "AITISIGIAARXEIA", Toast.LENGTH_SHORT).show();


		}

		/*
		 * Create an AlertDialog out of the Group invitation message.
		 * This Dialog prompts if the user wants to accept or reject an invitation to
		 * join a Group Chat
		 */

		if (command.equals("PROSKLISI") && textPart.length>0 && senderData.length>0){

			invitationGroup=textPart[0];
			String fromPeerName=senderData[0];
			AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(getString(R.string.accept_invitation_message, fromPeerName, invitationGroup))
			.setTitle(getString(R.string.accept_invitation_title))
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new AcceptRequestListener(this, invitationGroup, fromPeer))
			.setNegativeButton(R.string.button_cancel, new RefuseRequestListener(this, invitationGroup, fromPeer));

			AlertDialog dialog=alertDialogBuilder.create();
			dialog.show();
			if (!inForeground) {
				showNotification(2, fromPeerName, invitationGroup, "");
			}


		} 
		/*
		 * The invited user accepted our invitation; tell the user with a toast
		 */
		if (command.equals("APODOHIPROSKLISI") && textPart.length>0 && senderData.length>0) {

			invitationGroup=textPart[0];
			Toast.makeText(this, getString(R.string.accepted_invitation, senderData[0], invitationGroup), Toast.LENGTH_LONG).show();

		} 
		if (command.equals("ARNISIPROSKLISI") && textPart.length>0 && senderData.length>0) {
			invitationGroup=textPart[0];

			Toast.makeText(this, getString(R.string.refused_invitation, senderData[0], invitationGroup), Toast.LENGTH_LONG).show();

		}
		if (command.equals("CHATMESSAGE") && textPart.length>0 && senderData.length>=3) {
			/*
			 * Acquire the group row and if that group hasn't been found just drop the message
			 * If it is the proper group, then just insert the received chat message into the Database
			 */
			int groupRow=groupsDb.getGroupIdByEncodedTitle(messageChannel);
			// -1 means the channel matches no stored group, and the message is dropped.
			if (groupRow!=-1) {
				String groupMessage=textPart[0];
				String senderName=senderData[0];
				String senderId=senderData[1];
				String senderAvatar=senderData[2];
				groupsDb.insertMessage(groupRow, false+"", senderName, senderId, senderAvatar, "true",groupMessage);
				sendChatUpdate();
				String groupTitle=groupsDb.getGroupTitle(groupRow);
				Toast.makeText(this, getString(R.string.notification_text_new_message, senderName, groupTitle), Toast.LENGTH_LONG).show();
				if (!inForeground) {
					showNotification(0, senderName, groupTitle, groupMessage);
				}
			}
		}
	}
	/*
	 * Clear all known members and reload the group member list
	 */
	@Override
	public final void onServiceIdle() {
		allMembers.clear();
		reloadGroupMembers();

	}
	/*
	 * Display a toast in the parent Activity scope (for handling the callback from the Chord Service)
	 */
	@Override
	public final void showToast(String toastText) {
		Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
	}
	@Override
	public final void onFileSaved(String fileName, String tmpFilePath, String nodeId) {
		ChordService.moveReceivedFile(fileName, tmpFilePath, allMembers.getFileName(nodeId));
		reloadGroupMembers();

	}

	@Override
	public final void onNetworkLost() {
		wifiDisabledButton.setVisibility(Button.VISIBLE);
		connected=false;
		updateAdVisibility();
		// All nodes are gone with the network, and reloading then empties the group list and hides
		// the select-all controls.
		allMembers.clear();
		reloadGroupMembers();

	}
	@Override
	public final void onNodeRemoved(String nodeId) {
		allMembers.removeNode(nodeId);
		// The node is removed from both lists so that the group view never shows a member that
		// allMembers no longer has.
		groupMembers.removeNode(nodeId);
		if (groupMembers.getCount()<2) {
			disableChatAndFiles();
		} else enableChatAndFiles();
	}

	@Override
	public final void onNetworkJoined() {
		wifiDisabledButton.setVisibility(Button.GONE);
		connected=true;
		updateAdVisibility();
	}

	/*
	 *Called whenever a transfer has failed internally
	 */
	@Override
	public final void onTransferFailed(String transferId) {
		// Returns null for an unknown id or one already removed; in that case nothing happens.
		AlertDialog dialog=pendingDialogs.get(transferId);
		if (dialog!=null) {
			dialog.dismiss();
			pendingDialogs.remove(transferId);
		}
	}
	@Override
	public final void onTransfersComplete() {
		// Position 1 is the files screen.
		selectDrawerItem(1);
	}
	public final String getCurrentChannel() {
		return currentChannel;
	}

	public final long getCurrentChannelId() {
		return currentChannelId;
	}
	@Override
	public void onBackPressed() {
		/*
		 * Close the Drawer if it's open, otherwise ask whether to exit or keep running in the background
		 */
		if (drawerLayout.e(drawerContainer))drawerLayout.d(drawerContainer);
		else {
			AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(
					getString(R.string.exit_message))
					.setTitle(getString(R.string.exit_title))
					.setCancelable(true)
					.setPositiveButton("Background",new BackgroundExitListener(this))
					.setNegativeButton("Exit",new ExitListener(this));
			AlertDialog alertDialog=alertDialogBuilder.create();
			alertDialog.show();

		}
	}

	/*
	 * Fix up the Drawer Toggle for screen configuration changes
	 * (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The drawer toggle needs every configuration change to keep its indicator in step.
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		loggedIn=preferences.getBoolean(userDataShownKey,false);
		if(loggedIn==false){
			startActivity(new Intent(this, LogInActivity.class));
			finish();
		}
		applyTheme();
		/*
		 * Set the Theme before calling the superclass onCreate method
		 */
		setTheme(themeResId);
		super.onCreate(savedInstanceState);
		com.a.a.b.a(this, getString(R.string.bugsense_active));
		setContentView(R.layout.activity_main);
		com.a.a.b.a(this);
		new RateItDialog(this).checkRatingPrompt();

		adView = (AdView)this.findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		pendingDialogs=new HashMap<String, AlertDialog>();
		// These keys are the bare prefixes, so the stored profile values must be saved under
		// exactly those names.
		userName=preferences.getString(personNameKey, "not specified");
		userId=preferences.getString(personIdKey, "default");
		// The avatar name is derived from the user id. For example, userId "42" gives "42.png" and
		// userInfo "Ann:diahorismosdata:42:diahorismosdata:42.png".
		avatarFileName=userId+".png";
		userInfo=userName+":diahorismosdata:"+userId+":diahorismosdata:"+avatarFileName;
		groupsDb=ChatDatabase.getInstance(this);
		groupsDb.open();
		wifiDisabledButton=(Button) findViewById(R.id.wifi_disabled);
		wifiDisabledButton.setVisibility(Button.VISIBLE);
		connected=false;
		wifiDisabledButton.setOnClickListener(new WifiPickerClickListener(this));
		groupsFragment=(GroupsListFragment) getFragmentManager().findFragmentById(R.id.groups_list_fragment);
		groupsFragment.setListener(this);
		chatFragment=(ChatFragment) getFragmentManager().findFragmentById(R.id.chat_fragment);
		chatFragment.setListener(this);
		fileFragment=(FileFragment) getFragmentManager().findFragmentById(R.id.file_fragment);
		fileFragment.setListener(this);
		allMembers=new NodeListAdapter(this);
		allMembers.setListener(this);

		groupMembers=new NodeListAdapter(this);
		groupMembers.setListener(this);
		fileBrowserAdapter=new FileListAdapter(this);
		drawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContainer=(LinearLayout)findViewById(R.id.drawer_container);
		if (lightTheme) {
			drawerContainer.setBackgroundResource(android.R.color.background_light);
		} else drawerContainer.setBackgroundResource(android.R.color.background_dark);
		drawerList=(ListView) findViewById(R.id.left_drawer);
		drawerImage=(ImageView) findViewById(R.id.drawerimageview);
		// decodeFile returns null when the avatar is missing or unreadable, which leaves the
		// drawer image empty.
		Bitmap bitmap = BitmapFactory.decodeFile(externalFilesPath+"/"+avatarFileName);
		drawerImage.setImageBitmap(bitmap);
		drawerText=(TextView)findViewById(R.id.drawertextview);
		drawerText.setText(userName);
		drawerImage.setOnClickListener(new IgnoreClickListener(
				this));
		drawerText.setOnClickListener(new PlaceholderClickListener(
				this));

		/*
		 * Close the drawer to begin with
		 */
		drawerLayout.a();
		menuTitles=new String[]{"Messages","Files sharing","Groups","Settings"};
		/*
		 * Set the icons using the appropriate one depending on the theme
		 */
		if (lightTheme) menuIcons=new int[]{R.drawable.chats_light,R.drawable.file_light,R.drawable.groups_light,R.drawable.settings_light};
		else menuIcons=new int[]{R.drawable.chats_dark,R.drawable.file_dark,R.drawable.groups_dark,R.drawable.settings_dark};
		/*
		 * Finally, set the appropriate adapter using the menu items icons and menu titles
		 */
		drawerList.setAdapter(new DrawerAdapter(this, menuTitles, menuIcons));
		drawerList.setOnItemClickListener(new MainItemClickListener(this));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		setupGroupSpinner();
		drawerToggle = new DrawerToggleListener(this, this, drawerLayout);
		drawerLayout.a(drawerToggle);
		/*
		 * Only if the activity is started from the beginning (and not restored)
		 * select the current drawer item
		 */
		if (savedInstanceState == null) {
			selectDrawerItem(selectedFragment);
		}
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		updateAdVisibility();
		/* 
		 * Start the ChordService if we are already bound to it, otherwise bind to it
		 */

		if (chordService!=null) {
			Intent startIntent=new Intent("com.ixvifen.solutions.wifigroups.service.ChordService.SERVICE_START");
			startService(startIntent);	
		}
		if (chordService==null) {
			bindService(new Intent("com.ixvifen.solutions.wifigroups.service.ChordService.SERVICE_BIND"), chordConnection,Context.BIND_AUTO_CREATE);
		}
		inForeground=true;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(10);
		/*
		 * A coach mark dialog with tips, shown as long as it hasn't been marked as shown
		 */
		coachMarkShown=preferences.getBoolean(coachMarkShownKey, false);
		// Ads stay hidden while the tips are shown, and the member list and file panel are
		// expanded so the tips have something to point at.
		if (!coachMarkShown) {
			adView.setVisibility(View.GONE);
			chatFragment.expandMembers();
			fileFragment.expand();
			final Dialog coachmarkDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
			coachmarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			coachmarkDialog.setContentView(R.layout.coach_mark);coachmarkDialog.setCancelable(false);
			Button next=(Button)coachmarkDialog.findViewById(R.id.nextbutton);
			next.setText("Next");
			final Button pre=(Button)coachmarkDialog.findViewById(R.id.prebutton);
			pre.setVisibility(View.INVISIBLE);
			final ImageView left_hand = (ImageView) coachmarkDialog.findViewById(R.id.left_hand);
			final ImageView right_hand = (ImageView) coachmarkDialog.findViewById(R.id.right_hand);
			left_hand.setVisibility(View.INVISIBLE);
			right_hand.setVisibility(View.INVISIBLE);
			final TextView tip=(TextView) coachmarkDialog.findViewById(R.id.tip);
			tip.setText(R.string.tip1);
			next.setOnClickListener(new TutorialNextListener(this, pre, left_hand, tip, right_hand, next, coachmarkDialog));

			pre.setOnClickListener(new TutorialPrevListener(this, right_hand, next, tip, left_hand));
			coachmarkDialog.show();
		}
		/*
		 * If the network is available, check whether to prompt the user to try other apps
		 */
		if (isNetworkAvailable()){		
			new TryAppsDialog(this).checkTryAppsPrompt();
		}
	}

	/*
	 * Create the options menu depending on the theme
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(darkTheme ? R.menu.menu_dark : R.menu.menu_light, menu);



		// chatInput exists only after the menu is created. hideKeyboard and onEditorAction use it,
		// so they depend on the menu having been inflated.
		chatInput = (EditText)menu.findItem(R.id.chat).getActionView().findViewById(R.id.title);

		chatInput.setOnEditorActionListener(this);
		sendImage=(ImageView)menu.findItem(R.id.chat).getActionView().findViewById(R.id.imageView1);
		sendImage.setImageResource(darkTheme ? R.drawable.send_chat_dark : R.drawable.send_chat_light);
		sendImage.setOnClickListener(new SendClickListener(this));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		com.a.a.b.b();
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		/*
		 * Unbind from and stop the ChordService
		 */
		unbindChordService();

		stopChordService();
		pendingDialogs.clear();
		super.onDestroy();


	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId==EditorInfo.IME_ACTION_SEND) {

			if (!connected) Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			else
			{

				if (chatInput.getText().toString().equals("") || chatInput.getText().toString()==null) {
					Toast.makeText(this, getString(R.string.toast_no_text), Toast.LENGTH_SHORT).show();}

				else
				{
					if (groupMembers.isNoneSelected()||(groupMembers.getCount()==0))
						Toast.makeText(this, getString(R.string.toast_no_users), Toast.LENGTH_SHORT).show();
					else
					{
						/*
						 * If any proper message has been read, send it to all selected recipients
						 */
						if (chatInput.getText().toString().equals("") || chatInput.getText().toString()==null) {}
						else
						{

							// Each selected member gets a separate sendDataToOne call, but the
							// message is stored only once, listing all recipients.
							ArrayList<String> destinations=groupMembers.getSelectedIds();
							String currentMessage=chatInput.getText().toString();
							for (String s:destinations)
							{
								sendToUser(currentMessage, currentChannel, s);
							}
							chatInput.setText("");
							storeSentMessage(currentMessage, currentChannelId, destinations);
							hideKeyboard();

							groupMembers.deselectAll();

							return true;	
						}	
					}
				}	
			}
		}
		// The editor action is always consumed, whether or not a message was sent.
		return true;
	}

	public void onDrawerClick(View v) {
		// Do Nothing
	}
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId)
	{
		// SimpleCursorAdapter reports the cursor's _id as itemId, so currentChannelId is the
		// group's row id in groupsDb.
		currentChannelId=itemId;
		String groupTitle=groupsDb.getGroupTitle(itemId);
		String channelName=groupTitle;
		// The "Public" group maps to the shared public channel name, so currentChannel here equals
		// publicChannel(). Any other title is encoded as it stands.
		if (channelName.equals("Public")) channelName="com.ixvifen.solutions.myPublicChannel";
		/*
		 * The Public group uses the shared public channel name
		 */
		currentChannel=base64Encode(channelName);
		reloadGroupMembers();
		sendChatUpdate();
		sendFileUpdate();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.

		if (drawerToggle.onOptionsItemSelected(item)) {
			// The drawer toggle gets the home button first; other items fall through to the
			// switch.
			return true;
		}
		// Handle action buttons
		switch(item.getItemId()) {
		case R.id.chat:
			chatInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			return true;
		case R.id.more:
			return true;
			/*
			 * Allows you to initiate a new file transfer to multiple selected users
			 */

		case R.id.file:


			if (!connected) Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			else
			{
				if (groupMembers.isNoneSelected()||(groupMembers.getCount()==0))
					Toast.makeText(this, getString(R.string.toast_no_users), Toast.LENGTH_SHORT).show();
				else
				{
					ArrayList<String> destinations=groupMembers.getSelectedIds();
					// Browsing starts at the same root that loadDirectory treats as its starting
					// point, so no back entries appear at first.
					chooseFilesToSend(Environment.getExternalStorageDirectory().getPath(),destinations, currentChannel);
					groupMembers.deselectAll();
				}
			}
			return true;

		case R.id.share:
			Intent shareIntent=new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_active));
			startActivity(Intent.createChooser(shareIntent, "Share "+getString(R.string.app_name)));
			return true;
			/*
			 * Lets you choose a group for the selected users
			 */
		case R.id.invite:

			if (!connected) Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			else
			{
				if (groupMembers.isNoneSelected()||(groupMembers.getCount()==0))
					Toast.makeText(this, getString(R.string.toast_no_users), Toast.LENGTH_SHORT).show();
				else
				{
					ArrayList<String> destinations=groupMembers.getSelectedIds();
					chooseInvitationGroup(destinations);
					groupMembers.deselectAll();
				}
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While inForeground is false, incoming messages, files and invitations also raise a
		// system notification.
		inForeground=false;
	}

	/*
	 * Prepares the contents of the Options Menu depending on the fragment shown
	 * (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The chat input and "more" items are hidden while the groups list is shown.
		menu.findItem(R.id.chat).setVisible(!groupsShown);
		menu.findItem(R.id.more).setVisible(!groupsShown);

		return super.onPrepareOptionsMenu(menu);
	}
	/*
	 * We manually sync the ActionBarDrawerToggle after onRestoreInstanceState has occurred.
	 * (non-Javadoc)
	 * @see android.app.Activity#onPostCreate(android.os.Bundle)
	 */
	@Override	
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}		


	@Override
	protected void onRestart() {
		super.onRestart();
		inForeground=true;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(10);
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey("selected_navigation_item"))
		{
			getActionBar().setSelectedNavigationItem(savedInstanceState.getInt("selected_navigation_item"));
		}
		if (savedInstanceState.containsKey("selected_fragment")) {
			selectDrawerItem(savedInstanceState.getInt("selected_fragment"));
		}
		/*
		 * If it hasn't previously been saved by an onSaveInstanceState call,
		 * select the current drawer item
		 */
		else
		{
			selectDrawerItem(selectedFragment);	
		}
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Back in front, notifications stop and the background notification with id 10 is removed.
		inForeground=true;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(10);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// These keys must match the ones read in onRestoreInstanceState.
		savedInstanceState.putInt("selected_navigation_item", getActionBar()
				.getSelectedNavigationIndex());
		// Save the current Drawer selection as well
		savedInstanceState.putInt("selected_fragment", selectedFragment);
	}

	@Override
	protected void onStop() {
		super.onStop();
		inForeground=false;
	}

}
