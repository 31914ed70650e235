/*
 * Assigns CtaDialog's four bound TextViews from the root and nulls them on unbind, after which the
 * binding holds no dialog.
 */
package com.game.music.bwcg.splash;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.game.music.bwcg.R;

public class CtaDialog_ViewBinding implements Unbinder {
    public CtaDialog target;


    public CtaDialog_ViewBinding(CtaDialog target, View root) {
        this.target = target;
        // Each lookup throws if the root lacks the id or the view found is not a TextView, so
        // cta_dialog must contain all four.
        target.title = Utils.findRequiredViewAsType(root, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(root, R.id.content, "field 'content'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(root, R.id.confirm_btn, "field 'confirmButton'", TextView.class);
        target.denyButton = Utils.findRequiredViewAsType(root, R.id.deny_btn, "field 'denyButton'", TextView.class);
    }

    @Override
    public void unbind() {
        CtaDialog target = this.target;
        // A second unbind throws, since the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.title = null;
        target.content = null;
        target.confirmButton = null;
        target.denyButton = null;
    }
}
