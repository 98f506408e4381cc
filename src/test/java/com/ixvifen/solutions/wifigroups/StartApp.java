/*
 * Drives one launch the way the device would and follows the first-run hand-over when MainActivity
 * finishes at once. It then walks the shown view tree of the screen and of any showing dialog,
 * printing texts or hints, and draws both into one bitmap that it saves as a PNG.
 */
package com.ixvifen.solutions.wifigroups;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.service.ChordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: launches the app as Android does, with the host's part, prints the visible texts and
 * writes target/screen.png. With -Dname=... it signs in on the first-run screen.
 * Run: mvn test -Dtest=StartApp [-Dname=Ann]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Passes 1 << 20, that is 1,048,576, to Host before anything starts.
		Host.freeStorage(1 << 20);
		ServiceController<ChordService> service = Host.chordService();
		// The same intent a launcher would send for this package.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		Activity activity = main.get();
		if (activity.isFinishing()) {
			// First run: MainActivity hands over to LogInActivity and Android destroys it, with
			// the service it unbound and stopped
			Intent logIn = shadowOf(activity).getNextStartedActivity();
			main.pause().stop().destroy();
			service.destroy();
			// and removes the windows it leaves behind
			for (Dialog leaked : ShadowDialog.getShownDialogs()) {
				leaked.dismiss();
			}
			activity = Robolectric.buildActivity(LogInActivity.class, logIn).setup().get();
			String name = System.getProperty("name");
			if (name != null) {
				View root = activity.getWindow().getDecorView();
				((EditText) Host.find(root, EditText.class)).setText(name);
				Host.find(root, Button.class).performClick();
				// A new service controller for the MainActivity that follows, since the first one
				// was destroyed together with the finished activity.
				Host.chordService();
				activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
			}
		}
		// Running what is queued on the main looper lets posted layout and dialog work finish
		// before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(root);
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView());
			// The dialog is drawn over the screen from the bitmap's top-left corner, not at its
			// window position.
			dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
		// The path is relative to the working directory, so the target folder must already exist
		// for the stream to open.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		if (!view.isShown()) return;
		// Only non-empty texts, or ones with a hint, are printed: an empty EditText with hint Name
		// prints "EditText: (Name)". A view that is not shown is skipped together with all its
		// children.
		if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
			TextView text = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
