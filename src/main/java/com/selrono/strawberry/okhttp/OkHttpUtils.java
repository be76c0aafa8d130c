/*
 * Lazily creates one shared holder for a single OkHttpClient; getInstance is synchronized so
 * concurrent first calls still create only one. cancelTag cancels calls built with that tag, which
 * GetBuilder.call attaches.
 */
package com.selrono.strawberry.okhttp;

import com.squareup.okhttp.OkHttpClient;

/**
 * 共享的OkHttpClient
 */
public class OkHttpUtils
{
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance()
    {
        if (instance == null)
        {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient()
    {
        return client;
    }

    public void cancelTag(Object tag)
    {
        client.cancel(tag);
    }
}
