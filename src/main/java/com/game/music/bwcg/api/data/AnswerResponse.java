/*
 * Body of an answer reply; AnswerCallback reads its question.
 */
package com.game.music.bwcg.api.data;

public class AnswerResponse {
    public Question question;
}
