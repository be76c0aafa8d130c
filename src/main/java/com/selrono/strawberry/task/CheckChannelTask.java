/*
 * Asks whether the given version is published on a fixed client and channel. Unless the answer
 * equals "false", it calls showXiaomiUI on the MainActivity instance, and failures change nothing.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;

public class CheckChannelTask extends BaseTask {

    private BaseAppCompatActivity activity;
    private String code;

    public CheckChannelTask(BaseAppCompatActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    /**
     * client and channel are fixed values; only version varies, and it is sent over GET.
     */
    public void request(int tag) {
        putParam("client", "Android");
        putParam("channel", "xiaomi");
        putParam("version", "" + code);
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/strawberry/Android/publish/check";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null && mViewResult.getResult() != null) {
            // Only a result equal to the String "false" skips the call. "true", any other text, or
            // a non-String value such as Boolean.FALSE all reach showXiaomiUI, and a null result
            // does nothing.
            if (!mViewResult.getResult().equals("false")) {
                MainActivity.getActivity(MainActivity.class).showXiaomiUI();
            } else if (!mViewResult.getResult().equals("true")) {
            }
        }
    }

    @Override
    public void doFail(String msg) {
        //不做任何操作
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
