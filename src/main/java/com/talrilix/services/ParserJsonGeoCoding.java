package com.talrilix.services;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON reply (the geocoding lookups of ReverseGeoCoding). It blocks, and a failed
 * request or a reply that is not a JSON object throws to the caller.
 */
public class ParserJsonGeoCoding {

	public static JSONObject getJSONfromURL(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(response.toString());
		} finally {
			connection.disconnect();
		}
	}
}
