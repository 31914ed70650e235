package app.web;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * Keeps page loads inside the activity's WebView.
 */
public class BridgeWebViewClient extends WebViewClient {
    public final Activity activity;

    public BridgeWebViewClient(Activity activity) {
        this.activity = activity;
    }
}
