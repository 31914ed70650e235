/*
 * Tests GameFragment inside MainActivity against GameServer. The @Before method gets the running
 * server, and openGame() opens the main screen and waits until the fragment has a player, which
 * marks question 1 as loaded. The tests then click answers or next, and waitForQuestion polls
 * until the number and title match the server's item. Other tests cover a failed load, a failed
 * submit, null or unexpected observer values, and StrokeTextView's outline. The @After method
 * waits for in-flight HTTP calls, because the server and the token store are shared across tests.
 */
package com.game.music.bwcg.game;

import static com.game.music.bwcg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.game.music.bwcg.R;
import com.game.music.bwcg.api.data.Question;
import com.game.music.bwcg.main.MainActivity;
import com.game.music.bwcg.ui.StrokeTextView;
import com.google.android.exoplayer2.Player;

import app.game.ui.AnswerResultObserver;
import app.game.ui.CorrectCountObserver;
import app.network.auth.ApiResult;
import gameserver.GameServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    GameServer server;
    GameFragment game;

    @Before
    public void start() throws Exception {
        server = GameServer.ensureStarted();
    }

    private void openGame() throws Exception {
        MainActivity activity = com.game.music.bwcg.TestSupport.startMain();
        game = (GameFragment) activity.fragments.get("tag_game");
        // A non-null player is the sign that the first question has been fetched and its clip is
        // set up.
        waitFor("question 1", () -> game.player != null);
    }

    /**
     * The number and the title must both match, so a screen where only one of them has changed
     * does not pass. Number "2" is compared with server.items.get(1).
     */
    private void waitForQuestion(String number) throws Exception {
        waitFor("question " + number, () -> number.equals(game.mQuestionNumberTv.getText().toString())
                && game.mQuestionTitle.getText().toString().equals(server.items.get(Integer.parseInt(number) - 1).title));
    }

    @After
    public void settle() throws Exception {
        com.game.music.bwcg.TestSupport.settle();
    }

    @Test
    public void loadsTheFirstQuestionAndPlaysItsClip() throws Exception {
        openGame();
        assertTrue(game.mQuestionTitle instanceof StrokeTextView);
        assertEquals("这段旋律是什么音？", game.mQuestionTitle.getText().toString());
        assertEquals("1", game.mQuestionNumberTv.getText().toString());
        assertEquals("答对 0 题", game.mCorrectNumberTv.getText().toString());
        assertEquals(3, game.mAnswerListView.getChildCount());
        // Index 1 is the answer that the next test clicks to get the correct toast and a counter
        // of 1.
        assertEquals("La", ((android.widget.TextView) game.mAnswerListView.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, game.mQuestionLayout.getVisibility());
        assertEquals(View.GONE, game.mErrorLayout.getVisibility());
        assertSame(game.player, game.mPlayerView.getPlayer());
        // The player has been given the first question's clip, is set to start playing, and
        // repeats the one item.
        assertEquals("http://service.example/clips/clip1.wav",
                game.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(game.player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ONE, game.player.getRepeatMode());
    }

    @Test
    public void rightAndWrongAnswersToastAndMoveOn() throws Exception {
        openGame();
        game.mAnswerListView.getChildAt(1).performClick();
        waitForQuestion("2");
        assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
        assertEquals("答对 1 题", game.mCorrectNumberTv.getText().toString());
        // The answer submission is expected to be the second-to-last request, with the load of
        // question 2 after it. Its form carries the log id, the choice index and the answer text.
        assertEquals("log_id=1 choice=1 ans=La", submitted(server.requests.size() - 2));

        // Index 2 is a wrong choice: the correct count stays at 1, yet the game still moves on and
        // the player switches to the third question's clip.
        game.mAnswerListView.getChildAt(2).performClick();
        waitForQuestion("3");
        assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
        assertEquals("答对 1 题", game.mCorrectNumberTv.getText().toString());
        assertEquals("http://service.example/clips/clip3.wav",
                game.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    private String submitted(int index) {
        java.util.Map<String, String> form = server.requests.get(index);
        return "log_id=" + form.get("log_id") + " choice=" + form.get("choice") + " ans=" + form.get("ans");
    }

    @Test
    public void nextLoadsTheNextQuestionAndHandsThePlayerBack() throws Exception {
        openGame();
        // The manager is captured before the click, so the pool counts below are checked on the
        // same object.
        app.cache.VideoPreloadManager manager = game.videoPreloadManager;
        com.google.android.exoplayer2.ExoPlayer first = game.player;
        game.getView().findViewById(R.id.next_btn).performClick();
        waitForQuestion("2");
        // The first player went back to the pool and was taken again for question 2.
        assertSame(first, game.player);
        // A single player exists in total, which shows the next question reused the returned one
        // instead of creating a second.
        assertEquals(1, manager.playerCount);
        assertEquals(1, manager.playersByPlayer.size());
    }

    @Test
    public void failedLoadShowsTheError() throws Exception {
        // The server is stopped before the activity is built, and startMain() is not used because
        // it would start the server again, so the very first load fails.
        GameServer.stopRunning();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        game = (GameFragment) activity.fragments.get("tag_game");
        waitFor("error", () -> game.mErrorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, game.mQuestionLayout.getVisibility());
        assertEquals(activity.getString(R.string.error_get_question_data_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSubmitToastsAndStays() throws Exception {
        openGame();
        // Clears earlier toasts so that the wait below can only end on a toast from this submit.
        ShadowToast.reset();
        // The test expects the submit to fail once this flag is off.
        server.acceptTokens = false;
        game.mAnswerListView.getChildAt(0).performClick();
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(game.getString(R.string.error_get_question_data_failed), ShadowToast.getTextOfLatestToast());
        // After a failed submit, the fragment stays on question 1.
        assertEquals("1", game.mQuestionNumberTv.getText().toString());
    }

    @Test
    public void observersTreatNullAndOtherCodesAsDocumented() throws Exception {
        openGame();
        // A null count leaves the counter text at 0.
        new CorrectCountObserver(game).onChanged(null);
        assertEquals("答对 0 题", game.mCorrectNumberTv.getText().toString());
        int requests = server.requests.size();
        // A result with code 0 must not trigger any further request.
        new AnswerResultObserver(game).onChanged(new ApiResult<Question>(0, null, 0, "other"));
        // Runs any work the observer posted before the request count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void strokeTextViewDrawsAWhiteOutlineUnderItsText() throws Exception {
        MainActivity activity = com.game.music.bwcg.TestSupport.startMain();
        StrokeTextView view = new StrokeTextView(activity, null);
        view.setText("La");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 80);
        // One full draw pass runs before the inner text view's state is read.
        view.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
        assertEquals("La", view.textView.getText().toString());
        assertEquals(Color.WHITE, view.textView.getCurrentTextColor());
        assertEquals(Paint.Style.FILL_AND_STROKE, view.textView.getPaint().getStyle());
        assertTrue(view.textView.getPaint().getStrokeWidth() > 0);
        // The outline has its own Paint object, so its stroke style does not change the outer
        // view's paint.
        assertNotSame(view.getPaint(), view.textView.getPaint());
    }
}
