// Stand-in for the ads library's (shrunk) AdView: an empty view that fetches and shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Takes no room unless given an exact size, since there is never an ad to show.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	// Loads an ad request: nothing is fetched here.
	public void a(d request) {
	}
}
