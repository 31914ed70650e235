/*
 * Runs the app's start-up under Robolectric and saves what appears on screen as PNG files. It
 * starts GameServer and asks the package manager for the launcher intent, so the activity class
 * comes from the manifest rather than being hard-coded. It then drives that activity through its
 * full setup and idles the main looper. After that, launch() hands each window's decor view to
 * draw(), which writes the window on its own and also paints it onto one shared screen bitmap. The
 * order of those calls sets the layering in screen.png: the activity first, then a dim layer, then
 * any dialog.
 */
package com.game.music.bwcg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: with the game server stand-in running, Android's part is played by Robolectric. It
 * creates the Application, starts the manifest's launcher activity, and writes what then shows
 * to target/launch/ (activity.png, dialog.png, and screen.png with the dialog over the activity).
 * Run with: mvn -B test -Dtest=LaunchRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        // The launched activity may talk to the server as soon as it is set up, so the server has
        // to be running first.
        GameServer.ensureStarted();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass makes the launch fail right here with a ClassCastException if the manifest's
        // launcher is not an Activity.
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Runs the tasks that setup posted to the main looper, so anything shown from a posted
        // task, such as a dialog, exists before drawing starts.
        shadowOf(Looper.getMainLooper()).idle();

        File out = new File("target/launch");
        // The return value is ignored, so an existing directory is fine, and its files are
        // overwritten.
        out.mkdirs();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The composite bitmap is sized to the display, and draw() lays every window out at
        // exactly this size.
        Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        draw(activity.getWindow().getDecorView(), canvas, new File(out, "activity.png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing gets drawn; a created but dismissed dialog leaves
        // screen.png as the activity alone.
        if (dialog != null && dialog.isShowing()) {
            // Paints translucent black (alpha 0x99) over the activity that is already on the
            // canvas, so the dialog stands out above a dimmed background.
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, new File(out, "dialog.png"));
        }
        write(screen, new File(out, "screen.png"));
        System.out.println("launched " + activityClass.getSimpleName() + ", dialog shown: "
                + (dialog != null && dialog.isShowing()) + ", pictures in " + out.getAbsolutePath());
    }

    /** Lays the window out at the screen size, writes it alone, and draws it onto the screen. */
    private static void draw(View decor, Canvas screen, File file) throws Exception {
        // Measures and lays out the view at the canvas size with EXACTLY specs, so the window
        // fills the whole picture no matter what size it would choose.
        int width = screen.getWidth();
        int height = screen.getHeight();
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        write(bitmap, file);
        // The window is drawn onto the screen after its own file is written, so each earlier layer
        // shows underneath it.
        screen.drawBitmap(bitmap, 0, 0, null);
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (OutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
