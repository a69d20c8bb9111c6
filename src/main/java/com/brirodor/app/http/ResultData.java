/*
 * Holds one API response: a numeric status, a message and a payload whose type T the caller
 * chooses. Gson fills the private fields directly, and the setters let code build a response by
 * hand.
 */
package com.brirodor.app.http;

/**
 * The API's answer: {"status":0,"msg":"...","data":...}, read by Gson through TypeToken<ResultData<T>>.
 */
public class ResultData<T> {

    private int status;

    private String msg;

    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
