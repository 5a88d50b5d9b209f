/*
 * Looks up a street address, city and country for a latitude/longitude pair through the Google
 * Geocoding JSON endpoint and keeps them in fields for the getters. Call getAddress before reading
 * the getters. Each call first resets all three fields to empty strings, so a lookup that fails or
 * returns a status other than OK leaves them empty.
 */
package com.talrilix.services;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReverseGeoCoding {

	private String Address1;

	private String City;

	private String Country;

	public ReverseGeoCoding() {
		Address1 = "";
		City = "";
		Country = "";
	}

	public void getAddress(String strLatitude, String strLongitude) {
		Address1 = "";
		City = "";
		Country = "";
		JSONObject jsonObj = null;
		try {
			String URL = "https://maps.googleapis.com/maps/api/geocode/json?";
			String url = URL + "latlng=" + strLatitude + "," + strLongitude
					+ "&key=YOUR_API_KEY";
			// The coordinate strings are concatenated into the query as given.
			jsonObj = ParserJsonGeoCoding.getJSONfromURL(url);

			String Status = jsonObj.getString("status");
			if (Status.equalsIgnoreCase("OK")) {
				JSONArray Results = jsonObj.getJSONArray("results");
				// Only the first result is used; any others are ignored.
				JSONObject firstResult = Results.getJSONObject(0);
				JSONArray address_components = firstResult.getJSONArray("address_components");

				for (int i = 0; i < address_components.length(); i++) {
					JSONObject component = address_components.getJSONObject(i);
					String long_name = component.getString("long_name");
					JSONArray mtypes = component.getJSONArray("types");
					// Only the first type listed for each component decides which field it fills.
					String Type = mtypes.getString(0);

					if (!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || long_name != "") {
						if (Type.equalsIgnoreCase("street_number")) {
							Address1 = long_name;
						} else if (Type.equalsIgnoreCase("route")) {
							// With the street number listed before the route, "12" then "Main St"
							// gives Address1 "Main St 12".
							Address1 = long_name + " " + Address1;
						} else if (Type.equalsIgnoreCase("locality")) {
							City = long_name;
						} else if (Type.equalsIgnoreCase("country")) {
							Country = long_name;
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAddress1() {
		return Address1;
	}

	public String getCity() {
		return City;
	}

	public String getCountry() {
		return Country;
	}
}
