/*
 * Draws outlined text using two TextViews. An unattached copy built from the same attributes is
 * drawn first in white with a filled stroke, and this view's own text is then drawn over it.
 * Measure, layout and layout params are passed on to the copy so both texts line up.
 */
package com.game.music.bwcg.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.UiUtils;

public class StrokeTextView extends AppCompatTextView {

    // drawn underneath this view to render the text outline
    public TextView textView = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        textView = new TextView(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = textView.getPaint();
        // The stroke is centred on the glyph edges, so the white outline reaches about half of
        // dp2px(2.0F) beyond each glyph.
        paint.setStrokeWidth(UiUtils.dp2px(2.0F));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(getGravity());
        textView.draw(canvas);

        // Drawn after the copy so this view's fill sits on top of the white outline.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        textView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence outlineText = textView.getText();
        // Copies the text only when it differs. For example, after setText("Hi") the next measure
        // sees the copy's old text, copies "Hi" and schedules a redraw.
        if (outlineText == null || !outlineText.equals(getText())) {
            textView.setText(getText());
            postInvalidate();

        }
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        textView.setLayoutParams(params);
        super.setLayoutParams(params);
    }
}
