/*
 * Shows the current channel's file entries in a list, with a collapsible panel of group members
 * whose adapter lives in MainActivity.groupMembers. The file list is not loaded directly.
 * sendUpdateBroadcast fires the "filefragmentupdater" action, and the FileFragmentReceiver
 * registered in onCreate swaps in a fresh cursor and FileListAdapter while keeping the scroll
 * position. Views are found in onCreateView and wired in onActivityCreated, so methods that touch
 * them need onCreateView to have run first. Taps on files and members open icon dialogs, and the
 * chosen options go to listener classes that hold a reference back to this fragment.
 */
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

public class FileFragment
    extends ListFragment
    implements OnScrollListener
{

    /**
     * Static, so every instance shares it; it is reassigned in onActivityCreated and stays null
     * until a fragment first reaches that callback.
     */
    static SimpleDateFormat dateFormat = null;
    static SharedPreferences preferences = null;
    private LinearLayout checkAllContainer;
    CheckBox checkBox;
    /**
     * Cursor behind the file list; FileFragmentReceiver replaces it and closes the previous one
     * first.
     */
    Cursor cursor = null;
    ChatDatabase database = null;
    private LinearLayout expandClick;
    private ListView membersList;
    private ImageView groupImage;
    private ImageView expandImage;
    private ImageView emptyImage;

    FileListAdapter adapter = null;
    /**
     * The first visible row and its pixel offset, which the receiver writes before a reload and
     * reads back to restore the scroll.
     */
    int listPosition = 0;
    int listTop = 0;

    /**
     * Set by onScrollStateChanged; a fling leaves it unchanged, so a touch scroll that turns into
     * a fling keeps it true until the list goes idle.
     */
    private boolean scrolling = false;
    /**
     * Must match whether membersContainer is visible, so that the expand and collapse icons stay
     * correct.
     */
    private boolean expanded = false;

    FileFragmentReceiver receiver;

    ListView listView;

    private LinearLayout membersContainer;

    /**
     * The app's files folder under the external storage root; member images are loaded from here
     * by file name.
     */
    public static final String externalFilesPath = Environment.getExternalStorageDirectory().getAbsolutePath() 
            + "/Android/data/com.ixvifen.solutions.wifigroups/files";

    /**
     * showMemberOptions splits member data with the same literal, so the two must change together.
     */
    final String separator = ":diahorismosdata:";

    FileOperator listener;


    public FileFragment()
    {
        super();
    }

    // Shows the actions available for a single group member
    final void showMemberOptions(final String member)
    {
        // Labels and icon arrays go together to DialogIconAdapter, so all three arrays must keep
        // the same length and order.
        final String[] options = {    getString(R.string.send_message), getString(R.string.send_files),    getString(R.string.send_inv) };

        int lightIcons[] =    { R.drawable.chats_light,        R.drawable.send_file_light,    R.drawable.invite_light };
        int darkIcons[] =    { R.drawable.chats_dark,        R.drawable.send_file_dark,    R.drawable.invite_dark };

        int[] icons;

        if (MainActivity.lightTheme == true)
            icons = lightIcons;
        else
            icons = darkIcons;

        // The options act on a list of targets; here it holds only this member.
        ArrayList<String> targets = new ArrayList<String>();
        targets.add(member);

        MainActivity parent = (MainActivity) getActivity();
        // Member data is a run of fields joined by the separator: index 0 becomes the dialog title
        // and index 2 is an image file name, so at least three fields are needed. For example,
        // "Alpha:diahorismosdata:x:alpha.png" gives the title "Alpha" and the image
        // externalFilesPath + "/alpha.png".
        String[] memberData = parent.groupMembers.findNode(member).data.split(":diahorismosdata:");

        View root = getActivity().getLayoutInflater().inflate(R.layout.members_dialog, null);
        ((TextView) root.findViewById(R.id.titletextview)).setText(memberData[0]);
        ((ImageView) root.findViewById(R.id.person_image))
            .setImageBitmap(BitmapFactory.decodeFile(externalFilesPath + "/" + memberData[2]));

        ListView optionsList = (ListView) root.findViewById(R.id.listview);
        optionsList.setAdapter(new DialogIconAdapter(getActivity(), options, icons));

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(root).setCancelable(true).create();
        // The dialog is created before the item listener so that the listener can be given it.
        optionsList.setOnItemClickListener(new OptionDialogItemListener(this, targets, dialog));
        dialog.show();
    }

    final void sendUpdateBroadcast()
    {
        Intent intent = new Intent();
        // Must equal the action in the IntentFilter registered in onCreate; the broadcast is
        // delivered asynchronously, so the receiver rebuilds the list after this call returns.
        intent.setAction("filefragmentupdater");
        getActivity().sendBroadcast(intent);
    }


    /**
     * Flips the members panel between visible and gone; the icon shows what the next tap does,
     * expand while collapsed and collapse while open.
     */
    public final void toggleMembers()
    {
        if (expanded == true)
        {
            membersContainer.setVisibility(View.GONE);
            expanded = false;

            if (MainActivity.lightTheme == true)
                expandImage.setBackgroundResource(R.drawable.expand_light);
            else
                expandImage.setBackgroundResource(R.drawable.expand_dark);

        }
        else
        {
            membersContainer.setVisibility(View.VISIBLE);
            expanded = true;

            if (MainActivity.lightTheme == true)
                expandImage.setBackgroundResource(R.drawable.collapse_light);
            else
                expandImage.setBackgroundResource(R.drawable.collapse_dark);
        }

    }


    /**
     * Delegates to the groupMembers adapter; getActivity is cast to MainActivity, so the fragment
     * must be attached to one.
     */
    public final void setTotalCount(int count)
    {
        MainActivity parent = (MainActivity) getActivity();
        parent.groupMembers.setTotalCount(count);
    }


    /**
     * fileId is the tapped row id from onListItemClick; it goes with this fragment to
     * ItemActionDialogListener, which receives the open, delete and delete-all choices.
     */
    public final void showFileOptions(final long fileId)
    {
        String title = getString(R.string.menu_header);
        final String[] options = {    getString(R.string.open_file), getString(R.string.menu_delete_item),    getString(R.string.menu_delete_allitems) };

        int lightIcons[] =    { R.drawable.folder_light,        R.drawable.delete_light,    R.drawable.delete_light };
        int darkIcons[] =    { R.drawable.folder_dark,        R.drawable.delete_dark,    R.drawable.delete_dark };

        int[] icons;

        if (MainActivity.lightTheme == true)
            icons = lightIcons;
        else
            icons = darkIcons;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setAdapter(new DialogIconAdapter(getActivity(), options, icons), new ItemActionDialogListener( this, fileId));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void setListener(FileOperator listener)
    {
        this.listener = listener;
    }

    /**
     * Forwards one node's transfer state to groupMembers without changing any of the values.
     */
    public final void updateProgress(final String nodeId, final int index, final int percent, boolean inProgress, boolean sending)
    {    
        MainActivity parent = (MainActivity) getActivity();
        parent.groupMembers.updateProgress(nodeId, index, percent, inProgress, sending);

    }

    /**
     * Both the OK button and the keyboard send action deliver the message, so the listeners get
     * the same targets, channel and channel id.
     */
    public final void showSendMessageDialog(final ArrayList<String> targets, final String channel, final long channelId)
    {
        String title = "New message";

        final EditText input = new EditText(getActivity());
        input.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        input.setSingleLine(true);
        // With IME_ACTION_SEND, the keyboard's action key fires the NameEditorActionListener
        // attached below.
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setHint("Write your message here");
        input.setLongClickable(false);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.ok,        new NameInputConfirmListener( this, input, channel, targets, channelId ))
            .setNegativeButton(R.string.cancel,    new HideKeyboardClickListener( this, input ))
            .create();
        dialog.show();
        // Attached after create because the listener takes the finished dialog as an argument.
        input.setOnEditorActionListener(new NameEditorActionListener(    this,     input, channel, targets,     channelId, dialog ));
    }


    public final void setAllSelected(boolean all)
    {
        if (all == true)
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);    
    }


    /**
     * Unlike toggleMembers, this only opens the panel; if it is already expanded, nothing changes.
     */
    public final void expand()
    {
        if (expanded == false)
        {
            membersContainer.setVisibility(View.VISIBLE);
            expanded = true;

            if (MainActivity.lightTheme == true)
                expandImage.setBackgroundResource(R.drawable.collapse_light);
            else
                expandImage.setBackgroundResource(R.drawable.collapse_dark);
        }
    }


    /**
     * checkAllContainer starts as GONE in onCreateView until showCheckAll is called.
     */
    public final void hideCheckAll()
    {    
        checkAllContainer.setVisibility(View.GONE);
    }


    public final void showCheckAll()
    {    
        checkAllContainer.setVisibility(View.VISIBLE);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // These static fields are reassigned each time any FileFragment reaches this point.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        dateFormat = new SimpleDateFormat("yyyy.MM.dd - HH:mm:ss");

        database = ChatDatabase.getInstance(getActivity());

        ListView lv = getListView();
        lv.setOnItemLongClickListener(new FileItemLongClickListener( this ));

        MainActivity parent = (MainActivity) getActivity();
        // Starts the check box in step with the members adapter's selection state.
        if (parent.groupMembers.isAllSelected() == true)
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);



        // Collapsed-state icons, matching the expanded == false set in onCreateView.
        if (MainActivity.lightTheme == true)
        {
            groupImage.setBackgroundResource(R.drawable.groups_light);
            expandImage.setBackgroundResource(R.drawable.expand_light);
            emptyImage.setBackgroundResource(R.drawable.empty_light);
        }
        else
        {
            groupImage.setBackgroundResource(R.drawable.groups_dark);
            expandImage.setBackgroundResource(R.drawable.expand_dark);
            emptyImage.setBackgroundResource(R.drawable.empty_dark);
        }
        
        membersList.setAdapter(parent.groupMembers);
        membersList.setOnItemClickListener(new MemberClickListener( this ));

        checkAllContainer.setOnClickListener(new CheckboxToggleListener( this ));
        expandClick.setOnClickListener(new ActionClickListener( this ));
        checkBox.setOnClickListener(new CheckboxStateListener( this ));



        // Triggers the first load of the file list through the receiver.
        sendUpdateBroadcast();
    }



    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy.
        receiver = new FileFragmentReceiver(this);
        // The filter's action matches sendUpdateBroadcast, so each call there reaches
        // FileFragmentReceiver.onReceive.
        getActivity().registerReceiver(receiver, new IntentFilter("filefragmentupdater"));
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.file_listview, null);

        // android.R.id.list is the list that ListFragment uses for getListView and setListAdapter;
        // the field lets the receiver read and restore its scroll position.
        listView = (ListView) root.findViewById(android.R.id.list);

        membersContainer = (LinearLayout) root.findViewById(R.id.members_listcontainer);
        // The panel starts collapsed so that expanded and the icon set in onActivityCreated agree.
        membersContainer.setVisibility(View.GONE);
        expanded = false;

        expandClick = (LinearLayout) root.findViewById(R.id.expandclick);
        expandImage = (ImageView) root.findViewById(R.id.expandimage);
        groupImage = (ImageView) root.findViewById(R.id.image);
        checkBox = (CheckBox) root.findViewById(R.id.checkbox);
        membersList = (ListView) root.findViewById(R.id.listview);

        membersList.setEmptyView(root.findViewById(R.id.empty_container));
        emptyImage = (ImageView) root.findViewById(R.id.empty_image);

        checkAllContainer = (LinearLayout) root.findViewById(R.id.checkall_container);
        checkAllContainer.setVisibility(View.GONE);

        return root;
    }


    @Override
    public void onDestroy()
    {
        // Paired with the registration in onCreate; without it the activity would keep a receiver
        // that points at this destroyed fragment.
        getActivity().unregisterReceiver(receiver);
        database.close();

        super.onDestroy();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }



    @Override
    public void onDetach()
    {
        super.onDetach();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {    
        // The row id, not the position, identifies the file passed to the options dialog.
        showFileOptions(id);
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Reassigned from ChatDatabase.getInstance each time the fragment resumes.
        database = ChatDatabase.getInstance(getActivity());
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // SCROLL_STATE_FLING matches neither branch and leaves scrolling as it was.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            scrolling = false;
        else if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState)
            scrolling = true;
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onStop()
    {
        super.onStop();
    }



}
