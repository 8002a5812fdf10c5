/*
 * Reports one request's outcome under its tag: the parsed result on success, or a code and
 * message.
 */
package com.fentalio.callback;

public interface HttpCallBack<T> {
    void success(String TAG, T result);

    void failed(String TAG, int code, String msg);
}
