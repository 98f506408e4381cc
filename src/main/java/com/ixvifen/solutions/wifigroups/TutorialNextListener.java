/*
 * Next button of a five-page tutorial dialog, driven by the activity's shared counter from 0 to 4:
 * each click shows the next tip, moves the arrow or pointer views and advances the counter, and
 * the last click records that the tutorial was seen and closes it.
 */
package com.ixvifen.solutions.wifigroups;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class TutorialNextListener implements View.OnClickListener {
	final MainActivity activity;

	private final Button prevButton;
	private final ImageView arrow;
	private final TextView tipText;
	private final ImageView pointer;
	private final Button nextButton;
	private final Dialog tutorialDialog;

	TutorialNextListener(final MainActivity activity, final Button prevButton, final ImageView arrow, final TextView tipText,
	                     final ImageView pointer, final Button nextButton, final Dialog tutorialDialog) {
		this.activity = activity;
		this.prevButton = prevButton;
		this.arrow = arrow;
		this.tipText = tipText;
		this.pointer = pointer;
		this.nextButton = nextButton;
		this.tutorialDialog = tutorialDialog;
	}

	@Override
	public final void onClick(final View view) {
		// The previous-button listener reads and rewinds the same counter, so each page must be
		// reachable from both directions.
		switch (this.activity.counter) {
			case 0:
				this.prevButton.setVisibility(View.VISIBLE);
				this.arrow.setVisibility(View.VISIBLE);
				this.tipText.setText(R.string.tip2);
				this.activity.counter = 1;
				break;
			case 1:
				// Slides the arrow 100 pixels to the right over one second, and fill-after keeps
				// it at the end position.
				final TranslateAnimation translate2 = new TranslateAnimation(0, 100, 0, 0);
				translate2.setDuration(1000);
				translate2.setFillAfter(true);
				this.arrow.startAnimation(translate2);
				this.tipText.setText(R.string.tip3);
				this.activity.counter = 2;
				break;
			case 2:
				this.arrow.clearAnimation();
				this.arrow.setVisibility(View.INVISIBLE);
				this.pointer.setVisibility(View.VISIBLE);
				this.tipText.setText(R.string.tip4);
				this.activity.counter = 3;
				break;
			case 3:
				// The pointer drops 60 pixels when connected and 120 pixels otherwise.
				TranslateAnimation translate;
				if (this.activity.connected) {
					translate = new TranslateAnimation(0, 0, 0, 60);
				} else {
					translate = new TranslateAnimation(0, 0, 0, 120);
				}

				translate.setDuration(1000);
				translate.setFillAfter(true);

				this.pointer.startAnimation(translate);
				// The next button's label changes on the last page; the previous listener sets it
				// back to Next.
				this.nextButton.setText("OK, I got it!");
				this.tipText.setText(R.string.tip5);
				this.activity.counter = 4;
				break;
			case 4:
				// commit stores the shown flag synchronously, and the counter stays at 4 after the
				// dialog closes.
				final SharedPreferences.Editor prefEditor = this.activity.preferences.edit();
				prefEditor.putBoolean(this.activity.coachMarkShownKey, true);
				prefEditor.commit();
				this.activity.updateAdVisibility();

				this.tutorialDialog.dismiss();
				break;

			// Counter values outside 0 to 4 make the click do nothing.
			default:
				break;
		}
	}
}
