/*
 * Supplies navigation-drawer rows from two parallel arrays, where titles[i] and icons[i] form row
 * i. The row count is the length of titles, so icons must be at least that long.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.R;

public final class DrawerAdapter extends BaseAdapter{

	LayoutInflater	inflater;
	Context			context;
	String[]		titles;
	int[]			icons;

	public DrawerAdapter(Context c, String[] titles, int[] icons){

		context = c;
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public final int getCount(){

		return titles.length;
	}

	@Override
	public final Object getItem(int position){

		return titles[position];
	}

	@Override
	public final long getItemId(int position){

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row from drawer_list_item. Passing false leaves attaching to
		// the list, while parent still supplies the layout params.
		View itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		TextView title = (TextView) itemView.findViewById(R.id.title);
		ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
		title.setText(titles[position]);
		icon.setImageResource(icons[position]);
		return itemView;
	}

}
