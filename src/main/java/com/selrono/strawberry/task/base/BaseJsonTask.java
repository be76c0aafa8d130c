/*
 * Posts a JSON string to the URL a subclass gives, with one required header pair and an optional
 * second pair. The call runs asynchronously through OkHttp. A readable reply is parsed into a
 * ViewResult, passed to the subclass's doSuccess, and then the listener receives whatever
 * getEntity returns. A failure gives the raw message to doFail and a non-null message to the
 * listener. putHeader must be called before request, and putHeader2 is optional.
 */
package com.selrono.strawberry.task.base;

import android.os.Handler;
import android.os.Looper;

import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * T is the type getEntity produces, and it is what TaskListener.doSuccess receives.
 */
public abstract class BaseJsonTask<T> {
	/**
	 * Each task instance builds and keeps its own OkHttpClient.
	 */
	private OkHttpClient client = new OkHttpClient();
	// 设置listener
	public void setTaskListener(TaskListener<T> listener) {
		this.listener = listener;
	}

	// 此对象回掉的监听
	private TaskListener<T> listener;

	public void request(String param) {
		RequestBody body = RequestBody.create(JSON, param);
		Request request=null;
		// A null second header key selects the single-header request. headerKey is added on both
		// branches, so putHeader is a precondition of request.
		if(headerKey1==null){
			request = new Request.Builder().url(this.getUrl())
				.post(body).addHeader(headerKey, headerValue)
				.build();
		}else{
			request = new Request.Builder().url(this.getUrl())
				.post(body).addHeader(headerKey, headerValue).addHeader(headerKey1, headerValue1)
				.build();
		}

		// OkHttp calls back on a worker thread; doSuccess, doFail and the listener run on the main
		// thread, as BaseTask's do.
		final Handler handler = new Handler(Looper.getMainLooper());
		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(final Request request, final IOException exception) {
				// A call made off the main thread, whether from OkHttp or from onResponse's read
				// failure, reposts itself to the main looper and returns. The reposted pass then
				// finds the main looper and runs the body below.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onFailure(request, exception);
						}
					});
					return;
				}
				// The text passed on is the exception's message.
				String error = exception.getMessage();
				LogUtil.e("postFail", "" + exception);
				LogUtil.e("postFail", "" + request.tag());
				// doFail receives the message as it is, possibly null. Only the listener gets the
				// fallback text in place of null.
				BaseJsonTask.this.doFail(error);
				if (listener != null) {
                    if(error==null){
                        error="服务未响应，请稍后再试";
                    }
					listener.doFial(error);
				}
			}

			@Override
			public void onResponse(Response response) throws IOException {
                // A body that cannot be read goes to onFailure. A body that is not JSON reaches
                // doSuccess as null.
                try{
                    try {
                        String json = response.body().string();
                        // Reading and parsing happen on OkHttp's thread. Only the parsed result is
                        // carried into the posted Runnable.
                        final ViewResult result = JsonUtil.Json2T(json,ViewResult.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // doSuccess runs before getEntity so the subclass can build
                                    // its entity from the result first. If doSuccess throws, the
                                    // exception is printed and neither the listener nor doFail is
                                    // called.
                                    BaseJsonTask.this.doSuccess(result);
                                    if (listener != null) {
                                        listener.doSuccess(BaseJsonTask.this.getEntity());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (IOException e) {
                        // onFailure reposts itself to the main thread, so a read error is reported
                        // there like a network error.
                        onFailure(response.request(), e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                }
			}
		});
	}

	/**
	 * Throwing here skips the listener's doSuccess for this reply.
	 */
	public abstract void doSuccess(ViewResult mViewResult) throws Exception;

	public abstract void doFail(String e);

	/**
	 * Read immediately after doSuccess returns, on the main thread.
	 */
	public abstract T getEntity();

	public abstract String getUrl();

	public interface TaskListener<T> {
		public void doSuccess(T t);

		public void doFial(String error);
	}

	/**
	 * Media type of every request body that request builds.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private String headerKey;
	private String headerValue;
	/**
	 * Sets the header pair sent with every request, and replaces any earlier pair.
	 */
	public void putHeader(String key, String value) {
		this.headerKey=key;
		this.headerValue=value;
	}

	private String headerKey1;
	private String headerValue1;
	/**
	 * Once a non-null key is set here, each later request carries both header pairs.
	 */
	public void putHeader2(String key, String value) {
		this.headerKey1=key;
		this.headerValue1=value;
	}
}
