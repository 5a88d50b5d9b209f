package com.talrilix.tools;

/**
 * Tells whether the app's screens are out of sight. Activities report their onPause and onResume
 * here, and DropBoxService uploads photos only while the app is in the background. It is a flag,
 * not a count: a second pause in a row changes nothing.
 */
public class BackgroundFlag {

	// Read by DropBoxService's timer thread, written on the UI thread.
	private static volatile boolean activityInBackground = false;

	public static boolean isActivityInBackground() {
		return activityInBackground;
	}

	public static void activityPaused() {
		activityInBackground = true;
	}

	public static void activityResumed() {
		activityInBackground = false;
	}
}
