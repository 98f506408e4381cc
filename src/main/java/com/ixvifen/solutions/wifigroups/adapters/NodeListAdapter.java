package com.ixvifen.solutions.wifigroups.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.MainActivity;
import com.ixvifen.solutions.wifigroups.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents the multi-node selection list entries.
 */

public final class NodeListAdapter extends BaseAdapter
{
	// Application context
	private Context context = null;
	
	// List of nodes
	private ArrayList<NodeInfo> nodes = null;
	
	// List layout inflater from the specified context
	private LayoutInflater inflater = null;
	
	// List item UI componment holder instance
	private NodeViewHolder holder = null;
	
	// Selection listener
	SelectionListener listener;
	
	// Storage dir
	public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ixvifen.solutions.wifigroups/files"; 
	
	
	// Total number of items to be sent
	private int totalCount = 0;
	
	/**
	 * Node data holds fields joined by this marker: index 0 is the user name and index 2 the
	 * avatar file name under storageDir.
	 */
	final String separator = ":diahorismosdata:";
	
	public NodeListAdapter(Context ctx)
	{
		// Assign application context
		this.context = ctx;
		
		// Assign list layout inflater
		inflater = LayoutInflater.from(context);
		
		// Assign a new node dynamic array
		nodes = new ArrayList<NodeInfo>();
	}
	
	/**
	 * Returns the node with the specified id or null if no such node exists.
	 * @param id Id of requested node
	 */
	public final NodeInfo findNode(String id)
	{
		if(nodes.isEmpty() == false)
		{
			Iterator<NodeInfo> iter = nodes.iterator();
			while(iter.hasNext())
			{
				NodeInfo i = iter.next();
				if(i.id.equals(id))
					return i;
			}
		}
		
		return null;
	}
	
	public final String getId(int position)
	{
		return nodes.get(position).id;
	}

	
	public final void setListener(SelectionListener l)
	{
		this.listener = l;
	}
	
	/**
	 * Does nothing when the state is unchanged or the list is empty; otherwise the row is redrawn.
	 */
	public final void setNodeChecked(NodeInfo node, boolean state)
	{
		// Nothing to do here
		if(state == node.selected)
			return;
		
		if(nodes.isEmpty() == false)
		{
			node.selected = state;
			notifyDataSetChanged();
		}
	}

	
	/**
	 * The node is looked up twice; the update applies only when the id exists, and an unknown id
	 * is ignored.
	 */
	public final void updateProgress(String id, int count, int percent, boolean inProgress, boolean send)
	{
		int pos = -1;
		for(int i=0; i<nodes.size(); i++)
		{
			NodeInfo n = nodes.get(i);
			if(n.id.equals(id))
			{
				pos = i;
				break;
			}
		}
		
		if(pos != -1)
		{
			// Get updated node
			NodeInfo resultNode = findNode(id);
				
			// Nothing to do here if we couldn't find the node
			if(resultNode == null)
				return;
				
			resultNode.inProgress = inProgress;
			resultNode.doneCount = count;
			resultNode.percent = percent;
			resultNode.sending = send;
			notifyDataSetChanged();
		}
	}

	
	public final void addNode(String name, String id, String data)
	{
		// Create a new node object
		NodeInfo newNode = new NodeInfo(NodeListAdapter.this, name, id, data);
		
		// Add it to list
		nodes.add(newNode);
		
		// Update the list
		notifyDataSetChanged();
	}
	
	/**
	 * An empty list gives false; otherwise true only when every node is selected.
	 */
	public final boolean isAllSelected()
	{
		boolean selected = false;
		NodeInfo i;
		Iterator<NodeInfo> iter = nodes.iterator();

		while(iter.hasNext())
		{
			i = iter.next();
			if(i.selected == false)
			{
				selected = false;
				break;
			}
			selected = true;
		}
		return selected;
	}
	
	public final String getFileName(String id)
	{
		if(nodes.isEmpty() == false)
		{
			Iterator<NodeInfo> iter = nodes.iterator();
			while(iter.hasNext())
			{
				NodeInfo i = iter.next();
				if(i.id.equals(id))
				{
					final String data[] = i.data.split(separator);
					// Throws when the data string has fewer than three fields.
					return data[2];
				}
			}
		}
		
		return null;
	}
	
	public final void setTotalCount(int count)
	{
		totalCount = count;
	}

	
	/**
	 * Returns true if none is selected, false otherwise
	 */
	public final boolean isNoneSelected()
	{
		// An empty list gives false, so "none selected" is never reported for an empty list.
		boolean selected = false;
		Iterator<NodeInfo> iter = nodes.iterator();
		
		while(iter.hasNext())
		{
			NodeInfo i = iter.next();
			if(i.selected == true)
			{
				selected = false;
				break;
			}
			selected = true;
		}
		return selected;
	}
	
	public final String getUserName(String id)
	{
		if(nodes.isEmpty() == false)
		{
			Iterator<NodeInfo> iter = nodes.iterator();
			while(iter.hasNext())
			{
				NodeInfo i = iter.next();
				if(i.id.equals(id))
				{
					final String data[] = i.data.split(separator);
					return data[0];
				}
			}
		}	
		return null;
	}
	
	public final ArrayList<NodeInfo> getNodes()
	{
		// Returns the live list and not a copy; changes made through it skip notifyDataSetChanged.
		return nodes;
	}
	
