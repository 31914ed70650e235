/*
 * Payload of a question fetch, holding one Question.
 */
package com.game.music.bwcg.api.data;

public class QuestionResponse {
    public Question question;
}
