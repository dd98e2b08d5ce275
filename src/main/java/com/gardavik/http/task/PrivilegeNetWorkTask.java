/*
 * Runs one DXAPIDataMode call for activity lists, recommendations, activity use, feedback and
 * comments. The call is chosen by the Integer tag in params[1], and its result is handed to
 * IBindData in onPostExecute. params[0] gives the Context and optional callback, no Context means
 * a null result, and tags not exempted by isBackgroundNetWorkTask stop when no session id is
 * stored. Several cases pass a DXPage or a model object to the data mode alongside the request
 * string. Tags 148, 79 and 37 return straight from the switch instead of breaking, which gives the
 * same result, and unknown tags go to the superclass.
 */
package com.gardavik.http.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXRecommendActivity;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXPreferences;

import java.util.ArrayList;

public class PrivilegeNetWorkTask extends NetWorkTask {

	private int mTag;
	private Context mContext;
	private IBindData mBindData;

	@Override
	protected Object doInBackground(Object... params) {

		// Independent checks, so an object that is both IBindData and Context fills both fields.
		if (params[0] instanceof IBindData) {
			mBindData = (IBindData) params[0];
		}

		if (params[0] instanceof Context) {
			mContext = (Context) params[0];
		}

		// This return happens before mTag is assigned, so a callback would get tag 0 and null.
		if (mContext == null) {
			return null;
		}
		Object returnObject = null;
		DXAPIDataMode mode = new DXAPIDataMode(mContext);
		DXPreferences preferences = DXPreferences.getInstance(mContext);
		// params[1] must be a non-null Integer, or the cast and unboxing throw.
		mTag = (Integer) params[1];
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("PrivilegeNetWorkTask 当前联网tag ： " + mTag);
		}

