/*
 * Applies a checkbox toggle to one NodeInfo through its NodeListAdapter, then tells the adapter's
 * SelectionListener whether every node is now selected.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.widget.CompoundButton;

/**
 * A listener for checkboxes state changed events.
 */

final class NodeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final NodeListAdapter owner;
	private final NodeInfo node;
	
	NodeCheckListener(NodeListAdapter list, NodeInfo node)
	{
		this.owner = list;
		this.node = node;
	}
	
	/**
	 * The owner's listener is dereferenced on every toggle, so setListener must be called before
	 * any checkbox changes.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked)
	{
		// Checked
		if(checkBox.isChecked())
			owner.setNodeChecked(node, true);
		// Not checked
		else
			owner.setNodeChecked(node, false);
		
		// Notify the listener
		if(owner.isAllSelected())
			owner.listener.onAllSelectionChanged(true);
		else
			owner.listener.onAllSelectionChanged(false);
	}
}
