/*
 * Lists every group from ChatDatabase and lets the user create, rename and delete groups through
 * dialogs. refreshGroups swaps in a new cursor and GroupsCursorAdapter and restores the scroll
 * position; it runs from onActivityCreated, from onResume and after each save. A title change
 * reaches the FileEventListener set through setListener as the removal of the old title followed
 * by the addition of the new one. A group id of -1 means a group not yet created, and the row with
 * id 1 cannot be edited from a tap.
 */
package com.ixvifen.solutions.wifigroups;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvifen.solutions.wifigroups.adapters.ChatDatabase;
import com.ixvifen.solutions.wifigroups.adapters.DialogIconAdapter;

public class GroupsListFragment
    extends ListFragment
{


	/**
	 * Static, so every instance shares it; it is set in onActivityCreated and onResume and closed
	 * in onDestroy.
	 */
	static ChatDatabase database = null;
	GroupsCursorAdapter adapter = null;
	Cursor cursor = null;
	FileEventListener listener;
	private ListView listView;
	private Button newGroupButton;
	SharedPreferences preferences = null;

	
	/**
	 * The first visible row and its offset, saved and restored around each refreshGroups.
	 */
	int listPosition = 0;
	int listTop = 0;


	

	public GroupsListFragment() {
		super();
	}


	// Asks for confirmation before deleting a group
	final void confirmDeleteGroup(final long groupId)
	{
		// Reads the current title so that it can appear in the dialog title and be passed to
		// GroupDeleteListener; the id must exist in the database.
		Cursor groupCursor = database.queryGroup(groupId);
		groupCursor.moveToFirst();
		String title = groupCursor.getString(groupCursor.getColumnIndex("grouptitle"));
		groupCursor.close();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.group_delete_message))
		.setTitle(getString(R.string.group_delete_title) + title)
		.setCancelable(false)
		.setPositiveButton(R.string.button_delete, new GroupDeleteListener(this, groupId, title))
		.setNegativeButton(R.string.button_cancel, new DismissDialogListener((MainActivity) getActivity()));
		builder.create().show();
	}


	// Creates a new group (groupId == -1) or renames an existing one
	final void saveGroupTitle(final String title, final long groupId)
	{
		// -1 creates a new group and any other id renames one. For example, renaming group 5 from
		// "Work" to "Team" reports onGroupRemoved("Work"), updates row 5, then reports
		// onGroupAdded("Team").
		if (groupId == -1)
			database.addGroup(title, "true");
		else
		{
			Cursor groupCursor = database.queryGroup(groupId);
			groupCursor.moveToFirst();
			String oldTitle = groupCursor.getString(groupCursor.getColumnIndex("grouptitle"));
			groupCursor.close();

			// listener must have been set through setListener before any save.
			listener.onGroupRemoved(oldTitle);
			database.updateGroup(groupId, title, "true");
		}

		listener.onGroupAdded(title);
		refreshGroups();
	}

	
	public final void refreshGroups()
	{
    	// The position is captured from the old adapter and restored once the new one is in place.
    	listPosition = listView.getFirstVisiblePosition();
    	View v = listView.getChildAt(0);
    	listTop = (v == null) ? 0 : v.getTop();    
		
    	if (cursor != null)
    	{
    		// Management is stopped before closing, so the activity no longer tracks the closed
    		// cursor.
    		getActivity().stopManagingCursor(cursor);
        	cursor.close();
    	}

    	cursor = database.queryAllGroups();
        getActivity().startManagingCursor(cursor);
    	
        adapter = new GroupsCursorAdapter(this, cursor);
    	setListAdapter(adapter);
    	
        // restore scroll position    	
        listView.setSelectionFromTop(listPosition, listTop);
	}
	



	public final void showGroupOptions(final long groupId)
	{
		String title = getString(R.string.menu_header);
		String[] options = { getString(R.string.menu_edit), getString(R.string.menu_delete) };
		
		int lightIcons[] = { R.drawable.edit_light, R.drawable.delete_light };
		int darkIcons[] = { R.drawable.edit_dark,    R.drawable.delete_dark };
		
		int[] icons;
		
		if (MainActivity.lightTheme == true)
			icons = lightIcons;
		else
			icons = darkIcons;
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle(title);
		// GroupMenuListener gets the group id along with the tapped option; labels and icons are
		// paired by index.
		alertDialog.setAdapter(new DialogIconAdapter(getActivity(), options,     icons), new GroupMenuListener(this, groupId));

		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}
	
	
	public final void setListener(FileEventListener listener)
	{
		this.listener = listener;
	}


	public final void showGroupTitleEditor(final long groupId)
	{
		final EditText input = new EditText(getActivity());
		input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,     LinearLayout.LayoutParams.WRAP_CONTENT));
		input.setSingleLine(true);
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// -1 shows a hint for a new group; otherwise the field is prefilled with the stored title.
		if (groupId == -1)
			input.setHint(getString(R.string.group_new_hint));
		else 
		{
			Cursor groupCursor = database.queryGroup(groupId);
			
			int titleCol = groupCursor.getColumnIndex("grouptitle");
			
			groupCursor.moveToFirst();
			
			String title = groupCursor.getString(titleCol);
			
			input.setText(title);
			
			groupCursor.close();
		}

		input.setLongClickable(false);
		
		new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.group_title))
		.setView(input)
		.setPositiveButton(R.string.ok,     new GroupTitleOkListener(this, input, groupId))
		.setNegativeButton(R.string.cancel, new GroupTitleCancelListener(this, input))
		.create()
		.show();

		// Set after the dialog is shown, on the same input that the OK listener reads.
		input.setOnEditorActionListener(new GroupTitleEditorActionListener(this, input));
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        database     = ChatDatabase.getInstance(getActivity());


        ListView lv = getListView();
        lv.setOnItemLongClickListener(new GroupsLongClickListener(this));

        // First load, once the list view and database both exist.
        refreshGroups();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.groups_listview, null);
        
        listView = (ListView) root.findViewById(android.R.id.list);

        newGroupButton = (Button) root.findViewById(R.id.newgroupbutton);
        
        if (MainActivity.lightTheme == true)
        	newGroupButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_group_light, 0, 0, 0);
        else
        	newGroupButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_group_dark, 0, 0, 0);

        newGroupButton.setOnClickListener(new NewGroupClickListener(this));

        
    	return root;
    }

    @Override
    public void onDestroy()
    {

        // Closes the static database that all instances share.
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
    	// Tapping the group with row id 1 only shows a short toast; any other id opens the title
    	// editor with the current title filled in.
    	if (id == 1)
    		Toast.makeText(getActivity(), getString(R.string.group_no_edit), Toast.LENGTH_SHORT).show();
    	else
    		showGroupTitleEditor(id);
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

        database = ChatDatabase.getInstance(getActivity());

        // The list reloads on every resume, so on first display it is queried twice, once here and
        // once in onActivityCreated.
        refreshGroups();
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
