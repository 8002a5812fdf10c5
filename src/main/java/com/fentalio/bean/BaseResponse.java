/*
 * Generic envelope of a server reply: a numeric status code, message text and a typed result
 * payload.
 */
package com.fentalio.bean;

public class BaseResponse<T> {
    public int code;
    public String msg;
    public T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
