/*
 * Assigns WebViewActivity's back button, title view and WebView from the root, and nulls them on
 * unbind.
 */
package com.game.music.bwcg.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.game.music.bwcg.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    public WebViewActivity target;


    public WebViewActivity_ViewBinding(WebViewActivity target, View root) {
        this.target = target;
        // findRequiredViewAsType throws if the root lacks the id or the view has a different type,
        // so webview_activity must contain all three views.
        target.backButton = Utils.findRequiredViewAsType(root, R.id.back_btn, "field 'backButton'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(root, R.id.title, "field 'titleView'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(root, R.id.web_comment_view, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) {
            // Unbinding twice throws, because the first call cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.backButton = null;
        target.titleView = null;
        target.mWebView = null;
    }
}
