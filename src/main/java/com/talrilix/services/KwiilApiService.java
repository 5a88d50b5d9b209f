/*
 * Builds the request on a background thread, reads the whole response body from the input or error
 * stream, and turns it into either a link or an error text. Exactly one of the two callbacks is
 * then posted to the main looper. Both executor and handler are static, so every caller shares
 * them.
 */
package com.talrilix.services;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the PIX payment-link provider: POSTs {saleId, customerId} as JSON and reads the link
 * from the answer's "link". The request runs off the main thread; the callback runs on it.
 */
public class KwiilApiService {

	private static final String PIX_LINK_URL = "https://pix.example/pix/link";
	/**
	 * A single thread, so requests from all callers run one at a time in the order they were made.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface ApiCallback {
		void onSuccess(String link);
		void onError(String message);
	}

	public static void getPixPaymentLink(int saleId, int customerId, ApiCallback callback) {
		executor.execute(() -> {
			String link = null;
			String error = null;
			try {
				JSONObject request = new JSONObject();
				request.put("saleId", saleId);
				request.put("customerId", customerId);
				HttpURLConnection connection = (HttpURLConnection) new URL(PIX_LINK_URL).openConnection();
				connection.setReadTimeout(15000);
				connection.setConnectTimeout(15000);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setDoOutput(true);
				OutputStream os = connection.getOutputStream();
				os.write(request.toString().getBytes(StandardCharsets.UTF_8));
				os.close();
				int responseCode = connection.getResponseCode();
				// Codes of 400 and up have their body on the error stream, which can be null; the
				// read loop checks for that.
				InputStream is = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; is != null && (n = is.read(buffer)) > 0; ) body.write(buffer, 0, n);
				connection.disconnect();
				String response = body.toString("UTF-8");
				// Only 200 counts as success, so a 201 below 400 ends up as an error text with its
				// body; a reply without "link" throws and is reported through onError.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					link = new JSONObject(response).getString("link");
				} else {
					error = "HTTP " + responseCode + " " + response;
				}
			} catch (Exception e) {
				Log.e("KwiilApiService", "getPixPaymentLink: " + e);
				// The concatenation turns a null message into the text "null", so onError always
				// gets a non-null string.
				error = "" + e.getMessage();
			}
			final String result = link;
			final String message = error;
			mainHandler.post(() -> {
				if (result != null) callback.onSuccess(result);
				else callback.onError(message);
			});
		});
	}
}
