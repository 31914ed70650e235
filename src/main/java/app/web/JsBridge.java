package app.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * The object that pages in WebViewActivity reach as LeoBridge.
 */
public class JsBridge {
    public Activity activity;
    public final WebView webView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
