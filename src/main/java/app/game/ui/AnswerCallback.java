/*
 * Relays the outcome of an answer request into the view model's answerResult LiveData as an
 * ApiResult. A failure gives code 2 with the error code and message, and a success gives code 1
 * with the returned question.
 */
package app.game.ui;

import com.game.music.bwcg.api.data.AnswerResponse;
import com.game.music.bwcg.game.GameViewModel;

import app.network.auth.ApiResult;
import app.network.auth.ResultListener;

public class AnswerCallback implements ResultListener {
    public final GameViewModel viewModel;

    public AnswerCallback(GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(int code, String message) {
        viewModel.answerResult.postValue(new ApiResult(2, null, code, message));
    }

    @Override
    public void onSuccess(Object data) {
        AnswerResponse response = (AnswerResponse) data;
        viewModel.answerResult.postValue(new ApiResult(1, response.question, 0, "success"));
    }
}
