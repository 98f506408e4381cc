package com.ixvifen.solutions.wifigroups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.MainActivity;
import com.ixvifen.solutions.wifigroups.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents the file list entries.
 */

public final class FileListAdapter extends BaseAdapter
{
	// Application context
	private Context context = null;
	
	// List of file entries
	private ArrayList<FileEntry> items = null;
	
	// List layout inflater from the specified context
	private LayoutInflater inflater = null;
	
	// List item UI componment holder instance
	private FileRowHolder holder = null;
	
	public FileListAdapter(Context ctx)
	{
		// Assign application context
		this.context = ctx;
		
		// Assign list layout inflater
		inflater = LayoutInflater.from(context);
		
		// Assign a new file entry dynamic array
		items = new ArrayList<FileEntry>();
	}
	
	/**
	 * Returns null for a position at or past the end instead of throwing; a negative position
	 * still throws.
	 */
	public final FileEntry getEntry(int position)
	{
		FileEntry file = null;
		if(position < items.size())
			file = items.get(position);
		return file;
	}
	
	/**
	 * Collects paths of selected entries in list order; an empty list gives an empty result, never
	 * null.
	 */
	public final ArrayList<String> getSelectedPaths()
	{
		FileEntry e;
		ArrayList<String> resultPaths = new ArrayList<String>();
		if(!items.isEmpty())
		{
			Iterator<FileEntry> iter = items.iterator();
			while(iter.hasNext())
			{
				e = iter.next();
				if(e.selected == true)
					resultPaths.add(e.path);
			}
		}	
		return resultPaths;
	}
	
	/**
	 * Sets the selected state of the specified file entry.
	 * @param e File entry whose state is to be set
	 * @param state True if selected, false otherwise
	 */
	public final void setEntryChecked(FileEntry e, boolean state)
	{
		// Nothing to do here
		if(state == e.selected)
			return;
		
		// With no entries nothing is changed, even if the entry passed in belongs to no list.
		if(items.isEmpty() == false)
		{
			e.selected = state;
			notifyDataSetChanged();
		}
	}
	
	public final void addEntry(String name, String path, boolean isFolder)
	{
		// Create a new file entry
		FileEntry newItem = new FileEntry(FileListAdapter.this, name, path, isFolder);
		
		// Add it to list of file entries
		items.add(newItem);
		
		// Update the list
		notifyDataSetChanged();
	}
	
	public final String getPath(int position)
	{
		return items.get(position).path;
	}
	
	public final void clear()
	{
		this.items.clear();
		
		// Update the list
		notifyDataSetChanged();
	}
	
	public final boolean isFolder(int position)
	{
		
		return items.get(position).isFolder;
	}
	
	public final boolean isSelected(int position)
	{
		return items.get(position).selected;
	}
	
    @Override
	public final int getCount()
	{
        return items.size();
    }
	
    @Override
	public final Object getItem(int position)
	{
    	return getEntry(position);
    }
    
    @Override
	public final long getItemId(int position)
	{
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    @Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
        // List item holder is empty
    	if(convertView == null)
    	{
    		// Create a new file list entry holder
    		holder = new FileRowHolder(FileListAdapter.this);
    		
    		// Inflate list item layout
            convertView = inflater.inflate(R.layout.filerow, parent, false);
            
            // Setup list item UI components
            holder.nameView = (TextView) convertView.findViewById(R.id.filepathview);
            // The holder caches the row widgets so recycled rows skip the findViewById lookups.
            holder.iconView = (ImageView) convertView.findViewById(R.id.fileicon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.b_checkbox);
            
            // Save list item holder
            convertView.setTag(holder);
        }
    	// List item holder is valid
    	else
    	{
    		// Get list item holder
            holder = (FileRowHolder)convertView.getTag();
        }
        
        // The entry's own listener is attached before setChecked, so restoring the state on a
        // recycled row writes to this entry and not to the one the row showed before.
        FileEntry e = items.get(position);
        holder.nameView.setText(e.name);
        holder.checkBox.setOnCheckedChangeListener(new FileCheckListener(FileListAdapter.this, e));
        holder.checkBox.setChecked(e.selected);
        
        
        // A folder
        if(e.isFolder == true)
        {
        	// Show folder icon
        	holder.iconView.setVisibility(View.VISIBLE);
        	
        	
        	// The folder icon follows the theme flag read at bind time; rows already on screen
        	// change only when rebound.
        	if(MainActivity.lightTheme)
        		// Set folder icon corresponding to theme
        		holder.iconView.setBackgroundResource(R.drawable.folder_light);
        	else
        		// Set folder icon corresponding to theme
        		holder.iconView.setBackgroundResource(R.drawable.folder_dark);
        	
        	// Hide checkbox
        	holder.checkBox.setVisibility(View.GONE);
        }
        // Not a folder
        else
        {
        	// Hide folder icon
        	holder.iconView.setVisibility(View.GONE);
        	
        	// Show checkbox
        	holder.checkBox.setVisibility(View.VISIBLE);
        }
                
        // Return list item view
        return convertView;
    }
}
