/*
 * Fetches the global registration config for the Android client and hands it to whichever screen
 * asked for it. request sends a single client parameter by GET. doSuccess parses the result into
 * RegisterGlobalModel and continues only when both purposes and statuses are present. It then
 * stores the raw JSON in PropertiesUtil under SpKey.RegisterGlobalModel and calls setConfig on the
 * matching RegisterInfoActivity or PersonEditActivity. The stored Activity is used only for its
 * type; the instance actually called is looked up through BaseAppCompatActivity.getActivity.
 */
package com.selrono.strawberry.task;

import android.app.Activity;

import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.bootstrap.RegisterGlobalModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.PersonEditActivity;
import com.selrono.strawberry.ui.activity.RegisterInfoActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;
import com.selrono.strawberry.util.PropertiesUtil;

public class ConfigTask extends BaseTask {
    private Activity activity;

    public ConfigTask(Activity activity) {
        this.activity = activity;
    }

    public void request(int suc) {
        putParam("client", "Android");
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/register/global/config";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {

        if(null == mViewResult || null == mViewResult.getResult()){
            LogUtil.d_msg("ConfigTask-mViewResult=null-or-mViewResult.getResult()=null");
        }else{
            RegisterGlobalModel registerGlobalModel = JsonUtil.Json2T(mViewResult.getResult().toString(), RegisterGlobalModel.class);
            // Both lists must be non-null; a model missing either one is logged and is neither
            // saved nor delivered.
            if(null != registerGlobalModel &&
                    null != registerGlobalModel.getPurposes() &&
                    null != registerGlobalModel.getStatuses()){
                //赋值
                PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.RegisterGlobalModel,mViewResult.getResult().toString());
                LogUtil.d_msg("Save-SpKey.RegisterGlobalModel-Success");
                // Saving happens first, so the cache holds the config even if delivery fails here;
                // a NullPointerException from the lookup or from setConfig is caught and dropped.
                try {
                    // Activities of any other type get nothing beyond the saved cache.
                    if(activity instanceof RegisterInfoActivity){
                        BaseAppCompatActivity.getActivity(RegisterInfoActivity.class).setConfig(registerGlobalModel);
                    }else if(activity instanceof PersonEditActivity){
                        BaseAppCompatActivity.getActivity(PersonEditActivity.class).setConfig(registerGlobalModel);
                    }
                }catch (NullPointerException e){

                }
            }else{
                LogUtil.d_msg("registerGlobalModel==null");
            }
        }
    }


    @Override
    public void doFail(String error) {
        LogUtil.d_msg("ConfigTask_doFail");
        try {
            // Uses the same type dispatch as doSuccess; any other activity type only gets the log
            // line above.
            if(activity instanceof RegisterInfoActivity){
                BaseAppCompatActivity.getActivity(RegisterInfoActivity.class).postConfigFail();
            }else if(activity instanceof PersonEditActivity){
                BaseAppCompatActivity.getActivity(PersonEditActivity.class).postConfigFail();
            }
        }catch (NullPointerException e){

        }
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
