/*
 * Request parameters for the xUtils HTTP client, created from a request URI.
 */
package com.brirodor.app.http;

import org.xutils.http.RequestParams;

public class HttpRequestParams extends RequestParams {
    public HttpRequestParams(String uri) {
        super(uri);
    }
}
