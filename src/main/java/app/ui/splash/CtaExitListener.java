/*
 * Exit button of the privacy dialog: dismisses the dialog first, then finishes the activity that
 * owns it.
 */
package app.ui.splash;

import android.view.View;

import com.game.music.bwcg.splash.CtaDialog;

/**
 * 隐私协议退出按钮：关闭对话框并结束所在的 Activity。
 */
public final class CtaExitListener implements View.OnClickListener {

    public final CtaDialog dialog;

    public CtaExitListener(CtaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.getOwnerActivity().finish();
    }
}
