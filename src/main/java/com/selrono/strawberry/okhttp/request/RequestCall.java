/*
 * Enqueues one prepared request on the shared OkHttpClient and reports back through a
 * ViewResultCallback. A network failure, a non-2xx status or an unparsable body ends in onError;
 * otherwise the body becomes a ViewResult for onResponse, and onAfter follows in the same posted
 * Runnable.
 */
package com.selrono.strawberry.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.okhttp.ViewResultCallback;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.util.JsonUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 异步执行请求, 把返回解析为ViewResult后交给主线程的回调
 */
public class RequestCall
{
    private final Request request;

    public RequestCall(Request request)
    {
        this.request = request;
    }

    public void execute(final ViewResultCallback callback)
    {
        // Bound to the main looper explicitly, so execute can be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Request req, IOException e)
            {
                error(e);
            }

            @Override
            public void onResponse(Response response)
            {
                try
                {
                    // Read before the status check; string() also consumes and closes the body.
                    String body = response.body().string();
                    if (!response.isSuccessful())
                    {
                        // Turns an error status into an exception so it takes the same onError
                        // path, e.g. status 500 reports "HTTP 500".
                        throw new IOException("HTTP " + response.code());
                    }
                    final ViewResult result = JsonUtil.Json2T(body, ViewResult.class);
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e)
                {
                    // Also catches a failed parse, so it too ends in onError.
                    error(e);
                }
            }

            private void error(final Exception e)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onError(request, e);
                        callback.onAfter();
                    }
                });
            }
        });
    }
}
