/* Stand-in for xUtils (com.lidroid.xutils), which is not served: only the members the pay SDK calls. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