		// 过滤不用检测session的方法
		if (!isBackgroundNetWorkTask(mTag)) {
			// Its result is not used; the session id read next decides whether the call proceeds.
			isCheckSessionAvailable(mContext, preferences, mode);

			if (TextUtils.isEmpty(preferences.getSessionId())) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("登录配置没有获取到session，终止逻辑向下执行 mTag" + mTag);
				}
				return null;
			}
		}

		// Every case relies on fixed positions in params from index 2 on; a value of the wrong
		// type throws ClassCastException.
		switch (mTag) {
		/**
		 * 获取我的活动列表
		 */
		case 40:

			String memberIDv = (String) params[2];
			String pagev = (String) params[3];
			String listRowv = (String) params[4];
			Handler handlerv = (Handler) params[5];
			// The DXPage is not part of the request string; it is handed to getMyActivityList next
			// to it.
			DXPage pagem = (DXPage) params[6];
			String latitudexa3 = (String) params[7];
			String longitudexa3 = (String) params[8];
			// Unboxed, so params[9] must be a non-null Integer.
			int coordinateType = (Integer) params[9];

			// 请求参数
			String request6b6 = DXRequestUtils
					.getMyActivityListOrPlaceHistoryRequest(memberIDv, pagev,
							listRowv, "", latitudexa3, longitudexa3, coordinateType);

			returnObject = mode
					.getMyActivityList(request6b6, handlerv, pagem);
			break;
		/**
		 * 获取推荐活动
		 */
		case 82:
			String latitude = (String) params[2];
			String longitude = (String) params[3];

			Handler handler711 = (Handler) params[4];
			String request711 = DXRequestUtils.getRecommendActivityRequest(
					latitude, longitude);

			returnObject = mode.getRecommendActivity(request711, handler711);

			break;
		case 96:
			String latitudeq = (String) params[2];
			String longitudeq = (String) params[3];

			Handler handler71 = (Handler) params[4];
			// Builds the same request as tag 82, but calls the overload that also takes the
			// DXRecommendActivity from params[5].
			DXRecommendActivity dxRecommendActivity = (DXRecommendActivity) params[5];
			String request72 = DXRequestUtils.getRecommendActivityRequest(
					latitudeq, longitudeq);
			returnObject = mode.getRecommendActivity(request72, handler71,
					dxRecommendActivity);

			break;

		/**
		 * 按城市获取可用活动列表
		 */
		case 36:

			String cityID = (String) params[2];
			String index36 = (String) params[3];
			String size36 = (String) params[4];
			Handler handler111 = (Handler) params[5];
			DXPage page36 = (DXPage) params[6];
			String latitude36 = (String) params[7];
			String longitude36 = (String) params[8];
			// arrangeID goes into the request string, while the arrangs list from params[10] goes
			// to the data mode with page36.
			String arrangeID = (String) params[9];
			ArrayList<DXArrange> arrangs = (ArrayList<DXArrange>) params[10];

			String request7221 = DXRequestUtils
					.getActivityAvailableByCityIDRequeset(cityID, index36,
							size36, latitude36, longitude36, arrangeID);
			returnObject = mode
					.getActivityAvailableByCityID(request7221, handler111,
							page36, arrangs);

			break;

		// 使用我的活动
		case 39:

			String activityID = (String) params[2];
			String merchantID = (String) params[3];
			String memberMobile = (String) params[4];
			Handler handler1111 = (Handler) params[5];

			// Kept as a boxed Integer, so the cast accepts a null params[6] here.
			Integer actionType = (Integer) params[6];
			String activityCode = (String) params[7];

			String requestUseActivity = DXRequestUtils.useMyActivityRequest(
					activityID, merchantID, memberMobile, actionType,
					activityCode);

			returnObject = mode.useMyActivity(requestUseActivity, handler1111);

			break;

		// 优惠活动消费成功反馈
		case 148:

			String feedbackActivityID = (String) params[2];
			String feedbackActivityCode = (String) params[3];
			String consumeMoney = (String) params[4];

			Handler handler4 = (Handler) params[5];

			// Returns directly instead of breaking; since only the return follows the switch, the
			// outcome matches the other cases. This tag reads params up to index 11, and indices 6
			// to 11 are cast inline after the Handler.
			return mode
					.activityUserFeedback(
							DXRequestUtils.activityUserFeedbackRequest(
									feedbackActivityID, feedbackActivityCode,
									consumeMoney, (String) params[6], (String) params[7],
									(String) params[8], (String) params[9],
									(String) params[10], (String) params[11]),
							handler4);

		// 活动评论
		case 79:
			String listActivityId = (String) params[2];
			// Index and size stay boxed Integers and go straight to getActivityComment without a
			// DXRequestUtils request.
			Integer commentIndex = (Integer) params[3];
			Integer commentSize = (Integer) params[4];

			Handler handlerd = (Handler) params[5];
			DXPage commentPage = (DXPage) params[6];

			return mode
					.getActivityComment(listActivityId, commentIndex,
							commentSize, handlerd, commentPage);

		// 添加我的活动
		case 37:

			String memberActivityId = (String) params[2];

			Handler handler500 = (Handler) params[3];

			// Returns the addMyActivity result directly, like tags 148 and 79.
			return mode.addMyActivity(
					DXRequestUtils.getAddMyActivityRequest(memberActivityId),
					handler500);

		// 删除用户活动
		case 38:
			String activityID0 = (String) params[2];
			Handler handler5000 = (Handler) params[3];

			String request1000123222 = DXRequestUtils
					.delMyActivityRequest(activityID0);

			returnObject = mode.delMyActivity(request1000123222, handler5000);
			break;

		default:
			// Any tag not listed above is handled by the superclass with the same params.
			returnObject = super.doInBackground(params);
			break;
		}

		return returnObject;
	}

	@Override
	protected void onPostExecute(Object result) {

		// The callback receives the tag with the result, which is null when the Context or the
		// session check stopped the call.
		if (mBindData != null) {
			mBindData.bindData(mTag, result);
		}
	}

	@Override
	protected void onCancelled() {
		// Only logs the tag after the superclass handling; no result is delivered from here.
		super.onCancelled();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("FocusNetWorkTask 当前连接的线程已取消，tag = " + mTag);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
