/*
 * A token string and its id, as a login reply issues them.
 */
package com.game.music.bwcg.api.data;

public class Token {
    public String token;
    public String id;
}
