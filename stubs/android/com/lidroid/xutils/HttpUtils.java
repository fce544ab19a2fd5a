/*
 * Stand-in for xUtils (com.lidroid.xutils), which is not served: only the members the pay SDK
 * calls. send() hands the request to Apache HttpClient on a background thread and reports the
 * reply on the main thread, a reply other than 2xx or a failed connection through onFailure.
 * Plain http only: Android's own old org.apache.http classes shadow HttpClient's TLS socket factory.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Returns nothing here, while xUtils returns a handler whose cancel() stops the request, so a
     * request sent to this stub cannot be cancelled.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        // The callback gets only onSuccess or onFailure, whereas xUtils also calls onStart before
        // the request and onLoading while data moves.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequestBase request;
                if (method == HttpRequest.HttpMethod.POST) {
                    HttpPost post = new HttpPost(url);
                    if (params != null && params.getBodyEntity() != null) {
                        post.setEntity(params.getBodyEntity());
                    }
                    request = post;
                } else {
                    request = new HttpGet(url);
                }
                try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
                     CloseableHttpResponse response = client.execute(request)) {
                    final int status = response.getStatusLine().getStatusCode();
                    final String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (status / 100 == 2) {
                        onMain(() -> callBack.onSuccess(new ResponseInfo<String>(status, body)));
                    } else {
                        onMain(() -> callBack.onFailure(new HttpException(status, body, null), body));
                    }
                } catch (final IOException e) {
                    onMain(() -> callBack.onFailure(new HttpException(0, e.toString(), e), e.toString()));
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
