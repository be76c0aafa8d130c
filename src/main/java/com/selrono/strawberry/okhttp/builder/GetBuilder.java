/*
 * Collects url, tag, headers and query params and turns them into a RequestCall for a GET. Setters
 * return this for chaining; build assembles the URL, and call adds headers and tag, a step
 * PostFormBuilder reuses for its form POST.
 */
package com.selrono.strawberry.okhttp.builder;

import com.selrono.strawberry.okhttp.request.RequestCall;
import com.selrono.strawberry.okhttp.utils.Exceptions;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET请求, 参数放在url的查询串中; 值为null的参数不提交
 */
public class GetBuilder extends OkHttpRequestBuilder
{
    @Override
    public OkHttpRequestBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public OkHttpRequestBuilder tag(Object tag)
    {
        this.tag = tag;
        return this;
    }

    @Override
    public OkHttpRequestBuilder headers(Map<String, String> headers)
    {
        // Replaces any earlier headers and keeps the caller's map itself, so a later addHeader
        // writes into it; params behaves the same way.
        this.headers = headers;
        return this;
    }

    @Override
    public OkHttpRequestBuilder addHeader(String key, String val)
    {
        if (headers == null)
        {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public OkHttpRequestBuilder params(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    @Override
    public OkHttpRequestBuilder addParams(String key, String val)
    {
        if (params == null)
        {
            // LinkedHashMap keeps insertion order, so query parameters appear in the order they
            // were added.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build()
    {
        if (url == null)
        {
            Exceptions.illegalArgument("url can not be null.");
        }
        // A query already in url is kept and params are appended after it, e.g. ?a=1 plus b=2
        // gives ?a=1&b=2.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null)
        {
            for (Map.Entry<String, String> e : params.entrySet())
            {
                // A null value leaves the key out entirely; an empty string is still sent.
                if (e.getValue() != null)
                {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return call(new Request.Builder().url(builder.build()));
    }

    /**
     * 加上headers和tag
     */
    protected RequestCall call(Request.Builder builder)
    {
        if (headers != null)
        {
            builder.headers(Headers.of(headers));
        }
        // The tag set here is what OkHttpUtils.cancelTag matches.
        return new RequestCall(builder.tag(tag).build());
    }
}
