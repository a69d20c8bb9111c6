/*
 * Receives the raw reply text, failure message and end of a request.
 */
package com.brirodor.app.http;

public interface HttpResponseCallBack {

    void onSuccess(String result);

    void onFailed(String result);

    void onFinished();

}
