/*
 * Full-window, non-cancelable consent dialog. onCreate binds its views and turns one range of the
 * consent text into a link that opens WebViewActivity on a privacy page. It then attaches the
 * agree and exit listeners to the two buttons, while the hosting activity's listener is kept in
 * clickListener.
 */
package com.game.music.bwcg.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.splash.CtaAgreeListener;
import app.ui.splash.CtaExitListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.game.music.bwcg.R;
import com.game.music.bwcg.web.WebViewActivity;

public class CtaDialog extends Dialog {

  /**
   * Callback from the hosting activity; SplashActivity and SimpleMainActivity act on it only for
   * BUTTON_POSITIVE.
   */
  public final DialogInterface.OnClickListener clickListener;

  @BindView(R.id.title)
  public TextView title;

  @BindView(R.id.content)
  public TextView content;

  @BindView(R.id.confirm_btn)
  public TextView confirmButton;

  @BindView(R.id.deny_btn)
  public TextView denyButton;

  public CtaDialog(Activity activity, DialogInterface.OnClickListener clickListener) {
    super(activity, R.style.defaultDialogStyle);
    // Needed because the link handler calls getOwnerActivity, which would otherwise return null
    // for this dialog.
    setOwnerActivity(activity);
    this.clickListener = clickListener;
    // Neither the back key nor touches outside the dialog dismiss it.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cta_dialog);
    // Views exist only after setContentView, so binding must follow it.
    ButterKnife.bind(this, getWindow().getDecorView());
    String ctaText = getContext().getString(R.string.cta_text);
    SpannableString spannableString = new SpannableString(ctaText);
    ClickableSpan privacySpan = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        Context activity = getOwnerActivity();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "http://privacy.example/bwcg_privacy.html");
        // WebViewActivity shows this as its header text; both extras arrive through its extras
        // branch, where the url is URL-decoded.
        intent.putExtra("title", "\u9690\u79c1\u534f\u8bae");
        activity.startActivity(intent);
      }
    };

    // Links characters 49 to 54 of cta_text (end exclusive); the string must be at least 55 chars
    // long, or setSpan throws IndexOutOfBoundsException.
    spannableString.setSpan(privacySpan, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    content.setText(spannableString);
    // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
    content.setMovementMethod(LinkMovementMethod.getInstance());

    confirmButton.setOnClickListener(new CtaAgreeListener(this));
    denyButton.setOnClickListener(new CtaExitListener(this));
    createPartBottomDialog(this);
  }

  private void createPartBottomDialog(Dialog dialog) {
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Both set to MATCH_PARENT, so the dialog window covers the screen; setNavigationBarColor
    // exists only from Lollipop on.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setNavigationBarColor(Color.BLACK);
    }
  }
}
