/*
 * Reacts to each answerResult update. Code 2 shows a short failure toast, and code 1 says whether
 * the answer was right and asks the view model for the next question. Any other code does nothing.
 */
package app.game.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.game.music.bwcg.R;
import com.game.music.bwcg.api.data.Question;
import com.game.music.bwcg.game.GameFragment;

import app.network.auth.ApiResult;
import app.util.UiUtils;

import java.util.Objects;

public final class AnswerResultObserver implements Observer {
    public final GameFragment fragment;
    public AnswerResultObserver(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        ApiResult apiResult = (ApiResult) object;
        Objects.requireNonNull(fragment);
        if (apiResult.code == 2) {
            UiUtils.showToast(fragment.getContext(), R.string.error_get_question_data_failed, Toast.LENGTH_SHORT);
        } else if (apiResult.code == 1) {
            Question question = Objects.requireNonNull((Question) apiResult.data);
            // The question's bingo flag picks the text: false shows the wrong-answer message and
            // true shows the correct-answer one.
            UiUtils.showToast(fragment.requireContext(), !question.bingo ? "回答错误" : "回答正确", Toast.LENGTH_SHORT);
            fragment.viewModel.loadNextQuestion();
        }
    }
}
