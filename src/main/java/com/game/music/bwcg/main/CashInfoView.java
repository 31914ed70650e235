package com.game.music.bwcg.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The cash info bar on the main screen.
 */
public class CashInfoView extends LinearLayout {
    public CashInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
