// Stand-in for the xUtils library: the error HttpUtils hands to RequestCallBack.onFailure
// (its message names the HTTP status or the I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
