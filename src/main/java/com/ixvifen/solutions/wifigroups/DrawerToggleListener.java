/*
 * Drawer toggle built with the drawer icon and the open and close strings, which rebuilds the
 * options menu whenever the drawer finishes opening or closing.
 */
package com.ixvifen.solutions.wifigroups;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggleListener extends ActionBarDrawerToggle {
	final MainActivity activity;

	DrawerToggleListener(final MainActivity activity, final Activity hostActivity, final DrawerLayout drawerLayout) {
		super(hostActivity, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed(final View drawerView) {
		// The base class updates its own state first, and the menu is invalidated afterwards.
		super.onDrawerClosed(drawerView);
		this.activity.invalidateOptionsMenu();
	}

	@Override
	public final void onDrawerOpened(final View drawerView) {
		super.onDrawerOpened(drawerView);
		this.activity.invalidateOptionsMenu();
	}
}
