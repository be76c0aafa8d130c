/*
 * Picks the request builder for an HTTP method.
 */
package com.selrono.strawberry.dao.enums;

import com.selrono.strawberry.okhttp.builder.GetBuilder;
import com.selrono.strawberry.okhttp.builder.OkHttpRequestBuilder;
import com.selrono.strawberry.okhttp.builder.PostFormBuilder;

/**
 * 请求方式
 */
public enum RequestEnum {
    GET, POST;

    /**
     * @return 新的请求构造器
     */
    public OkHttpRequestBuilder getRequestBuilder() {
        // Each call returns a new builder, so params and headers from one request never carry into
        // another; POST gets PostFormBuilder, which inherits GetBuilder's setters.
        return this == GET ? new GetBuilder() : new PostFormBuilder();
    }
}
