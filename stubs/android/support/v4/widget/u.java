// Stand-in for the support library's (shrunk) spinner cursor adapter: a framework SimpleCursorAdapter with the spinner row layouts.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public class u extends SimpleCursorAdapter {

	public u(Context context, Cursor cursor, String[] from, int[] to) {
		super(context, android.R.layout.simple_spinner_item, cursor, from, to, 0);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
