package com.game.music.bwcg.api.data;

import java.util.List;

/**
 * One quiz question: its clip, its answers and the player's counters after it.
 */
public class Question {
    public String logId;
    public String title;
    public String videoUrl;
    public List<String> answers;
    /** Set in a submit reply: whether the chosen answer was right. */
    public boolean bingo;
    /** The number of this question. */
    public int currentWin;
    /** Right answers so far. */
    public int totalWin;
}
