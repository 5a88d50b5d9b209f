/*
 * Opens a remote gallery page for one partner, route and customer in a WebView, with the int
 * extras placed into the URL query. Without an internet connection, it only shows a toast and
 * loads nothing.
 */
package com.talrilix.photos;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talrilix.GenericActivity;
import com.talrilix.R;
import com.talrilix.services.Log;
import com.talrilix.tools.Misc;

public class GalleryWebView extends GenericActivity {
	private WebView webViewGallery;
	private int routeId, partnerId, customerId, imagesNotSync, typeImage;
	private String route;
	private boolean hasInternet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_gallery_web_view);

		// Set to false when no connection is found, which skips all of the loading below.
		hasInternet = true;

		if (!Misc.isInternetAvailable(this)) {
			Toast.makeText(getApplicationContext(), getString(R.string.MSG_NO_INTERNET), Toast.LENGTH_LONG).show();
			hasInternet = false;
		}

		if (hasInternet) {

			// get route id from intent
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				routeId = extras.getInt("route");
				partnerId = extras.getInt("partner");
				customerId = extras.getInt("customer");
				imagesNotSync = extras.getInt("notSyncImages");
				typeImage = extras.getInt("typeImage");
				// Missing extras read as 0 from getInt. type is always 0 and tImage carries
				// typeImage, so partner 5, route 2, customer 9 and typeImage 1 give
				// partner=5&route=2&customer=9&type=0&tImage=1.
				route =  "https://app.gallery-host.example/FormGallery.aspx?partner="+partnerId+"&route="+routeId+"&customer="+customerId+"&type=0&tImage="+typeImage;
				Log.i("GalleryWebView", "route: " + route);
			}

			// A positive unsynced-image count shows a toast before the page loads.
			if (imagesNotSync > 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.MOD_IMAGES_PHOTOS_NO_SYNC), Toast.LENGTH_LONG).show();
			}
			webViewGallery = findViewById(R.id.photoGalleryWebView);
			webViewGallery.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					Toast.makeText(getApplicationContext(), description, Toast.LENGTH_LONG).show();
				}
			});

			webViewGallery.getSettings().setJavaScriptEnabled(true);
			webViewGallery.loadUrl(route);
		}
	}
}
