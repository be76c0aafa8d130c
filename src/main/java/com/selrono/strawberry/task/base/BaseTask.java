/*
 * Runs a request through a builder the caller supplies, setting the subclass URL and the string
 * parameters gathered with putParam. Replies arrive through ViewResultCallback as a ViewResult.
 * That result goes to doSuccess, and then the listener receives getEntity. Errors reach doFail and
 * the listener, and onAfter runs doAfter and then the listener's doAfter. The parameter map lives
 * as long as the task, so values carry over between requests.
 */
package com.selrono.strawberry.task.base;

import com.selrono.strawberry.okhttp.ViewResultCallback;
import com.selrono.strawberry.okhttp.builder.OkHttpRequestBuilder;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTask<T> {
	// 设置listener
	public void setTaskListener(TaskListener<T> listener) {
		this.listener = listener;
	}

	// 此对象回掉的监听
	private TaskListener<T> listener;

	/**
	 * The builder passed in decides how the request is sent. This method only sets the URL and
	 * parameters and then executes it.
	 */
	public void request(OkHttpRequestBuilder requestBuilder) {
		requestBuilder.url(this.getUrl())
				.params(mParams)
				.build()
				.execute(new ViewResultCallback() {
					@Override
					public void onError(Request request, Exception exception) {
						// The error text is the exception's message.
						String error = exception.getMessage();
						LogUtil.e("postFail", "" + exception);
						LogUtil.e("postFail", "" + request.tag());
						LogUtil.d_msg(request.httpUrl()+"");
						// doFail sees the possibly null message. The listener gets the fallback
						// text instead of null.
						BaseTask.this.doFail(error);
						if (listener != null) {
							if (error == null) {
								error = "服务未响应，请稍后再试";
							}
							listener.doFial(error);
						}
					}

					@Override
					public void onResponse(ViewResult mViewResult) {
						// A failing doSuccess, for example on a body that is not the expected
						// JSON, is printed and reported to doFail and the listener as a failure.
						try {
							try {
								BaseTask.this.doSuccess(mViewResult);
								if (listener != null) {
									listener.doSuccess(BaseTask.this.getEntity());
								}
							} catch (Exception e) {
								e.printStackTrace();
								String error = "服务未响应，请稍后再试";
								BaseTask.this.doFail(error);
								if (listener != null) {
									listener.doFial(error);
								}
							}
						} catch (Throwable e) {
						}
					}

					// The subclass's doAfter runs before the listener's, so subclass cleanup is
					// done by the time the listener reacts.
					@Override
					public void onAfter() {
						super.onAfter();
						doAfter();
						if (listener != null) {
							listener.doAfter();
						}
					}
				});
	}

	public abstract void doSuccess(ViewResult mViewResult) throws Exception;

	public abstract void doFail(String e);

	public abstract void doAfter();

	public abstract T getEntity();

	public abstract String getUrl();

	public interface TaskListener<T> {
		public void doSuccess(T t);

		public void doFial(String error);

		public void doAfter();
	}

	/**
	 * Never cleared here. putParam with an existing key replaces that value, and getParam hands
	 * out this same map, so a caller's changes reach the next request.
	 */
	private Map<String, String> mParams = new HashMap<>();

	public void putParam(String key, String value) {
		mParams.put(key, value);
	}

	public Map<String, String> getParam() {
		return mParams;
	}
}
