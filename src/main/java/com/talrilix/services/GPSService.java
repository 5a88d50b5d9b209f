package com.talrilix.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's current position from LocationManager: the newest last known location of the GPS
 * and network providers, kept up to date by location updates until closeGPS. isLocationAvailable
 * tells whether latitude and longitude hold a position. After closeGPS, getLocation starts again.
 */
public class GPSService implements LocationListener {

	// Updates at most every 10 seconds or 10 meters.
	private static final long MIN_TIME_BW_UPDATES = 10000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final LocationManager locationManager;
	private Location location;
	private double latitude;
	private double longitude;

	public boolean isLocationAvailable = false;

	public GPSService(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Reads the position; the updates come on the calling thread's Looper (the UI thread's). */
	public void getLocation() {
		findLocation(null);
	}

	/**
	 * Reads the position from a thread that has no Looper of its own; the updates come on the main
	 * Looper.
	 */
	public void getLocationWithLooper() {
		findLocation(Looper.getMainLooper());
	}

	private void findLocation(Looper looper) {
		if (locationManager == null) {
			return;
		}
		String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
		try {
			for (String provider : providers) {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				if (looper == null) {
					locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				} else {
					locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, looper);
				}
				setLocation(locationManager.getLastKnownLocation(provider));
			}
		} catch (SecurityException e) {
			Log.e("GPSService", "Location permission not granted: " + e);
		} catch (Exception e) {
			Log.e("GPSService", "Error getting location: " + e);
		}
	}

	/** Keeps the newer of the current and the given position. */
	private synchronized void setLocation(Location newLocation) {
		if (newLocation == null || (location != null && newLocation.getTime() < location.getTime())) {
			return;
		}
		location = newLocation;
		latitude = newLocation.getLatitude();
		longitude = newLocation.getLongitude();
		isLocationAvailable = true;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Stops the location updates. */
	public void closeGPS() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		setLocation(newLocation);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
