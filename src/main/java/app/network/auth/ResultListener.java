package app.network.auth;

/**
 *  自定义异步回调
 */
public interface ResultListener<T> {
    /**
     * 请求成功的返回值
     * @param data 业务数据
     */
    void onSuccess(T data);

    /**
     * 请求失败的错误码和错误详情
     * @param code 错误码
     * @param message 错误详情
     */
    void onError(int code, String message);
}
