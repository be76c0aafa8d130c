/*
 * Reuses GetBuilder's setters and its call step but replaces build, so params go into a
 * form-encoded body instead of the query string.
 */
package com.selrono.strawberry.okhttp.builder;

import com.selrono.strawberry.okhttp.request.RequestCall;
import com.selrono.strawberry.okhttp.utils.Exceptions;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * POST请求, 参数以x-www-form-urlencoded表单提交; 值为null的参数不提交
 */
public class PostFormBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        if (url == null)
        {
            Exceptions.illegalArgument("url can not be null.");
        }
        FormEncodingBuilder body = new FormEncodingBuilder();
        if (params != null)
        {
            for (Map.Entry<String, String> e : params.entrySet())
            {
                // Null values are skipped here too, so a key with a null value never reaches the
                // body.
                if (e.getValue() != null)
                {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        // url is passed as a plain string, so any query already in it is sent unchanged alongside
        // the form body.
        return call(new Request.Builder().url(url).post(body.build()));
    }
}
