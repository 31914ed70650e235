package com.game.music.bwcg.api.data;

/**
 * The server's reply envelope: code 0 is success, data holds the payload.
 */
public class HttpResponse<T> {
    public int code;
    public String msg;
    public T data;
}
