/*
 * Starts the settings activity from onCreate and then finishes itself, so it is not left in the
 * back stack. The public onCreate only forwards to n_onCreate.
 */
package de.dalratix.android.docstop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Activity whose only callback, onCreate, is forwarded to n_onCreate: it shows the splash theme's
 * background, then opens the settings screen and finishes.
 */
public class SplashActivity
	extends Activity
	implements
		IGCUserPeer
{
	static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		// Registration happens once, when the class loads, before any instance can receive
		// onCreate.
		mono.android.Runtime.register ("de.dalratix.android.docstop.SplashActivity, docstop-android, Version=3.0.0.0, Culture=neutral, PublicKeyToken=null", SplashActivity.class, __md_methods);
	}

	public SplashActivity ()
	{
		super ();
		// The activation runs only for this exact class; a subclass makes its own call.
		if (getClass () == SplashActivity.class)
			TypeManager.Activate ("de.dalratix.android.docstop.SplashActivity, docstop-android, Version=3.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	public void onCreate (Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private void n_onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		startActivity (new Intent (this, SettingsActivity.class));
		// Finishing right after starting settings means Back from settings does not come here.
		finish ();
	}

	/**
	 * Holds strong references to objects handed in until monodroidClearReferences empties the
	 * list; it is created on first add.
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
