package com.ixvifen.solutions.wifigroups;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.adapters.ChatDatabase;
import com.ixvifen.solutions.wifigroups.adapters.DialogIconAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Chat Fragment, it contains the chat listview, the members listview and
 * the dropdown header with other elements
 * 
 */
public class ChatFragment extends ListFragment implements OnScrollListener{

	/////////////////////      Chat fragment components      /////////////////////

	static SharedPreferences preferences=null;
	public static final String externalFilesPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.ixvifen.solutions.wifigroups/files";
	static SimpleDateFormat dateFormat;
	/**
	 * Field delimiter inside a member's info string; showMemberDialog() splits on it.
	 */
	final String separator=":diahorismosdata:";

	Cursor cursor=null;
	ChatCursorAdapter adapter=null;
	ChatDatabase chatDatabase=null;

	ChatSender listener;
	/**
	 * Registered in onCreate() and unregistered in onDestroy().
	 */
	ChatFragmentReceiver receiver;  //extends BroadcastReceiver

	///Chat fragment listview
	ListView listView;
	//Scrolling params.
	//Scroll position and scroll offset
	//are needed to restore list position
	//after the list adapter is refreshed.
	int scrollPosition=0;
	/**
	 * Pixel offset of the first visible row from the list top, kept with scrollPosition so a
	 * refresh does not jump the list.
	 */
	int scrollOffset=0;

	private boolean scrolling=false;

	/////////////////////      Members list dropdown components      /////////////////////

	//The members list, checkbox and icons at
	//the dropdown header.
	private ImageView groupImage;
	CheckBox selectAllCheckBox;
	private ImageView expandImage;
	private ImageView emptyImage;
	private ListView membersList;

	//The listviews container.
	private LinearLayout membersContainer;
	private LinearLayout checkAllContainer;
	private LinearLayout expandClickArea;

	private boolean membersExpanded=false;



	/**
	 * Runs after onCreateView(), so every view field used here is already set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		//Get default sharedpreferences to save and restore chat settings
		preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());

		//Initialize date format to datestamp each message
		dateFormat=new SimpleDateFormat("yyyy.MM.dd - HH:mm:ss");

		//Instantiate the database
		chatDatabase=ChatDatabase.getInstance(getActivity());

		//Long press listener for the chat messages
		getListView().setOnItemLongClickListener(new ChatItemLongClickListener(this));
	
		/**
		 * When the fragment loads the 
		 * members dropdown at the action
		 * bar, make sure that the checkbox
		 * will be in correct state.
		 */
		if(((MainActivity)getActivity()).groupMembers.isAllSelected()){
			// Mirrors the members adapter's state, since the checkbox may be created after members
			// were checked elsewhere.
			selectAllCheckBox.setChecked(true);
		}
		else{
			selectAllCheckBox.setChecked(false);
		}

		/**
		 * Set main application theme
		 * customized images of the action bar,
		 * because some of them should be 
		 * of different color to blend
		 * with the theme. 
		 */
		if(MainActivity.lightTheme){
			groupImage.setBackgroundResource(R.drawable.groups_light);
			expandImage.setBackgroundResource(R.drawable.expand_light);
			emptyImage.setBackgroundResource(R.drawable.empty_light);
		}
		else{
			groupImage.setBackgroundResource(R.drawable.groups_dark);
			expandImage.setBackgroundResource(R.drawable.expand_dark);
			emptyImage.setBackgroundResource(R.drawable.empty_dark);
		}

		/**
		 * Set the members adapter to the dropdown listview
		 * and add a clicklistener to it
		 */
		membersList.setAdapter(((MainActivity)getActivity()).groupMembers);
		membersList.setOnItemClickListener(new ChatItemClickListener(this));

		//To fill the whole row for the clicklistener
		checkAllContainer.setOnClickListener(new SelectToggleListener(this));

		expandClickArea.setOnClickListener(new ChatActionClickListener(this));

		selectAllCheckBox.setOnClickListener(new ToggleCheckedClickListener(this));

