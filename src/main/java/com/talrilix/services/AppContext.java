/*
 * Holds one process-wide Context, stored as the application context on first creation. Later
 * getInstance(c) calls ignore c, and getInstance() returns null until one has run.
 */
package com.talrilix.services;

import android.content.Context;

public class AppContext 
{
	private Context context;
	private static AppContext appContext;
	
	public static AppContext getInstance() {
		return AppContext.appContext;
	}
	
	
	public static AppContext getInstance( Context c ) {
		if (AppContext.appContext == null) {
			AppContext.appContext = new AppContext(c);
		} 
		return AppContext.appContext;
	}
	private AppContext(Context c) {
		this.context = c.getApplicationContext();
    }
	
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * Stores the given context as is, without taking its application context.
	 */
	public void setContext(Context c) {
		this.context = c;
	}
}
