/*
 * Keeps a settings screen in step with a private preferences file named settings. n_onCreate wires
 * each text field, toggle and the radius bar to write its value as it changes, and n_onStart reads
 * the stored values back into the views and rebuilds the emergency contact list. Contacts are held
 * as one JSON string of [name, number] pairs. Picking a contact appends one and a row's delete
 * button removes one, and both go through saveContacts, which stores the list and redraws it.
 * prefs is set in n_onCreate, and the listeners and n_onStart read it.
 */
package de.dalratix.android.docstop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Activity whose callbacks, including the SeekBar listener ones, each forward to the n_ method
 * that holds its body.
 */
public class SettingsActivity
	extends BaseActivity 
	implements
		IGCUserPeer,
		SeekBar.OnSeekBarChangeListener
{
	/**
	 * Each newline-ended entry gives an n_ method name, its JVM signature and a handler name, with
	 * the listener's invoker type added for the SeekBar callbacks.
	 */
	static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onStart:()V:GetOnStartHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"n_onProgressChanged:(Landroid/widget/SeekBar;IZ)V:GetOnProgressChanged_Landroid_widget_SeekBar_IZHandler:Android.Widget.SeekBar/IOnSeekBarChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"n_onStartTrackingTouch:(Landroid/widget/SeekBar;)V:GetOnStartTrackingTouch_Landroid_widget_SeekBar_Handler:Android.Widget.SeekBar/IOnSeekBarChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"n_onStopTrackingTouch:(Landroid/widget/SeekBar;)V:GetOnStopTrackingTouch_Landroid_widget_SeekBar_Handler:Android.Widget.SeekBar/IOnSeekBarChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// This runs once, when the class loads, before any instance can receive a callback.
		mono.android.Runtime.register ("de.dalratix.android.docstop.SettingsActivity, docstop-android, Version=3.0.0.0, Culture=neutral, PublicKeyToken=null", SettingsActivity.class, __md_methods);
	}

	public SettingsActivity ()
	{
		super ();
		// The activation runs only for this exact class, not for a subclass, which makes its own
		// call with its own type name.
		if (getClass () == SettingsActivity.class)
			TypeManager.Activate ("de.dalratix.android.docstop.SettingsActivity, docstop-android, Version=3.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	public void onCreate (Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	/**
	 * Request code passed to startActivityForResult; n_onActivityResult ignores results carrying
	 * any other code.
	 */
	static final int PICK_CONTACT = 1;

	/**
	 * Assigned in n_onCreate before any listener is attached, so the listeners and n_onStart
	 * always find it set.
	 */
	SharedPreferences prefs;

	private void n_onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView (R.layout.settings);
		prefs = getSharedPreferences ("settings", MODE_PRIVATE);
		((SeekBar) findViewById (R.id.searchRadiusSeekBar)).setOnSeekBarChangeListener (this);
		// These listeners are attached before n_onStart fills the fields, so its setText calls
		// fire them and write the same values back.
		keepText (R.id.firstNameInput, "firstName");
		keepText (R.id.lastNameInput, "lastName");
		keepText (R.id.emergencyNumberInput, "emergencyNumber");
		keepToggle (R.id.satelliteMapToggle, "satelliteMap");
		keepToggle (R.id.systemNotificationsToggle, "systemNotifications");
		findViewById (R.id.searchAddEmergencyContactButton).setOnClickListener (button -> startActivityForResult (new Intent (Intent.ACTION_PICK, Phone.CONTENT_URI), PICK_CONTACT));
	}

	/**
	 * Saves the text of the field as it changes.
	 */
	void keepText (int id, final String key)
	{
		((EditText) findViewById (id)).addTextChangedListener (new TextWatcher () {
			public void beforeTextChanged (CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
			}

			// Runs on every edit, so each keystroke stores the whole field text; apply writes
			// asynchronously.
			public void afterTextChanged (Editable s)
			{
				prefs.edit ().putString (key, s.toString ()).apply ();
			}
		});
	}

	/**
	 * Saves the state of the toggle as it changes.
	 */
	void keepToggle (int id, final String key)
	{
		((CompoundButton) findViewById (id)).setOnCheckedChangeListener ((toggle, checked) -> prefs.edit ().putBoolean (key, checked).apply ());
	}


	public void onStart ()
	{
		n_onStart ();
	}

	private void n_onStart ()
	{
		super.onStart ();
		((EditText) findViewById (R.id.firstNameInput)).setText (prefs.getString ("firstName", ""));
		((EditText) findViewById (R.id.lastNameInput)).setText (prefs.getString ("lastName", ""));
		((EditText) findViewById (R.id.emergencyNumberInput)).setText (prefs.getString ("emergencyNumber", ""));
		((CompoundButton) findViewById (R.id.satelliteMapToggle)).setChecked (prefs.getBoolean ("satelliteMap", false));
		((CompoundButton) findViewById (R.id.systemNotificationsToggle)).setChecked (prefs.getBoolean ("systemNotifications", false));
		SeekBar radius = findViewById (R.id.searchRadiusSeekBar);
		// With nothing stored, the layout's own progress is the default, so it is kept as is.
		radius.setProgress (prefs.getInt ("searchRadius", radius.getProgress ()));
		// setProgress does not report a value equal to the current one, so the label is set
		// directly; fromUser is false because the code, not the user, set it.
		n_onProgressChanged (radius, radius.getProgress (), false);
		showContacts (contacts ());
	}

	/**
	 * The saved emergency contacts, in the order added, each a [name, telephone] pair.
	 */
	JSONArray contacts ()
	{
		try {
			// An empty store reads as [], so the list starts empty; a stored value looks like
			// [["name","number"]].
			return new JSONArray (prefs.getString ("emergencyContacts", "[]"));
		} catch (JSONException e) {
			// The string is only ever written from a JSONArray, so a parse failure means damaged
			// stored data and becomes an unchecked error.
			throw new IllegalStateException (e);
		}
	}

	void saveContacts (JSONArray contacts)
	{
		// Writing and then redrawing keeps the screen matched to what is stored after each add or
		// delete.
		prefs.edit ().putString ("emergencyContacts", contacts.toString ()).apply ();
		showContacts (contacts);
	}

	/**
	 * Shows one row each emergency contact, or the label that there is none.
	 */
	void showContacts (final JSONArray contacts)
	{
		LinearLayout list = findViewById (R.id.emergencyContactsList);
		// Clearing first stops repeated calls from stacking duplicate rows.
		list.removeAllViews ();
		findViewById (R.id.noEmergencyContactsLabel).setVisibility (contacts.length () == 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < contacts.length (); i++) {
			// A final copy of i lets each row's delete listener remember its own position.
			final int index = i;
			JSONArray contact = contacts.optJSONArray (i);
			View row = getLayoutInflater ().inflate (R.layout.emergencycontact, list, false);
			((TextView) row.findViewById (R.id.nameText)).setText (contact.optString (0));
			((TextView) row.findViewById (R.id.telephoneText)).setText (contact.optString (1));
			row.findViewById (R.id.deleteEmergencyContactButton).setOnClickListener (button -> {
				// Removing shifts later entries down; saveContacts redraws every row, so the
				// remaining rows get fresh indexes. For example, deleting index 1 of three moves
				// the third entry to index 1.
				contacts.remove (index);
				saveContacts (contacts);
			});
			list.addView (row);
		}
	}


	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private void n_onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult (requestCode, resultCode, data);
		// A cancelled picker or another request leaves the list unchanged.
		if (requestCode != PICK_CONTACT || resultCode != RESULT_OK)
			return;
		// The projection fixes the column order, so column 0 is the display name and column 1 the
		// number.
		Cursor picked = getContentResolver ().query (data.getData (), new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// Only the first row is used; put returns the same array, so the new pair goes on the end
		// of the loaded list.
		if (picked.moveToFirst ())
			saveContacts (contacts ().put (new JSONArray ().put (picked.getString (0)).put (picked.getString (1))));
		picked.close ();
	}


	/**
	 * progress is the new progress and fromUser is true only when the user moved the bar.
	 */
	public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
	{
		n_onProgressChanged (seekBar, progress, fromUser);
	}

	private void n_onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
	{
		((TextView) findViewById (R.id.searchRadiusSeekBarValue)).setText (progress + " km");
	}


	public void onStartTrackingTouch (SeekBar seekBar)
	{
		n_onStartTrackingTouch (seekBar);
	}

	private void n_onStartTrackingTouch (SeekBar seekBar)
	{
	}


	public void onStopTrackingTouch (SeekBar seekBar)
	{
		n_onStopTrackingTouch (seekBar);
	}

	private void n_onStopTrackingTouch (SeekBar seekBar)
	{
		// The radius is stored once, when a drag ends, not on every step.
		prefs.edit ().putInt ("searchRadius", seekBar.getProgress ()).apply ();
	}

	/**
	 * Holds strong references to objects handed in, keeping them reachable from this activity
	 * until monodroidClearReferences empties it; it is created on first add.
	 */
	ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
