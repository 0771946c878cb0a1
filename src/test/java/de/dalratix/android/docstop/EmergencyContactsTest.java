/*
 * Robolectric tests for the emergency contacts on the settings screen, driven through its buttons.
 * A fake contacts provider is registered under the contacts authority before each test. `pick`
 * clicks the add button, checks that the picker intent asks for a phone, and feeds back a phone
 * URI whose id selects a row of `PHONES`. `listed` and `delete` read and act on the rows the
 * activity inflates. Calling `start` again builds a fresh activity, which shows whether picks and
 * deletes were stored rather than only displayed.
 */
package de.dalratix.android.docstop;

import static de.dalratix.android.docstop.SettingsActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith (RobolectricTestRunner.class)
public class EmergencyContactsTest
{
	/** Stands for the phone's contacts: phone row n holds the n-th name and number. */
	public static class Contacts extends ContentProvider
	{
		/**
		 * Each row is a display name followed by a number; the id at the end of a picked URI
		 * indexes this array.
		 */
		static final String[][] PHONES = { { "Anna Berg", "0171 234567" }, { "Carl Dorn", "0160 765432" } };

		public Cursor query (Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// A URI ending in /1 parses to 1 and answers with Carl Dorn; an id outside 0..1 throws
			// ArrayIndexOutOfBoundsException.
			String[] phone = PHONES[(int) ContentUris.parseId (uri)];
			MatrixCursor cursor = new MatrixCursor (projection);
			MatrixCursor.RowBuilder row = cursor.newRow ();
			// The cursor holds one row with exactly the columns the activity asked for; columns
			// other than name and number are filled with null.
			for (String column : projection)
				row.add (column.equals (Phone.DISPLAY_NAME) ? phone[0] : column.equals (Phone.NUMBER) ? phone[1] : null);
			return cursor;
		}

		public boolean onCreate () { return true; }
		/**
		 * Only query takes part in the tests; these return null or 0 and change nothing.
		 */
		public String getType (Uri uri) { return null; }
		public Uri insert (Uri uri, ContentValues values) { return null; }
		public int delete (Uri uri, String selection, String[] args) { return 0; }
		public int update (Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void registerContacts ()
	{
		// Registering before each test makes the activity's query on the picked phone URI reach
		// `Contacts`, not an empty provider.
		Robolectric.setupContentProvider (Contacts.class, ContactsContract.AUTHORITY);
	}

	/** Clicks the add button and hands back what the picker returns. */
	static void pick (SettingsActivity settings, int resultCode, int phone)
	{
		settings.findViewById (R.id.searchAddEmergencyContactButton).performClick ();
		Intent picker = shadowOf (settings).getNextStartedActivityForResult ().intent;
		assertEquals (Intent.ACTION_PICK, picker.getAction ());
		assertEquals (Phone.CONTENT_URI, picker.getData ());
		// The result carries the URI of phone row `phone` and goes to the activity's result
		// handler with the given code.
		shadowOf (settings).receiveResult (picker, resultCode, new Intent ().setData (ContentUris.withAppendedId (Phone.CONTENT_URI, phone)));
	}

	/** The listed contacts, each "name / telephone; ", or "none" while the empty label shows. */
	static String listed (Activity settings)
	{
		ViewGroup list = settings.findViewById (R.id.emergencyContactsList);
		// The list starts with "none" only while the empty label is visible; rows are then
		// appended in list order.
		String shown = settings.findViewById (R.id.noEmergencyContactsLabel).getVisibility () == View.VISIBLE ? "none" : "";
		for (int i = 0; i < list.getChildCount (); i++)
			shown += ((TextView) list.getChildAt (i).findViewById (R.id.nameText)).getText () + " / "
				+ ((TextView) list.getChildAt (i).findViewById (R.id.telephoneText)).getText () + "; ";
		return shown;
	}

	static void delete (Activity settings, int row)
	{
		((ViewGroup) settings.findViewById (R.id.emergencyContactsList)).getChildAt (row).findViewById (R.id.deleteEmergencyContactButton).performClick ();
	}

	@Test
	public void pickedContactsAreListedKeptAndDeleted ()
	{
		SettingsActivity settings = start ();
		assertEquals ("none", listed (settings));
		pick (settings, Activity.RESULT_OK, 0);
		pick (settings, Activity.RESULT_OK, 1);
		assertEquals ("Anna Berg / 0171 234567; Carl Dorn / 0160 765432; ", listed (settings));

		// A second activity reading the stored list must show both picks in the order they were
		// made.
		SettingsActivity next = start ();
		assertEquals ("Anna Berg / 0171 234567; Carl Dorn / 0160 765432; ", listed (next));
		delete (next, 1);
		assertEquals ("Anna Berg / 0171 234567; ", listed (next));
		// A third, fresh activity confirms that the deletion was stored, not just removed from the
		// screen.
		assertEquals ("Anna Berg / 0171 234567; ", listed (start ()));
		delete (next, 0);
		assertEquals ("none", listed (next));
	}

	@Test
	public void cancelledPickAddsNothing ()
	{
		SettingsActivity settings = start ();
		// A URI for row 0 is still supplied, so an empty list proves the cancel code alone stops
		// the add.
		pick (settings, Activity.RESULT_CANCELED, 0);
		assertEquals ("none", listed (settings));
	}
}
