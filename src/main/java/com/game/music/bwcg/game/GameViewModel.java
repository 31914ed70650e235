/*
 * Sits between the data source's API and the fragment. loadNextQuestion and submitAnswer each
 * enqueue a call whose callbacks post an ApiResult to the LiveData fields that GameFragment
 * observes, so all results reach the UI through those fields.
 */
package com.game.music.bwcg.game;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.game.music.bwcg.api.data.Question;

import app.game.ui.GameDataSource;
import app.game.ui.AnswerCallback;
import app.game.ui.QuestionCallback;
import app.network.auth.ApiCallback;
import app.network.auth.ApiResult;

/**
 * Loads questions and submits answers; the fragment observes the results.
 */
public class GameViewModel extends ViewModel {
    public final GameDataSource dataSource;
    /**
     * Code 1 carries the loaded Question as data and code 2 a failure; QuestionResultObserver
     * ignores any other code.
     */
    public final MutableLiveData<ApiResult> questionResult = new MutableLiveData<>();
    /**
     * Posted by AnswerCallback: code 1 with the reply's Question, or code 2 with null data and the
     * error's code and message.
     */
    public final MutableLiveData<ApiResult> answerResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> currentWin = new MutableLiveData<>();
    public final MutableLiveData<Integer> totalWin = new MutableLiveData<>();

    public GameViewModel(GameDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @SuppressWarnings("unchecked")
    public void loadNextQuestion() {
        // ApiCallback adapts the HTTP reply for a ResultListener, and QuestionCallback gets the
        // data source together with the QuestionLoadCallback that holds this view model.
        dataSource.api.fetchQuestions().enqueue(
                new ApiCallback<>(new QuestionCallback(dataSource, new QuestionLoadCallback(this))));
    }

    @SuppressWarnings("unchecked")
    public void submitAnswer(Question question, int choice) {
        // Sends the question's logId, the chosen index and that answer's text; a choice outside
        // answers makes get throw before any request is made.
        dataSource.api.submitAnswer(question.logId, choice, question.answers.get(choice))
                .enqueue(new ApiCallback<>(new AnswerCallback(this)));
    }

    public static class QuestionLoadCallback implements GameDataSource.Callback {
        public final GameViewModel viewModel;

        public QuestionLoadCallback(GameViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }
}
