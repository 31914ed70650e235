package app.ui.splash;

import android.content.DialogInterface;
import android.view.View;

import com.game.music.bwcg.splash.CtaDialog;

/**
 * 隐私协议同意按钮：通知对话框的监听器后关闭对话框。
 */
public final class CtaAgreeListener implements View.OnClickListener {

    public final CtaDialog dialog;

    public CtaAgreeListener(CtaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Reports the click as the positive button before dismissing the dialog.
        dialog.clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
