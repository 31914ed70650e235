/*
 * Login reply payload, holding the issued Token.
 */
package com.game.music.bwcg.api.data;

public class LoginResponse {
    public Token token;
}
