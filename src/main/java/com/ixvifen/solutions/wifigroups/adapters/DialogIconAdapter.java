/*
 * Supplies a list of rows that each pair titles[i] with icons[i], inflated from the
 * alertdialog_list_item layout. The row count comes from titles, so icons must have at least as
 * many entries.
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

public final class DialogIconAdapter extends BaseAdapter 
{
    Context context;
    String[] titles;
    int[] icons;
    LayoutInflater inflater;

    public DialogIconAdapter(Context ctx, String[] titleArray, int[] iconArray)
    {
    	
        context = ctx;
        titles = titleArray;
        icons = iconArray;
    }

    @Override
    public final int getCount() 
    {
    	
          // Only the titles array sets the count; a shorter icons array would fail in getView.
          return titles.length;
    }

    @Override
    public final Object getItem(int position) 
    {
    	
        return titles[position];
    }

    @Override
    public final long getItemId(int position) 
    {
    	
        // The position doubles as the item id, so ids are stable only while the arrays stay
        // unchanged.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
    	View itemView;
    	TextView title;
        ImageView icon;
        
        // Create new menu item view
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on each call and convertView is not reused, so no state
        // carries over between rows.
        itemView = inflater.inflate(R.layout.alertdialog_list_item, parent, false);
        
        // Locate the UI widgets
        title = (TextView) itemView.findViewById(R.id.title);
        icon = (ImageView) itemView.findViewById(R.id.icon);

        // Assign some data to them
        title.setText(titles[position]);
        icon.setImageResource(icons[position]);       
        
        // Return new menu item
        return itemView;
    }

}