		// Loads the chat cursor through the receiver registered in onCreate().
		sendUpdateBroadcast();
	}

	/**
	 * Simple remove the members 
	 * list from view without destroying it
	 * and modify the positions of other
	 * objects.
	 * 
	 */
	public final void toggleMembers(){
		if(membersExpanded){
			membersContainer.setVisibility(View.GONE);
			membersExpanded=false;
			if(MainActivity.lightTheme)
				expandImage.setBackgroundResource(R.drawable.expand_light);
			else
				expandImage.setBackgroundResource(R.drawable.expand_dark);
		}else{
			membersContainer.setVisibility(View.VISIBLE);
			membersExpanded=true;
			if(MainActivity.lightTheme)
				expandImage.setBackgroundResource(R.drawable.collapse_light);
			else
				expandImage.setBackgroundResource(R.drawable.collapse_dark);
		}
	}

	/**
	 * The action string has to match the filter used in onCreate() and the check in
	 * the receiver.
	 */
	final void sendUpdateBroadcast(){
		//Show the new messages and remove delete ones
		Intent intent=new Intent();
		intent.setAction("chatfragmentupdater");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Show a dialog with the options
	 * for the given member.
	 */
	static void showMemberDialog(ChatFragment fragment,String userId){
		String[] entries={fragment.getString(R.string.send_message),
				fragment.getString(R.string.send_files),
				fragment.getString(R.string.send_inv)};
		int[] ids=null;

		if(MainActivity.lightTheme)
			ids=new int[]{R.drawable.chats_light,R.drawable.send_file_light,R.drawable.invite_light};
		else
			ids=new int[]{R.drawable.chats_dark,R.drawable.send_file_dark,R.drawable.invite_dark};

		ArrayList<String> names=new ArrayList<String>();
		names.add(userId);

		//Member data: [0] title, [2] image file name
		String[] memberData=((MainActivity)fragment.getActivity()).groupMembers.findNode(userId).data.split(fragment.separator);

		View view=fragment.getActivity().getLayoutInflater().inflate(R.layout.members_dialog, null);
		((TextView) view.findViewById(R.id.titletextview)).setText(memberData[0]);
		((ImageView) view.findViewById(R.id.person_image)).setImageBitmap(
				BitmapFactory.decodeFile(externalFilesPath+"/"+memberData[2]));

		ListView optionsList=(ListView) view.findViewById(R.id.listview);
		optionsList.setAdapter(new DialogIconAdapter(fragment.getActivity(), entries, ids));

		AlertDialog dialog=new AlertDialog.Builder(fragment.getActivity())
		.setView(view)
		.setCancelable(true)
		.create();
		// Attached after create() so the listener can dismiss this dialog.
		optionsList.setOnItemClickListener(new ChatOptionsListener(fragment, names, dialog));
		dialog.show();
	}

	/**
	 * Show the item options.
	 * 
	 * @param long itemId, the message id
	 * that needed to be deleted.
	 */
	public final void showItemOptions(final long itemId){
		String[] entries={getString(R.string.menu_delete_item),
				getString(R.string.menu_delete_allitems)};
		int[] ids=null;

		if(MainActivity.lightTheme)
			ids=new int[]{R.drawable.delete_light,R.drawable.delete_light};
		else
			ids=new int[]{R.drawable.delete_dark,R.drawable.delete_dark};

		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.menu_header);
		DialogIconAdapter adapter=new DialogIconAdapter(getActivity(), entries, ids);

		builder.setAdapter(adapter, new ChatDeleteListener(this,
				itemId));

		builder.create().show();
	}

	/**
	 * Show a message dialog in order for the user
	 * to write a short message.
	 */
	public final void showMessageDialog(final ArrayList<String> targets,final String channel,final long channelId){
		//Add another editview at the alert dialog
		final EditText editText=new EditText(getActivity());
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		editText.setHint("Write your message here");
		editText.setLongClickable(false);

		final AlertDialog alertDialog=new AlertDialog.Builder(getActivity())
		.setTitle("New message")
		.setView(editText)
		.setPositiveButton(R.string.ok, new SendTextDialogListener(this, 
				editText, channel, targets, channelId))
				.setNegativeButton(R.string.cancel, new HideKeyboardListener(this,
						editText))
						.create();
		alertDialog.show();

		// Set after show(), so the keyboard send action works like the OK button and gets the
		// dialog to close it.
		editText.setOnEditorActionListener(new MessageEditorActionListener(this,editText,
				channel, targets, 
				channelId, alertDialog));
	}

	public final void setChecked(boolean checked){
		if(checked){
			selectAllCheckBox.setChecked(true);
		}
		else{
			selectAllCheckBox.setChecked(false);
		}
	}

	/**
	 * Show the members dropdown list
	 */
	public final void expandMembers(){
		if(!membersExpanded){
			membersContainer.setVisibility(View.VISIBLE);
			membersExpanded=true;
			if(MainActivity.lightTheme)
				expandImage.setBackgroundResource(R.drawable.collapse_light);
			else
				expandImage.setBackgroundResource(R.drawable.collapse_dark);
		}
	}

	/**
	 * Hide the check all container.
	 */
	public final void hideCheckAll(){
		checkAllContainer.setVisibility(View.GONE);
	}

	/**
	 * Show the check all container.
	 */
	public final void showCheckAll(){
		checkAllContainer.setVisibility(View.VISIBLE);
	}

	public final void setListener(ChatSender listener){
		this.listener=listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Inflate the view and get the Chat fragment's controlls
		View view= inflater.inflate(R.layout.chat_listview, null);
		listView=(ListView) view.findViewById(android.R.id.list);

		//Members listview container.
		membersContainer=(LinearLayout) view.findViewById(R.id.members_listcontainer);
		// The dropdown always starts collapsed, and membersExpanded must stay in step with the
		// visibility.
		membersContainer.setVisibility(View.GONE);
		membersExpanded=false;

		////Dropdown header for members.
		//The expandImage is presented as "drop-down" image
		expandClickArea=(LinearLayout) view.findViewById(R.id.expandclick);
		expandImage=(ImageView) view.findViewById(R.id.expandimage);

		//A little image in left of checkbox for customizing
		groupImage=(ImageView) view.findViewById(R.id.image);

		selectAllCheckBox=(CheckBox) view.findViewById(R.id.checkbox);

		membersList=(ListView) view.findViewById(R.id.listview);

		checkAllContainer=(LinearLayout) view.findViewById(R.id.checkall_container);
		checkAllContainer.setVisibility(View.GONE);
		// When the members adapter is empty, the empty container is shown in place of the list.
		membersList.setEmptyView(view.findViewById(R.id.empty_container));
		emptyImage=(ImageView) view.findViewById(R.id.empty_image);

		return view;			
	}

	/**
	 * Register the broadcast receiver
	 * to listen for chat fragment updates
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		receiver=new ChatFragmentReceiver(this);
		getActivity().registerReceiver(receiver, new IntentFilter("chatfragmentupdater"));
	}

	public void onListItemClick(ListView list,View view, int position,long id){
		//Show the item options
		showItemOptions(id);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//The scroll state is SCROLL_STATE_IDLE
		if(OnScrollListener.SCROLL_STATE_IDLE==scrollState){
			//Stopped
			scrolling=false;
		}
		//The scroll state is SCROLL_STATE_TOUCH_SCROLL
		//
		// Means that the user it's currently scrolling 
		else if(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL==scrollState){
			//Started
			scrolling=true;

		}
	}

	public void onPause(){
		super.onPause();		
	}

	public void onResume(){
		super.onResume();
		chatDatabase=ChatDatabase.getInstance(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Unregister before super.onDestroy() while getActivity() is still set; the database is closed
	 * here but reopened in onResume().
	 */
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		chatDatabase.close();
		super.onDestroy();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onDetach(){
		super.onDetach();
	}

	public void onStart(){
		super.onStart();
	}

	public void onStop(){
		super.onStop();
	}
}
