// Stand-in for the support library's DrawerLayout: a FrameLayout whose start-edge child is a drawer that is shown when open and GONE when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Drawers start closed, as they do in the real layout.
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawer(child)) {
				child.setVisibility(View.GONE);
			}
		}
	}

	// Sets the listener told about drawers opening and closing.
	public void a(DrawerListener listener) {
		this.listener = listener;
	}

	// Closes all drawers.
	public void a() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawer(child)) {
				d(child);
			}
		}
	}

	// Closes the given drawer.
	public void d(View drawer) {
		if (!e(drawer)) {
			return;
		}
		drawer.setVisibility(View.GONE);
		if (listener != null) {
			listener.onDrawerClosed(drawer);
		}
	}

	// Whether the given drawer is open.
	public boolean e(View drawer) {
		return drawer.getVisibility() == View.VISIBLE;
	}

	// Opens the given drawer.
	public void openDrawer(View drawer) {
		// Opens at once and tells the listener within this call, unlike the support library, which
		// slides the drawer open and reports when it settles.
		if (e(drawer)) {
			return;
		}
		drawer.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onDrawerOpened(drawer);
		}
	}

	// The child laid out at the start edge, or null if there is none.
	public View findDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawer(child)) {
				return child;
			}
		}
		return null;
	}

	private boolean isDrawer(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (!(params instanceof FrameLayout.LayoutParams)) {
			return false;
		}
		int gravity = ((FrameLayout.LayoutParams) params).gravity;
		if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
			return false;
		}
		int direction = getLayoutDirection();
		int side = Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
		int start = Gravity.getAbsoluteGravity(Gravity.START, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return side == start;
	}
}
