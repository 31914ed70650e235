package com.game.music.bwcg.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.a_2;

import com.game.music.bwcg.R;

public class WebViewActivity_ViewBinding implements Unbinder {

    public WebViewActivity_ViewBinding(WebViewActivity target, View root) {
        target.backButton = a_2.b(root, R.id.back_btn, "field 'backButton'", ImageView.class);
        target.titleView = a_2.b(root, R.id.title, "field 'titleView'", TextView.class);
        target.mWebView = a_2.b(root, R.id.web_comment_view, "field 'mWebView'", WebView.class);
    }
}
