/*
 * Static helpers that read and write boolean, int and string values in one private
 * SharedPreferences file named by kSharePrefence. Each setter calls commit(), which writes to
 * storage synchronously on the calling thread before returning. Each getter returns the given
 * default when the key is missing.
 */
package com.talrilix.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
	
	public static final String kSharePrefence = "com.talrilix";
	

	public static void setPrefBoolean(String prefName, boolean value, Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(kSharePrefence, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putBoolean(prefName, value);
		editor.commit();
	}
	
	public static boolean getPrefBoolean(String prefName, boolean defaultValue, Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(kSharePrefence, Context.MODE_PRIVATE);
		// If the key was stored with another type, SharedPreferences throws ClassCastException
		// instead of returning the default. The same holds for getPrefInt and getPrefString.
		return sp.getBoolean(prefName, defaultValue);
	}
	
	public static void setPrefInt(String prefName, int value, Context context) {
		SharedPreferences sp = context.getSharedPreferences(kSharePrefence, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
				
		editor.putInt(prefName, value);
		editor.commit();
	}
	
	public static int getPrefInt(String prefName, int defaultValue, Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(kSharePrefence, Context.MODE_PRIVATE);
		return sp.getInt(prefName, defaultValue);
	}
	
	
	public static void setPrefString(String prefName, String value, Context context) {
		SharedPreferences sp = context.getSharedPreferences(kSharePrefence, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
				
		editor.putString(prefName, value);
		editor.commit();
	}
	
	public static String getPrefString(String prefName, String defaultValue, Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(kSharePrefence, Context.MODE_PRIVATE);
		return sp.getString(prefName, defaultValue);
	}
	
}
