/*
 * Previous button of the tutorial dialog that steps the activity's counter back by one, undoing
 * what the next listener did for that page and restoring the earlier tip.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class TutorialPrevListener implements View.OnClickListener {
	final MainActivity activity;

	private final ImageView pointer;
	private final Button nextButton;
	private final TextView tipText;
	private final ImageView arrow;

	TutorialPrevListener(final MainActivity activity, final ImageView pointer, final Button nextButton, final TextView tipText,
	                     final ImageView arrow) {
		this.activity = activity;
		this.pointer = pointer;
		this.nextButton = nextButton;
		this.tipText = tipText;
		this.arrow = arrow;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.activity.counter) {
			case 1:
				this.arrow.setVisibility(View.INVISIBLE);
				this.tipText.setText(R.string.tip1);
				this.activity.counter = 0;
				break;
			case 2:
				// Clearing the animation snaps the arrow back to its start position.
				this.arrow.clearAnimation();
				this.tipText.setText(R.string.tip2);
				this.activity.counter = 1;
				break;
			// Page 2 starts the arrow slide again, because moving forward to page 3 cleared the
			// animation and hid the arrow.
			case 3:
				this.pointer.clearAnimation();
				this.pointer.setVisibility(View.INVISIBLE);
				this.arrow.setVisibility(View.VISIBLE);
				final TranslateAnimation translate = new TranslateAnimation(0, 100, 0, 0);
				translate.setDuration(1000);
				translate.setFillAfter(true);
				this.arrow.startAnimation(translate);
				this.tipText.setText(R.string.tip3);
				this.activity.counter = 2;
				break;
			case 4:
				this.pointer.clearAnimation();
				// Restores the label that the next listener replaced on the last page.
				this.nextButton.setText("Next");
				this.tipText.setText(R.string.tip4);
				this.activity.counter = 3;
				break;
			// At counter 0, or at any unknown value, the click does nothing.
			default:
				break;
		}
	}
}