	public final ArrayList<String> getSelectedIds()
	{
		NodeInfo e;
		ArrayList<String> resultIds = new ArrayList<String>();
		if(nodes.isEmpty() == false)
		{
			Iterator<NodeInfo> iter = nodes.iterator();
			while(iter.hasNext())
			{
				e = iter.next();
		
				if(e.selected == true)
				{
					resultIds.add(e.id);
				}
			}
		}
		return resultIds;
	}
	
	public final void removeNode(String id)
	{
		NodeInfo node = null;
		
		if(nodes.isEmpty() == false)
		{
			Iterator<NodeInfo> iter = nodes.iterator();
			while(iter.hasNext())
			{
				NodeInfo next = iter.next();
				if(next.id.equals(id))
				{
					node = next;
					break;
				}
			}
		}
		
		// A node whose transfer is in progress stays in the list; the call returns without notice.
		if(node != null)
		{
			// Can't remove a node whose file transfer operation is in progress
			if(node.inProgress == true)
				return;
			
			// Remove node
			nodes.remove(node);
			
			// Update UI
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Nodes with a transfer in progress keep their state; unlike deselectAll, the listener is not
	 * told here.
	 */
	public final void selectAll()
	{
		Iterator<NodeInfo> iter = nodes.iterator();
		while(iter.hasNext())
		{
			NodeInfo i = iter.next();
			if(i.inProgress == false)
				setNodeChecked(i, true);
		}
		notifyDataSetChanged();
	}
	
	public final void deselectAll()
	{	
		Iterator<NodeInfo> iter = nodes.iterator();
		while(iter.hasNext())
		{
			NodeInfo i = iter.next();
			if(i.inProgress == false)
				setNodeChecked(i, false);
		}
		notifyDataSetChanged();
		
		// Needs a listener set through setListener beforehand, otherwise this throws.
		if(isAllSelected())
			listener.onAllSelectionChanged(true);
		else
			listener.onAllSelectionChanged(false);
	}
	
	public final void clear()
	{
		nodes.clear();
		
		// Update the list
		notifyDataSetChanged();
	}
	
    @Override
	public final int getCount()
	{
        return nodes.size();
    }
	
    @Override
	public final Object getItem(int position)
	{
    	if(position >= nodes.size())
    		return null;
        return nodes.get(position);
    }
    
    @Override
	public final long getItemId(int position)
	{
        return 0;
    }
    
    @Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
        // List item holder is empty
    	if(convertView == null)
    	{
    		// Create a new node list entry holder
    		holder = new NodeViewHolder(NodeListAdapter.this);
    		
    		// Inflate list item layout
            convertView = inflater.inflate(R.layout.multinode_listitem, parent, false);
            
            // Setup list item UI components
            holder.container = (LinearLayout) convertView.findViewById(R.id.membercontainer);
            holder.userView = (TextView) convertView.findViewById(R.id.userdata);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.b_checkbox);
            holder.progressContainer = (LinearLayout) convertView.findViewById(R.id.progresscontainer);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            // The bar is indeterminate, so the percent appears only in progressText.
            holder.progressBar.setMax(100);
            holder.progressBar.setIndeterminate(true);
            holder.progressBar.setInterpolator(new AccelerateInterpolator());
            holder.directionIcon = (ImageView) convertView.findViewById(R.id.downloadingimage);
            holder.progressText = (TextView) convertView.findViewById(R.id.file_textview);
          
            // Save list item holder
            convertView.setTag(holder);
        }
    	// List item holder is valid
    	else
    	{
    		// Get list item holder
            holder = (NodeViewHolder) convertView.getTag();
        }
        
        NodeInfo node = nodes.get(position);
        final String data[] = node.data.split(separator);
        holder.userView.setText(data[0]);
        
        // The avatar is decoded from disk on every bind; a missing file gives a null bitmap and a
        // blank image.
        Bitmap bitmap = BitmapFactory.decodeFile(storageDir + "/" + data[2]);
        holder.avatarView.setImageBitmap(bitmap);
        holder.checkBox.setOnCheckedChangeListener(new NodeCheckListener(NodeListAdapter.this, node));
        holder.checkBox.setChecked(node.selected);
        
        // Proggress
        if(node.inProgress == false)
        {
        	holder.progressContainer.setVisibility(View.GONE);
        }
        
        
        // In progress
        if(node.inProgress == true)
        {
        	holder.progressContainer.setVisibility(View.VISIBLE);
        
        	// Sending to
        	if(node.sending == true)
        	{
        		if(MainActivity.lightTheme)
        			// Set sending icon
        			holder.directionIcon.setBackgroundResource(R.drawable.sending_light);
        		else
        			// Set sending icon
        			holder.directionIcon.setBackgroundResource(R.drawable.sending_dark);
        	}
        	// Receiving from
        	else
        	{
        		if(MainActivity.lightTheme)
        			// Set receiving icon
        			holder.directionIcon.setBackgroundResource(R.drawable.receiving_light);
        		else
        			// Set receiving icon
        			holder.directionIcon.setBackgroundResource(R.drawable.receiving_dark);
        	}
        	// For example percent 40, doneCount 3 and totalCount 5 show "40% (3/5)"; totalCount is
        	// shared by all rows.
        	holder.progressText.setText("" + node.percent + "% (" + node.doneCount + "/" + totalCount + ")");
        }
        
        // Return list item view
        return convertView;
    }
}
