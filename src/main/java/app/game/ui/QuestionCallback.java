/*
 * Turns the outcome of a question request into updates on the GameViewModel, which it reaches
 * through the QuestionLoadCallback it is given. A failure posts an error ApiResult. A success
 * posts the question and also its currentWin and totalWin counts.
 */
package app.game.ui;

import com.game.music.bwcg.api.data.Question;
import com.game.music.bwcg.api.data.QuestionResponse;
import com.game.music.bwcg.game.GameViewModel;

import app.network.auth.ApiResult;
import app.network.auth.ResultListener;

/**
 * Reports question loads with the same codes QuestionResultObserver reads: 2 for failure, 1 for
 * success.
 */
public class QuestionCallback implements ResultListener {
    public final GameDataSource.Callback callback;

    /**
     * Only callback is kept, not gameDataSource, and callback must be a
     * GameViewModel.QuestionLoadCallback or both handlers throw ClassCastException.
     */
    public QuestionCallback(GameDataSource gameDataSource, GameDataSource.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        GameViewModel vm = ((GameViewModel.QuestionLoadCallback) callback).viewModel;
        vm.questionResult.postValue(new ApiResult(2, null, code, message));
    }

    @Override
    public void onSuccess(Object data) {
        QuestionResponse response = (QuestionResponse) data;
        Question question = response.question;
        GameViewModel vm = ((GameViewModel.QuestionLoadCallback) callback).viewModel;
        vm.questionResult.postValue(new ApiResult(1, question, 0, "success"));
        vm.currentWin.postValue(question.currentWin);
        vm.totalWin.postValue(question.totalWin);
    }
}
