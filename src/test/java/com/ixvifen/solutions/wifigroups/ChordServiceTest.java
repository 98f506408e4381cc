/*
 * Launches MainActivity with the simulated phone. It checks the start-up toast, the hidden Wi-Fi
 * warning, and that the phone saw both the public channel and the stored group joined. It then
 * presses Back, answers the exit dialog with its negative button, and checks that the activity
 * finishes, drops its service reference, and sends a stop intent with the service's SERVICE_STOP
 * action.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: the Chord service is bound on start, joins the public channel and every stored group,
 * and Exit unbinds and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChordServiceTest {

	@After
	public void tearDown() {
		Host.closeAll();
	}

	@Test
	public void startJoinsEveryGroupAndExitStopsTheService() {
		MainActivity app = Host.launch(true).get();
		assertEquals("Wi-Fi is connected", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, app.findViewById(R.id.wifi_disabled).getVisibility());

		Phone phone = Host.phone();
		// Channel names are compared after trim, so trailing whitespace in the encoded names does
		// not affect the match.
		assertTrue(phone.heard("joined " + MainActivity.publicChannel().trim()));
		assertTrue(phone.heard("joined " + MainActivity.base64Encode("My group").trim()));

		app.onBackPressed();
		// The negative button is the one that exits and stops the service.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(app.isFinishing());
		assertNull(app.chordService);
		assertEquals("com.ixvifen.solutions.wifigroups.service.ChordService.SERVICE_STOP",
				shadowOf(app).getNextStoppedService().getAction());
	}
}
