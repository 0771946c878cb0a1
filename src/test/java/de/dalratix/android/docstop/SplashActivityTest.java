/*
 * Robolectric test that starts whichever activity the package's launch intent names. It checks
 * that this activity's theme, taken from the manifest, draws the splash drawable as window
 * background. It then checks that the activity opens the settings screen and finishes itself.
 */
package de.dalratix.android.docstop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith (RobolectricTestRunner.class)
public class SplashActivityTest
{
	@Test
	public void launcherShowsSplashThenOpensSettingsAndFinishes () throws Exception
	{
		Context context = RuntimeEnvironment.getApplication ();
		Intent launch = context.getPackageManager ().getLaunchIntentForPackage (context.getPackageName ());
		// The launcher class is resolved from the manifest, so the test does not depend on the
		// name of the splash class.
		Class<? extends Activity> launcher = Class.forName (launch.getComponent ().getClassName ()).asSubclass (Activity.class);
		Activity splash = Robolectric.buildActivity (launcher, launch).setup ().get ();

		TypedArray theme = splash.getTheme ().obtainStyledAttributes (new int[] { android.R.attr.windowBackground });
		// Reading windowBackground from the running theme shows the splash drawable is shown while
		// the activity starts.
		assertEquals (R.drawable.splash, theme.getResourceId (0, 0));
		assertEquals (R.style.splashTheme, context.getPackageManager ().getActivityInfo (launch.getComponent (), 0).theme);
		assertEquals (SettingsActivity.class.getName (), shadowOf (splash).getNextStartedActivity ().getComponent ().getClassName ());
		// The splash must be finishing, so Back from settings does not return to it.
		assertTrue (splash.isFinishing ());
	}
}
