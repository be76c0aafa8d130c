/*
 * Runs a computation on a new background thread and, if a callback was set, passes the value to
 * that callback on the main thread. AsyncJobBuilder collects both parts, create copies them into a
 * fresh job, and start launches the job.
 */
package com.selrono.strawberry.util;

import android.os.Handler;
import android.os.Looper;

/** Runs an action on a new thread and hands its result to the main thread. */
public class AsyncJob<T> {
    private AsyncAction<T> action;
    private AsyncResultAction<T> resultAction;

    public interface AsyncAction<T> {
        T doAsync();
    }

    public interface AsyncResultAction<T> {
        void onResult(T result);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so doAsync must not touch views; the value is held
                // final so the posted runnable can capture it.
                final T result = action.doAsync();
                if (resultAction != null) {
                    // Without a callback the result is dropped; with one, a Handler on the main
                    // looper runs onResult on the UI thread whichever thread called start.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            resultAction.onResult(result);
                        }
                    });
                }
            }
        }).start();
    }

    public static class AsyncJobBuilder<T> {
        private AsyncAction<T> action;
        private AsyncResultAction<T> resultAction;

        public AsyncJobBuilder<T> doInBackground(AsyncAction<T> action) {
            this.action = action;
            return this;
        }

        public AsyncJobBuilder<T> doWhenFinished(AsyncResultAction<T> resultAction) {
            this.resultAction = resultAction;
            return this;
        }

        public AsyncJob<T> create() {
            AsyncJob<T> job = new AsyncJob<T>();
            job.action = action;
            job.resultAction = resultAction;
            return job;
        }
    }
}
