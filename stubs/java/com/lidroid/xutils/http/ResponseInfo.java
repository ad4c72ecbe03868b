// Stand-in for the xUtils library: a successful answer of HttpUtils; result is the body String
// (send) or the File written (download).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
