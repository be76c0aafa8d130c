// Stand-in for the Qiniu Android SDK's UploadManager: a multipart form POST (token, key, file) to the
// upload host, through the JVM's proxy settings; the handler runs on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class UploadManager {
    private static final String UPLOAD_URL = "http://up.qiniu.example/";
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Ignores options and posts the whole file in one request; Qiniu's manager honours the options
     * (progress, mime type, cancelling), retries failed requests and uploads big files in chunks.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("token", token);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(UPLOAD_URL).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(-1, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.body().string());
                } catch (Exception e) {
                }
                deliver(response.code(), json);
            }

            private void deliver(final int status, final JSONObject json) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, new ResponseInfo(status), json);
                    }
                });
            }
        });
    }
}
