/*
 * Applies each questionResult update to the game screen. Code 2 shows the error state and a toast.
 * Code 1 reveals the question views, attaches a playing ExoPlayer for the question's video and
 * fills in the title and answers. The player is taken first from the manager's per-URL cache, then
 * from its pool, and otherwise newly built; pool and new players get the video source and are
 * prepared here.
 */
package app.game.ui;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.game.music.bwcg.R;
import com.game.music.bwcg.api.data.Question;
import com.game.music.bwcg.game.GameFragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import app.cache.VideoPreloadManager;
import app.util.UiUtils;
import app.network.auth.ApiResult;
import preload.PreloadCenter;

import java.util.Objects;

public final class QuestionResultObserver implements Observer {
    public final GameFragment fragment;

    public QuestionResultObserver(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        ApiResult apiResult = (ApiResult) object;
        Objects.requireNonNull(fragment);
        // Any code other than 2 or 1 leaves the screen unchanged.
        if (apiResult.code == 2) {
            fragment.showError();
            UiUtils.showToast(fragment.getContext(), R.string.error_get_question_data_failed, Toast.LENGTH_SHORT);
        } else if (apiResult.code == 1) {
            fragment.mErrorLayout.setVisibility(View.GONE);
            fragment.mQuestionLayout.setVisibility(View.VISIBLE);
            fragment.mQuestionNumberLayout.setVisibility(View.VISIBLE);
            fragment.mCorrectNumberTv.setVisibility(View.VISIBLE);
            // A success must carry a Question; a null one throws here, after the layouts have
            // already been made visible.
            final Question question = Objects.requireNonNull((Question) apiResult.data);
            fragment.onQuestionLoaded();
            VideoPreloadManager videoPreloadManager = fragment.videoPreloadManager;
            String videoUrl = question.videoUrl;
            Objects.requireNonNull(videoPreloadManager);
            // 构建Player
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalThreadStateException("call this method is main thread");
            }
            VideoPreloadManager.PlayerHolder playerHolder = null;
            // A URL mapped to null passes containsKey but still falls through to the pool path.
            if (videoPreloadManager.playersByUrl.containsKey(videoUrl)) {
                // 已经创建过Player，从缓存中获取出来
                if ((playerHolder = videoPreloadManager.playersByUrl.get(videoUrl)) != null) {
                    Log.d("PlayerManager", "acquire preload player");
                }
            }
            if (playerHolder == null) {
                // 没有缓存的Player
                PreloadCenter preloadCenter = videoPreloadManager.preloadCenter;
                Objects.requireNonNull(preloadCenter);
                Log.d("PreloadCenter", "remove PreloadBy Url");
                // This message goes to the preload center's control handler before the pool is
                // asked, and the log line above names it a removal by URL.
                Message message = Message.obtain();
                message.what = 2;

                PreloadCenter.PreloadMessage preloadMessage = new PreloadCenter.PreloadMessage();
                preloadMessage.url = videoUrl;
                message.obj = preloadMessage;
                preloadCenter.controlHandler.sendMessage(message);
                playerHolder = videoPreloadManager.holderPool.acquire();
                if (playerHolder != null) {
                    Log.d("PlayerManager", "acquire pool player");
                    playerHolder.player.setMediaSource(videoPreloadManager.createMediaSource(videoUrl));
                    playerHolder.player.prepare();
                }
            }
            // The holder from buildPlayer is used without a null check.
            if (playerHolder == null) {
                playerHolder = videoPreloadManager.buildPlayer();
                playerHolder.player.setMediaSource(videoPreloadManager.createMediaSource(videoUrl));
                Log.d("PlayerManager", "acquire new player");
                playerHolder.player.prepare();
            }
            ExoPlayer player = playerHolder.player;
            // Every path registers the player against its holder in playersByPlayer.
            videoPreloadManager.playersByPlayer.put(player, playerHolder);
            // The player is paused, rewound and attached to the view before playWhenReady is set
            // again, so a cached player starts the video from 0 ms and REPEAT_MODE_ONE loops it.
            player.setPlayWhenReady(false);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.seekTo(0L);
            fragment.mPlayerView.setPlayer(player);
            player.setPlayWhenReady(true);
            fragment.player = player;
            fragment.mQuestionTitle.setText(question.title);
            fragment.mAnswerListView.setQuestion(question);
        }
    }

}
