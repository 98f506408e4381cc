package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/** 
 * Shows the member options if a member
 * is tapped in the members list
 */
final class MemberClickListener 
implements OnItemClickListener {

	final FileFragment fragment;
	
	MemberClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The adapter's row id is not used; only the position picks the member.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,
							View v,
							int position,
							long id) {
		// The position indexes groupMembers on MainActivity, so the fragment must be attached to a
		// MainActivity whose list matches this adapter's order.
		String current = ((MainActivity) fragment.getActivity()).
				groupMembers.getId(position);//get the id of the member tapped
		fragment.showMemberOptions(current);//show its options
	}
	
}
