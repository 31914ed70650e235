/*
 * Rebuilds its rows for each Question: one inflated TextView per answer, and a tap on a row
 * submits that answer's index through the fragment's view model.
 */
package com.game.music.bwcg.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.music.bwcg.R;
import com.game.music.bwcg.api.data.Question;

import app.game.ui.AnswerSelectListener;

/**
 * One row per answer of the current question; a tap submits that answer.
 */
public class AnswerListView extends LinearLayout {

    /**
     * Declares no methods; the click handler casts the listener to AnswerSelectListener to reach
     * the fragment.
     */
    public interface AnswerListener {

    }

    public AnswerListener answerListener;

    public AnswerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAnswerListener(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setQuestion(final Question question) {
        // Clears the previous question's rows so that answers don't pile up across questions.
        removeAllViews();
        for (int i = 0; i < question.answers.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.answer_item, this, false);
            item.setText(question.answers.get(i));
            // A final copy of the index for each lambda to capture; for answers [a, b, c], a tap
            // on b submits choice 1.
            final int choice = i;
            // With no listener set, a tap does nothing.
            item.setOnClickListener(v -> {
                // The listener is the fragment's AnswerSelectListener.
                if (answerListener != null) {
                    ((AnswerSelectListener) answerListener).fragment.viewModel.submitAnswer(question, choice);
                }
            });
            addView(item);
        }
    }
}
