package com.d.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Stand-in for the async HTTP library's client: a POST runs on its own thread with Apache
 * HttpClient, and the handler hears the answer on the main thread.
 */
public class a {

    private String userAgent;

    /** user agent */
    public void a(String userAgent) {
        this.userAgent = userAgent;
    }

    /** POST */
    public void a(Context context, final String url, final HttpEntity entity, final String contentType,
            final h handler) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body = null;
                try {
                    HttpPost post = new HttpPost(url);
                    post.setHeader("User-Agent", userAgent);
                    post.setHeader("Content-Type", contentType);
                    post.setEntity(entity);
                    HttpResponse response = new DefaultHttpClient().execute(post);
                    status = response.getStatusLine().getStatusCode();
                    body = EntityUtils.toString(response.getEntity());
                    if (status >= 300) {
                        throw new java.io.IOException("HTTP " + status);
                    }
                    final int code = status;
                    final JSONObject json = new JSONObject(body);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.a(code, json);
                        }
                    });
                } catch (final Exception e) {
                    final int code = status;
                    final String text = body;
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // Headers are always null here, unlike the library.
                            handler.a(code, null, text, e);
                        }
                    });
                }
            }
        }).start();
    }
}
