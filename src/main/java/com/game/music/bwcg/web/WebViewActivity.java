/*
 * Shows a web page with a back button and a title bar. The url and title come either from query
 * parameters of the intent's data URI or from string extras, and in the extras case the url is
 * URL-decoded. The WebView gets JavaScript, DOM storage, a BridgeWebViewClient and a JsBridge
 * named "LeoBridge" before the url is loaded. onDestroy detaches the bridge from this activity.
 */
package com.game.music.bwcg.web;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.util.LogUtils;
import app.web.BridgeWebViewClient;
import app.web.JsBridge;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.game.music.bwcg.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {

    public static final int defaultCode = 0;
    @BindView(R.id.web_comment_view)
    public WebView mWebView;

    @BindView(R.id.back_btn)
    public ImageView backButton;

    @BindView(R.id.title)
    public TextView titleView;
    /**
     * Starts empty and is replaced by whatever the intent supplies, which may be null.
     */
    public String title = "";
    public String url;
    public JsBridge bridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        ButterKnife.bind(this, getWindow().getDecorView());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // getQueryParameter already returns the decoded value, so this path skips URLDecoder;
            // a missing parameter gives null.
            url = uri.getQueryParameter("url");
            title = uri.getQueryParameter("title");
            Log.e("WebViewActivity", url + " " + title);
        } else {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            try {
                // Turns %xx escapes into characters and '+' into a space, so "a%2Fb+c" becomes
                // "a/b c".
                url = URLDecoder.decode(url, "UTF8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.error("WebViewActivity", "decode url "+url+" error!", e);
            }
        }
        titleView.setText(title);
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for pages to call the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new BridgeWebViewClient(this));
        bridge = new JsBridge(this, mWebView);
        // Registered before loadUrl, because an interface added later becomes visible to pages
        // only after the next load.
        mWebView.addJavascriptInterface(bridge, "LeoBridge");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.loadUrl(url);

    }

    @Override
    public void onDestroy() {
        Log.d("WebViewActivity", "onDestroy");
        super.onDestroy();
        if (bridge != null) {
            Handler handler = bridge.handler;
            if (handler != null) {
                // Drops the bridge's pending messages so none of them run after the activity is
                // gone.
                handler.removeCallbacksAndMessages(null);
            }
            bridge.activity = null;
        }

    }
}
