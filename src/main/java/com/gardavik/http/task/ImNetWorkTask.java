/*
 * Runs one DXAPIDataMode call, chosen by the Integer tag in params[1], and reports the result
 * through IBindData, using the same setup as HomeNetWorkTask. params[0] supplies the Context and
 * an optional callback, a missing Context yields null, and tags not exempted by
 * isBackgroundNetWorkTask need a stored session id. The cases here cover friend lists, friend
 * requests, contact sync and invitations. Each reads positional params from index 2 on, builds a
 * request with DXRequestUtils, and passes it with a Handler to the data mode. Tags not listed go
 * to the superclass.
 */
package com.gardavik.http.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXPreferences;

import java.util.ArrayList;

public class ImNetWorkTask extends NetWorkTask {

	private int mTag;
	private Context mContext;
	private IBindData mBindData;

	@Override
	protected Object doInBackground(Object... params) {

		// These checks run separately, so one object implementing both IBindData and Context fills
		// both fields.
		if (params[0] instanceof IBindData) {
			mBindData = (IBindData) params[0];
		}

		if (params[0] instanceof Context) {
			mContext = (Context) params[0];
		}

		// Exits before mTag is set, so a bound callback then receives tag 0 with a null result.
		if (mContext == null) {
			return null;
		}

		Object returnObject = null;
		DXAPIDataMode mode = new DXAPIDataMode(mContext);
		DXPreferences preferences = DXPreferences.getInstance(mContext);
		// The cast and unboxing throw if params[1] is null or not an Integer.
		mTag = (Integer) params[1];
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("ImNetWorkTask 当前联网tag ： " + mTag);
		}

		// 过滤不用检测session的方法
		if (!isBackgroundNetWorkTask(mTag)) {
			// Its result is unused; only the session id read on the next line decides whether to
			// go on.
			isCheckSessionAvailable(mContext, preferences, mode);

			if (TextUtils.isEmpty(preferences.getSessionId())) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("登录配置没有获取到session，终止逻辑向下执行 mTag" + mTag);
				}
				return null;
			}
		}

		// The positions and types of params from index 2 on differ per case, and a mismatch throws
		// ClassCastException at the cast.
		switch (mTag) {
		// 删除好友
		case 179:
			String myJid = (String) params[2];
			String friendJid = (String) params[3];
			Handler deleteFriendHandler = (Handler) params[4];

			String requestdf = DXRequestUtils.deleteFriendRequest(myJid, friendJid);
			returnObject = mode.deleteFriend(requestdf, deleteFriendHandler);

			break;

		// 设置好友是否公开
		case 170:
			String publicMemberJid = (String) params[2];
			String publicFriendJid = (String) params[3];
			// Unboxed here, so params[4] must be a non-null Boolean.
			boolean isPublic = (Boolean) params[4];
			Handler publicHandler = (Handler) params[5];

			returnObject = mode.setFriendPublic(
					DXRequestUtils.setFrendPublicRequest(publicMemberJid,
							publicFriendJid, isPublic), publicHandler);

			break;

		// 同步通讯录
		case 188:
			String memberIDcc = (String) params[2];
			// Because of erasure this cast verifies only that the object is an ArrayList; the
			// element type is not checked here.
			ArrayList<String> contactsJSON = (ArrayList<String>) params[3];
			Handler hlcc = (Handler) params[4];

			String nacc = DXRequestUtils.syncContactsRequest(memberIDcc,
					contactsJSON);
			returnObject = mode.syncContacts(nacc, hlcc);

			break;

		// 获取好友请求列表
		case 175:

			String memberIDc = (String) params[2];
			Handler hl = (Handler) params[3];

			String na = DXRequestUtils.getRequestFriendListRequest(memberIDc);
			returnObject = mode.getRequestFriendList(na, hl);

			break;

		// 删除好友请求
		case 176:

			String requestMemberJid = (String) params[2];
			String requestFriendID = (String) params[3];
			Handler hr = (Handler) params[4];

			String na2 = DXRequestUtils.deleteRequestFriendRequest(requestMemberJid, requestFriendID);
			returnObject = mode.deleteRequestFriend(na2, hr);

			break;

		// 发送邀请信息
		case 161:
			String inviteMemberJid = (String) params[2];
			ArrayList<String> inviteMobiles = (ArrayList<String>) params[3];
			Handler inviteHandler = (Handler) params[4];

			// The room id comes after the Handler, at index 5, and goes into the request together
			// with the mobile list.
			String roomJid = (String) params[5];

			String nacc1 = DXRequestUtils.addInviteContactMobileRequest(inviteMemberJid, inviteMobiles,
					roomJid);
			returnObject = mode.addInviteContactMobile(nacc1, inviteHandler);

			break;

		// 允许加好友的权限
		case 219:
			String memberID = (String) params[2];
			Handler hl3 = (Handler) params[3];

			String na3 = DXRequestUtils.allowAddFriendRequestRequest(memberID);
			returnObject = mode.allowAddFriendRequest(na3, hl3);

			break;

		// 根据memberID添加好友
		case 220:
			String memberID2 = (String) params[2];
			String account10 = (String) params[3];
			Handler handler10 = (Handler) params[4];

			String request10 = DXRequestUtils.addFriendByIDRequest(memberID2,
					account10);

			returnObject = mode.addFriendByID(request10, handler10);

			break;
		// 保存设置备注姓名
		case 221:
			// params[2] is passed as the first argument and params[3] as the second, in index
			// order.
			String account2 = (String) params[2];
			String account1 = (String) params[3];
			Handler handler101 = (Handler) params[4];

			String request1001 = DXRequestUtils.setRemarkNameByFriendIDRequest(
					account2, account1);

			returnObject = mode.setRemarkNameByFriendID(request1001, handler101);

			break;

		default:
			// Tags not handled here are delegated to the superclass with the same params.
			returnObject = super.doInBackground(params);
			break;
		}

		return returnObject;
	}

	@Override
	protected void onPostExecute(Object result) {

		// Nothing is delivered unless params[0] implemented IBindData; the tag lets one receiver
		// tell apart results from different calls.
		if (mBindData != null) {
			mBindData.bindData(mTag, result);
		}
	}

	@Override
	protected void onCancelled() {
		// Only logs, after the superclass handling; bindData is not called.
		super.onCancelled();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("ImNetWorkTask 当前连接的线程已取消，tag = " + mTag);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
