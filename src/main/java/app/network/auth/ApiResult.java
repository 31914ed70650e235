/*
 * Immutable holder pairing a result code and message with typed data.
 */
package app.network.auth;

public class ApiResult<T> {
    public final int code;
    public final T data;
    public final String message;

    public ApiResult(int code, T data, int flags, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }
}
