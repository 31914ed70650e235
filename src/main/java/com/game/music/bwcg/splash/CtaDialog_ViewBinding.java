package com.game.music.bwcg.splash;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.a_2;

import com.game.music.bwcg.R;

public class CtaDialog_ViewBinding implements Unbinder {

    public CtaDialog_ViewBinding(CtaDialog target, View root) {
        target.title = a_2.b(root, R.id.title, "field 'title'", TextView.class);
        target.content = a_2.b(root, R.id.content, "field 'content'", TextView.class);
        target.confirmButton = a_2.b(root, R.id.confirm_btn, "field 'confirmButton'", TextView.class);
        target.denyButton = a_2.b(root, R.id.deny_btn, "field 'denyButton'", TextView.class);
    }
}
