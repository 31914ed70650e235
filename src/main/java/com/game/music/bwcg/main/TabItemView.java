/*
 * One tab of the bottom bar: it reads its key, icon and label from the custom XML attributes, then
 * inflates tab_item_view into itself and fills the icon and label views.
 */
package com.game.music.bwcg.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.music.bwcg.R;

public class TabItemView extends RelativeLayout {

    public final ImageView icon;
    public final TextView label;

    /**
     * Key that BottomNavView files this tab under; it is null when the tabKey attribute is absent.
     */
    public final String tabKey;

    public TabItemView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        // Lets the children draw outside this view's bounds.
        setClipChildren(false);
        TypedArray attrs = context.getResources().obtainAttributes(attributeSet,
                R.styleable.TabItemView);
        tabKey = attrs.getString(R.styleable.TabItemView_tabKey);
        Drawable imageRes = attrs.getDrawable(R.styleable.TabItemView_tabIcon);
        String labelText = attrs.getString(R.styleable.TabItemView_tabLabel);
        // All values are read out before recycling, since the TypedArray must not be used
        // afterwards.
        attrs.recycle();

        LayoutInflater.from(context).inflate(R.layout.tab_item_view, this);
        icon = findViewById(R.id.icon);
        label = findViewById(R.id.label);
        icon.setImageDrawable(imageRes);
        label.setText(labelText);
    }

    public String getTabKey() {
        return tabKey;
    }
}
