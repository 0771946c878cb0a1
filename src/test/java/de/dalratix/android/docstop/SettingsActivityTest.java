/*
 * Robolectric tests showing that the profile fields, the two toggles and the search radius on the
 * settings screen survive a restart. Each test edits one activity built by `start`, then builds
 * another and reads its views. `drag` moves the radius bar with real touch events, so the
 * activity's own listener sets the progress and the km label.
 */
package de.dalratix.android.docstop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith (RobolectricTestRunner.class)
public class SettingsActivityTest
{
	static SettingsActivity start ()
	{
		// `setup` runs the activity through create, start, resume and becoming visible, so views
		// are attached and the seek bar has a width for `drag`.
		return Robolectric.buildActivity (SettingsActivity.class).setup ().get ();
	}

	static String text (Activity activity, int id)
	{
		return ((TextView) activity.findViewById (id)).getText ().toString ();
	}

	static boolean checked (Activity activity, int id)
	{
		return ((CompoundButton) activity.findViewById (id)).isChecked ();
	}

	/** Drags the bar to the given share of its width and lets go, as a finger would. */
	static void drag (SeekBar bar, float share)
	{
		long now = SystemClock.uptimeMillis ();
		// With a width of 1000 px and a share of 0.8, the finger ends at x = 800, level with the
		// bar's vertical middle.
		float x = bar.getWidth () * share, y = bar.getHeight () / 2f;
		// The press starts at mid-bar and then moves to x, so the progress comes from a drag and
		// not just a tap.
		bar.dispatchTouchEvent (MotionEvent.obtain (now, now, MotionEvent.ACTION_DOWN, bar.getWidth () / 2f, y, 0));
		bar.dispatchTouchEvent (MotionEvent.obtain (now, now + 5, MotionEvent.ACTION_MOVE, x, y, 0));
		// The progress must come within 2 of max × share (for example 80 ± 2 when max is 100),
		// which allows for the bar's padding.
		assertEquals (Math.round (bar.getMax () * share), bar.getProgress (), 2);
		// The label must already read "<progress> km" before the finger lifts, so it follows the
		// bar during the drag.
		assertEquals (bar.getProgress () + " km", text ((Activity) bar.getContext (), R.id.searchRadiusSeekBarValue));
		bar.dispatchTouchEvent (MotionEvent.obtain (now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void profileEnteredIsShownOnNextStart ()
	{
		SettingsActivity settings = start ();
		((TextView) settings.findViewById (R.id.firstNameInput)).setText ("Anna");
		((TextView) settings.findViewById (R.id.lastNameInput)).setText ("Berg");
		((TextView) settings.findViewById (R.id.emergencyNumberInput)).setText ("0171 234567");
		settings.findViewById (R.id.satelliteMapToggle).performClick ();
		settings.findViewById (R.id.systemNotificationsToggle).performClick ();
		SeekBar bar = settings.findViewById (R.id.searchRadiusSeekBar);
		drag (bar, 0.8f);
		// The progress reached here becomes the expected value for the next activity, since the
		// drag gives no exact value.
		int radius = bar.getProgress ();

		SettingsActivity next = start ();
		assertEquals ("Anna", text (next, R.id.firstNameInput));
		assertEquals ("Berg", text (next, R.id.lastNameInput));
		assertEquals ("0171 234567", text (next, R.id.emergencyNumberInput));
		assertTrue (checked (next, R.id.satelliteMapToggle));
		assertTrue (checked (next, R.id.systemNotificationsToggle));
		assertEquals (radius, ((SeekBar) next.findViewById (R.id.searchRadiusSeekBar)).getProgress ());
		assertEquals (radius + " km", text (next, R.id.searchRadiusSeekBarValue));
	}

	@Test
	public void nothingSavedShowsAnEmptyProfileAndTheLayoutsRadius ()
	{
		SettingsActivity settings = start ();
		assertEquals ("", text (settings, R.id.firstNameInput));
		assertFalse (checked (settings, R.id.satelliteMapToggle));
		SeekBar bar = settings.findViewById (R.id.searchRadiusSeekBar);
		// With nothing stored, the bar keeps a nonzero default, and the label already matches it
		// before any touch.
		assertNotEquals (0, bar.getProgress ());
		assertEquals (bar.getProgress () + " km", text (settings, R.id.searchRadiusSeekBarValue));
	}
}
