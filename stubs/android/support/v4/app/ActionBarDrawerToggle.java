// Stand-in for the support library's ActionBarDrawerToggle: ties the action bar's Home button and indicator to a DrawerLayout's drawer.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDrawerContentDescRes;
	private final int closeDrawerContentDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDrawerContentDescRes = openDrawerContentDescRes;
		this.closeDrawerContentDescRes = closeDrawerContentDescRes;
	}

	// Shows the drawer icon as the Home indicator, described by what pressing it will do.
	public void syncState() {
		ActionBar actionBar = activity.getActionBar();
		actionBar.setHomeAsUpIndicator(drawerImageRes);
		actionBar.setHomeActionContentDescription(isDrawerOpen() ? closeDrawerContentDescRes : openDrawerContentDescRes);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	// The Home item opens the drawer if it is closed and closes it if it is open.
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return false;
		}
		View drawer = drawerLayout.findDrawer();
		if (drawer == null) {
			return false;
		}
		if (drawerLayout.e(drawer)) {
			drawerLayout.d(drawer);
		} else {
			drawerLayout.openDrawer(drawer);
		}
		return true;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		syncState();
	}

	private boolean isDrawerOpen() {
		View drawer = drawerLayout.findDrawer();
		return drawer != null && drawerLayout.e(drawer);
	}
}
