// Stand-in for the xUtils library: the error HttpUtils hands to RequestCallBack.onFailure
// (HTTP status code, or 0 for an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
