/* Stand-in for xUtils (com.lidroid.xutils), which is not served: only the members the pay SDK calls. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
