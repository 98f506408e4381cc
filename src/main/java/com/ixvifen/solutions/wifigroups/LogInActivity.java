/*
 * All the work happens on the OK click, in a fixed order: check the name, make the id, write the
 * avatar file, save the preferences, then start MainActivity and finish. The id ties the stored
 * profile to its avatar file name, so both must use the same UUID string.
 */
package com.ixvifen.solutions.wifigroups;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * First run: the user's name makes the profile (name, a new unique id and a placeholder avatar
 * named after the id), then the main screen opens.
 */
public class LogInActivity extends Activity implements View.OnClickListener {

	EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameInput=new EditText(this);
		nameInput.setSingleLine(true);
		nameInput.setHint("Your name");
		Button okButton=new Button(this);
		okButton.setText(R.string.ok);
		okButton.setOnClickListener(this);
		layout.addView(nameInput);
		layout.addView(okButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String name=nameInput.getText().toString();
		// Only the exact empty string is refused. A name of spaces is accepted.
		if (name.equals("")) {
			Toast.makeText(this, getString(R.string.toast_no_text), Toast.LENGTH_SHORT).show();
			return;
		}
		String id=UUID.randomUUID().toString();
		/*
		 * The avatar is one solid colour taken from the id, so that members look apart
		 */
		Bitmap avatar=Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// The mask keeps the hash between 0 and 65535, so the modulo never goes negative and the
		// hue stays in 0..359. For example, a hash of 0x12345 masks to 9029, which gives hue 29.
		avatar.eraseColor(Color.HSVToColor(new float[]{(id.hashCode() & 0xffff) % 360, 0.6f, 0.9f}));
		File dir=new File(MainActivity.externalFilesPath);
		// The result of mkdirs is not checked. If the folder cannot be made, the stream below
		// throws an IOException instead.
		dir.mkdirs();
		try {
			FileOutputStream out=new FileOutputStream(new File(dir, id+".png"));
			avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("personinfo_", name);
		editor.putString("personid_", id);
		editor.putBoolean("userDataHasBeenShown_", true);
		// commit writes synchronously, so MainActivity, started on the next line, sees the saved
		// values.
		editor.commit();
		startActivity(new Intent(this, MainActivity.class));
		// Finishing takes this screen off the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
}
