package com.ixvifen.solutions.wifigroups;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule as Android applies it: implicit service intents are refused only from apps that
 * target Lollipop or later (this one targets 17 and binds ChordService by action).
 */
@Implements(className = "android.app.ContextImpl")
public class EraContextShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// Below Lollipop the check is skipped, so binding ChordService by action succeeds as it
		// would on a device of that era.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
