/*
 * RequestCall runs onAfter after onError or onResponse; it does nothing unless overridden, so it
 * suits cleanup shared by both outcomes.
 */
package com.selrono.strawberry.okhttp;

import com.selrono.strawberry.service.ViewResult;
import com.squareup.okhttp.Request;

/**
 * 请求结果回调, 均在主线程执行; onAfter 最后执行
 */
public abstract class ViewResultCallback
{
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(ViewResult result);

    public void onAfter()
    {
    }
}
