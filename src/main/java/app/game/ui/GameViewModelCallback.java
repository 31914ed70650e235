package app.game.ui;

import com.game.music.bwcg.api.data.AnswerResponse;
import com.game.music.bwcg.game.GameViewModel;

import app.network.auth.ApiResult;
import app.network.auth.ResultListener;

/**
 * Maps answer outcomes to ApiResult codes: 2 with null data on failure, 1 with the question on
 * success.
 */
public class GameViewModelCallback implements ResultListener{
    public final GameViewModel viewModel;

    public GameViewModelCallback(GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(int i, String s) {
        viewModel.answerResult.postValue(new ApiResult(2, null, i, s));
    }

    @Override
    public void onSuccess(Object o) {
        AnswerResponse response = (AnswerResponse)o;
        // Success always uses code 0 and "success", whatever the server sent.
        viewModel.answerResult.postValue(new ApiResult(1, response.question, 0, "success"));
    }
}
