/*
 * Shows one news item passed in the "type" and "text" extras. When type is "html", text is
 * rendered as markup; any other type loads text as a URL. Load errors appear as a long toast with
 * the WebView's error description.
 */
package com.talrilix;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class NewsWebviewActivity extends GenericActivity {

    private WebView webView;
    private String type;
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_webview);


        webView = (WebView) findViewById(R.id.activity_news_webview);
        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view,
					int errorCode, String description, String failingUrl) {
				
				Toast.makeText(NewsWebviewActivity.this.getApplicationContext(), description, Toast.LENGTH_LONG).show();
			}
        });

        // With no extras the WebView stays blank.
        Bundle b = getIntent().getExtras();
        if (b != null) {
        	type = b.getString("type");
        	text = b.getString("text");
        	
        	if (type.equals("html")){
        		webView.loadData(text, "text/html", null);
        	}else{
                webView.loadUrl(text);
        	}
        }
    }
}
