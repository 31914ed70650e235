/*
 * Shows one question at a time. onCreateView binds the views and click listeners, and
 * onViewCreated subscribes observers to the view model's results and then starts the first fetch.
 * When a question arrives, QuestionResultObserver calls onQuestionLoaded to retire the last player
 * before it binds a new one, while showError switches the screen to the error layout. The player
 * field and the preload manager's two maps together track which holder owns the clip that is
 * playing.
 */
package com.game.music.bwcg.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.game.music.bwcg.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import app.cache.VideoPreloadManager;
import app.game.ui.AnswerResultObserver;
import app.game.ui.AnswerSelectListener;
import app.game.ui.CorrectCountObserver;
import app.game.ui.HiltGameFragment;
import app.game.ui.NextClickListener;
import app.game.ui.QuestionResultObserver;
import app.game.ui.QuestionNumberObserver;
import app.music.game.core.host.HostCallback;

/**
 * The game tab: plays the question's clip, lists its answers and moves on after each answer.
 */
public class GameFragment extends HiltGameFragment {
    public HostCallback hostCallback;
    /**
     * Must be non-null by the time a question loads, because QuestionResultObserver rejects null
     * and onQuestionLoaded dereferences it.
     */
    public VideoPreloadManager videoPreloadManager;
    public GameViewModel viewModel;
    /**
     * The player bound to mPlayerView; null before the first question and after onQuestionLoaded.
     */
    public ExoPlayer player;

    public PlayerView mPlayerView;
    public TextView mQuestionTitle;
    public TextView mQuestionNumberTv;
    public TextView mCorrectNumberTv;
    public View mQuestionLayout;
    public View mQuestionNumberLayout;
    public View mErrorLayout;
    public AnswerListView mAnswerListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        mPlayerView = view.findViewById(R.id.player_view);
        mQuestionTitle = view.findViewById(R.id.question_title);
        mQuestionNumberTv = view.findViewById(R.id.question_number);
        mCorrectNumberTv = view.findViewById(R.id.correct_number);
        mQuestionLayout = view.findViewById(R.id.question_layout);
        mQuestionNumberLayout = view.findViewById(R.id.question_number_layout);
        mErrorLayout = view.findViewById(R.id.error_layout);
        mAnswerListView = view.findViewById(R.id.answer_list);
        view.findViewById(R.id.next_btn).setOnClickListener(new NextClickListener(this));
        // The listener's fragment is read back by AnswerListView's click handler to submit
        // answers.
        mAnswerListView.setAnswerListener(new AnswerSelectListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the fragment, not its view, so the same GameViewModel and its results outlive
        // a re-created view.
        viewModel = new ViewModelProvider(this).get(GameViewModel.class);
        // Observers are tied to the view lifecycle, so no result reaches view fields after the
        // view is destroyed.
        viewModel.questionResult.observe(getViewLifecycleOwner(), new QuestionResultObserver(this));
        viewModel.answerResult.observe(getViewLifecycleOwner(), new AnswerResultObserver(this));
        viewModel.currentWin.observe(getViewLifecycleOwner(), new QuestionNumberObserver(this));
        viewModel.totalWin.observe(getViewLifecycleOwner(), new CorrectCountObserver(this));
        // Starts the fetch only after all observers are attached; its result arrives through
        // questionResult.
        viewModel.loadNextQuestion();
    }

    /**
     * The reverse of QuestionResultObserver's success branch, which makes these four views visible
     * again.
     */
    public void showError() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mQuestionLayout.setVisibility(View.GONE);
        mQuestionNumberLayout.setVisibility(View.GONE);
        mCorrectNumberTv.setVisibility(View.GONE);
    }

    /**
     * Hands the previous question's player back to the pool, or releases it when the pool is full.
     */
    public void onQuestionLoaded() {
        // On the first question there is no player to retire.
        if (player == null) {
            return;
        }
        // Unlinks the player from playersByPlayer first; a player that isn't registered there is
        // still stopped and detached, but it is neither pooled nor released.
        VideoPreloadManager.PlayerHolder holder = videoPreloadManager.playersByPlayer.remove(player);
        player.stop();
        mPlayerView.setPlayer(null);
        if (holder != null) {
            // Drops the URL entry that points at this holder, so the stopped player can no longer
            // be found by URL.
            videoPreloadManager.playersByUrl.values().remove(holder);
            // When release returns false the pool keeps nothing, so the player is released
            // outright.
            if (!videoPreloadManager.holderPool.release(holder)) {
                holder.player.release();
            }
        }
        // Cleared so that the next call returns early until a new player is stored.
        player = null;
    }
}
