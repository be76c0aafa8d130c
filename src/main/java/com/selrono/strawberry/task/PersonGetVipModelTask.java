/*
 * Loads the list of VIP packages with a plain GET and reports the outcome to PersonBuyVipActivity.
 * A good result goes out as a parsed list through postSuccess, and every other outcome goes out as
 * a message through postFail. doAfter closes the activity's loading dialog.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.dao.domain.user.VipModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.PersonBuyVipActivity;
import com.selrono.strawberry.util.JsonUtil;

import java.util.List;

/**
 * 获取VIP套餐列表
 */
public class PersonGetVipModelTask extends BaseTask {
	private PersonBuyVipActivity activity;

	public PersonGetVipModelTask(PersonBuyVipActivity activity) {
		this.activity = activity;
	}

	public void request(int index) {
		request(RequestEnum.GET.getRequestBuilder());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/api/strawberry/vip/package";
	}

	@Override
	public void doSuccess(final ViewResult mViewResult) throws Exception {
		if (null != mViewResult) {
			if (mViewResult.isOk()) {
				if(mViewResult.getResult()!=null) {
					// The result string is parsed as a JSON array into VipModel objects.
					List<VipModel> vipModels = JsonUtil.Json2List(mViewResult.getResult().toString(), VipModel.class);
					activity.postSuccess(vipModels);
				} else {
					// An OK response with no result is routed through doFail, so it reaches the
					// activity as postFail with a fixed message.
					doFail("服务端获取失败");
				}
			} else {
				// A not-OK response uses the server's error message, or a fixed text when that
				// message is null.
				activity.postFail(mViewResult.getErrorMsg()==null? "服务端获取失败":mViewResult.getErrorMsg());
			}
		} else {
			activity.postFail("服务端获取失败");
		}

	}

	@Override
	public void doFail(String msg) {
		activity.postFail(msg);
	}

	@Override
	public ViewResult getEntity() {
		return null;
	}

	@Override
	public void doAfter() {
		activity.dismissLoadingDialog();
	}

}
