/*
 * Runs one server call, chosen by the Integer tag in params[1], inside doInBackground, and passes
 * its result to IBindData.bindData in onPostExecute. The object in params[0] supplies the Context
 * used to build DXAPIDataMode and DXPreferences, and, when it also implements IBindData, the
 * callback. Without a Context nothing runs and the result is null. Unless isBackgroundNetWorkTask
 * exempts the tag, a session check runs first, and the call is abandoned when no session id is
 * stored. Each case reads its own positional arguments from params[2] on, usually builds a request
 * string with DXRequestUtils, and calls the matching DXAPIDataMode method with the supplied
 * Handler. Tags not listed here go to the superclass.
 */
package com.gardavik.http.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXPreferences;

public class HomeNetWorkTask extends NetWorkTask {

	/**
	 * Tag of the current call, set in doInBackground and read again in onPostExecute and
	 * onCancelled so the callback and the log can tell which request finished.
	 */
	private int mTag;
	private Context mContext;
	/**
	 * Set only when params[0] implements IBindData; while it stays null, onPostExecute delivers
	 * nothing.
	 */
	private IBindData mBindData;

	@Override
	protected Object doInBackground(Object... params) {

		// The two instanceof checks are independent, so one object that is both an IBindData and a
		// Context fills both fields.
		if (params[0] instanceof IBindData) {
			mBindData = (IBindData) params[0];
		}

		if (params[0] instanceof Context) {
			mContext = (Context) params[0];
		}

		// This return comes before mTag is assigned, so a bound callback then receives the field's
		// default tag 0 with a null result.
		if (mContext == null) {
			return null;
		}

		Object returnObject = null;
		DXAPIDataMode mode = new DXAPIDataMode(mContext);
		DXPreferences preferences = DXPreferences.getInstance(mContext);
		// params[1] must be a non-null Integer, because the cast and unboxing throw for anything
		// else.
		mTag = (Integer) params[1];
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("HomeNetWorkTask 当前联网tag ： " + mTag);
		}

		// 过滤不用检测session的方法
		if (!isBackgroundNetWorkTask(mTag)) {
			// Its result is not used; whether to continue rests only on the session id read from
			// preferences on the next line.
			isCheckSessionAvailable(mContext, preferences, mode);

			// TextUtils.isEmpty treats both null and an empty string as missing, so either one
			// stops the call and delivers a null result.
			if (TextUtils.isEmpty(preferences.getSessionId())) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("登录配置没有获取到session，终止逻辑向下执行 mTag"
							+ mTag);
				}
				return null;
			}
		}

		// Each case fixes its own layout of params from index 2 on, so an argument in the wrong
		// position or of the wrong type throws ClassCastException at its cast.
		switch (mTag) {

		// 解绑账号
		case 6:
			String unbindID = (String) params[2];
			Handler handler119 = (Handler) params[3];
			// Raw values go straight to the data mode without a DXRequestUtils request string, as
			// they also do for tags 65, 86, 67, 70, 105, 102, 103 and 135.
			returnObject = mode.unbindSyncService(unbindID, handler119);

			break;

		// 充值明细
		case 228:
			// page and count are unboxed, so a null in params[2] or params[3] throws here.
			int page = (Integer) params[2];
			int count = (Integer) params[3];
			Handler handler120 = (Handler) params[4];

			String request120 = DXRequestUtils
					.getMyRechargeDetailRequest(page, count);
			returnObject = mode
					.getMyRechargeDetail(request120, handler120);

			break;

		// 获取未读消息
		case 191:
			String userId = (String) params[2];
			String pageNo = (String) params[3];
			String listRow = (String) params[4];
			Handler handler44 = (Handler) params[5];
			String request44 = DXRequestUtils.getMyUnreadMessageRequest(
					userId, pageNo, listRow,
					DXUtils.isCheckBigImage(mContext) ? 1 : 0);
			returnObject = mode.getMyUnreadMessage(request44, handler44);

			break;

		// 获取 相册列表
		case 127:
			String userIDa = (String) params[2];
			Handler handlera = (Handler) params[3];
			int pagea = (Integer) params[4];
			int counta = (Integer) params[5];
			String requesta = DXRequestUtils.getUserImageListRequest(userIDa,
					pagea, counta);
			returnObject = mode.getUserImageList(requesta, handlera);

			break;
		// 获取常去地点
		case 125:
			String memberIDa = (String) params[2];
			Handler handlerb = (Handler) params[3];
			String requestb = DXRequestUtils.getMyFavoritePlaceRequest(
					memberIDa, (String) params[4], (String) params[5]);
			returnObject = mode.getMyFavoritePlace(requestb, handlerb);

			break;

		// 个人中心 消息通知
		case 152:
			String memberIDb = (String) params[2];
			Handler handlerz = (Handler) params[3];
			String requestz = DXRequestUtils.getMemberNotifyListRequest(
					memberIDb, (Integer) params[4], (Integer) params[5]);
			returnObject = mode.getMemberNotifyList(requestz, handlerz);

			break;

		// 消息通知 删除选中的消息
		case 163:
			String notifyjson = (String) params[2];
			Handler handlerzs = (Handler) params[3];
			String requestnotifyjson = DXRequestUtils
					.deleteNotifyRequest(notifyjson);
			returnObject = mode.deleteNotify(requestnotifyjson, handlerzs);

			break;

		// 完善滴星会员信息
		case 1:

			String name11 = (String) params[2];
			String idCard11 = (String) params[3];
			String address11 = (String) params[4];
			// The Handler sits at index 5, between the address and the email, not at the end of
			// the argument list.
			Handler handler11 = (Handler) params[5];
			String email11 = (String) params[6];
			String mobile11 = (String) params[7];

			String request11 = DXRequestUtils.getCompleteDXMemberInfoData(
					name11, idCard11, address11, email11, mobile11);
			returnObject = mode.completeDXMemberInfo(request11, handler11);

			break;

		case 153:
			String nickname15 = (String) params[2];
			String cityID = (String) params[3];
			String gender = (String) params[4];
			String birthDate = (String) params[5];
			String sign = (String) params[6];
			String mobile = (String) params[7];
			String email = (String) params[8];
			// This tag takes 16 arguments (indices 0 to 15) with the Handler at index 9 in the
			// middle, and params[15] is unboxed, so it must be a non-null Integer.
			Handler handler15 = (Handler) params[9];
			String validateCode = (String) params[10];
			String password = (String) params[11];
			String darenDescript = (String) params[12];
			String iconImageUrl = (String) params[13];
			String recommendUserPhone = (String) params[14]; // 推荐人手机
			int type = (Integer) params[15];

			String request15 = DXRequestUtils.modifyDXMemberInfoRequest(
					nickname15, cityID, gender, birthDate, sign, mobile, email,
					validateCode, password, darenDescript, iconImageUrl,
					recommendUserPhone, type);

			returnObject = mode.modifyDXMemberInfo(request15, handler15);

			break;

		// 按关键字搜索会员
		case 154:
			String memberJid154 = (String) params[2];
			String keywords154 = (String) params[3];
			String index154 = (String) params[4];
			String size154 = (String) params[5];
			Handler handler154 = (Handler) params[6];
			String thirdPartyID154 = (String) params[7];
			// Unboxing means a null or non-Boolean params[8] throws.
			boolean isDaren154 = (Boolean) params[8];

			String request154 = DXRequestUtils.getDXMemberListByKeywordsRequest(
					memberJid154, keywords154, index154, size154,
					thirdPartyID154, isDaren154);
			returnObject = mode.getDXMemberListByKeywords(request154, handler154);

			break;

		case 146:
			String memberid = (String) params[2];
			Handler handler14 = (Handler) params[3];

			String request14 = DXRequestUtils
					.getFriendListbyDXMemberIDRequest(memberid);

			returnObject = mode.getFriendListbyDXMemberID(request14, handler14);

			break;

		// 好友动态列表
		case 174:
			String memberJid174 = (String) params[2];
			String index174 = (String) params[3];
			String size174 = (String) params[4];
			Handler handler174 = (Handler) params[5];
			int imageSizeType;
			// For example, when isCheckBigImage is true the request carries imageSizeType 1;
			// otherwise it carries 0.
			if (DXUtils.isCheckBigImage(mContext)) {
				imageSizeType = 1;
			} else {
				imageSizeType = 0;
			}

			String request174 = DXRequestUtils
					.getFriendMessageListByMemberIDRequest(memberJid174,
							index174, size174, imageSizeType);
			// index174 goes to the data mode as well as into the request string.
			returnObject = mode.getFriendMessageListByMemberID(request174,
					index174, handler174);

			break;

		// 获取省份城市列表
		case 151:

			Handler handlera21 = (Handler) params[2];
			// No request body is built for this tag; the data mode gets an empty string and the
			// Handler from params[2].
			String requesta21 = "";
			returnObject = mode.getCityByProvinceList(requesta21, handlera21);

			break;

		case 218:

			Handler handlera23 = (Handler) params[2];
			String requesta23 = "";
			returnObject = mode.getNotifyBox(requesta23, handlera23);

			break;

		case 65:
			String id = (String) params[2];
			Handler handler26 = (Handler) params[3];
			String pass = (String) params[4];

			returnObject = mode.getGardavikMember(id, handler26, pass);

			break;

		case 64:
			String nick27 = (String) params[2];
			Handler handler27 = (Handler) params[3];

			String request27 = DXRequestUtils.getDxMemberByNickRequest(nick27);
			returnObject = mode.getDxMemberByNick(request27, handler27);

			break;

		case 11:
			String avatarNick = (String) params[2];
			String avatarUrl = (String) params[3];
			Handler handler29 = (Handler) params[4];

			String request29 = DXRequestUtils.getChangeMemberHead(avatarNick, avatarUrl);
			returnObject = mode.changeMemberAvatar(request29, handler29);

			break;

		case 86:
			String newNick = (String) params[2];
			Handler handler30 = (Handler) params[3];

			returnObject = mode.changeMemberNick(newNick, handler30);

			break;

		case 67:
			String newGender = (String) params[2];
			Handler handler31 = (Handler) params[3];

			boolean genderChanged = mode.changeMemberGender(newGender, handler31);
			// Message 5 is sent to the same Handler only after changeMemberGender returns true,
			// and the boolean is then boxed as the task result.
			if (genderChanged) {
				handler31.sendEmptyMessage(5);
			}
			returnObject = genderChanged;

			break;

		case 70:
			String newSign = (String) params[2];
			Handler handler32 = (Handler) params[3];

			boolean signChanged = mode.changeMemberSign(newSign, handler32);
			// Same pattern as tag 67: message 5 is sent only on success.
			if (signChanged) {
				handler32.sendEmptyMessage(5);
			}
			returnObject = signChanged;

			break;

		case 105:
			String newEmail = (String) params[2];
			Handler handler33 = (Handler) params[3];

			returnObject = mode.changeMemberEmail(newEmail, handler33);

			break;

		case 102:
			String newCityId = (String) params[2];
			Handler handler34 = (Handler) params[3];

			returnObject = mode.changeMemberCity(newCityId, handler34);

			break;

		case 103:
			String oldPassword = (String) params[2];
			String newPassword = (String) params[3];
			Handler handler36 = (Handler) params[4];

			returnObject = mode.changePassword(oldPassword, newPassword, handler36);

			break;
		// 绑定账号
		case 135:
			String syncServiceID = (String) params[2];
			String account = (String) params[3];
			String password1 = (String) params[4];
			Handler handler31a = (Handler) params[5];

			returnObject = mode.bindSyncService(syncServiceID, account,
					password1, handler31a);

			break;
		// 获取微博列表
		case 186:
			String memberID181 =  (String) params[2];
			String syncServiceID181 = (String) params[3];
			Handler handler181 = (Handler) params[4];

			String request181 = DXRequestUtils.getWBFriendListRequest(
					memberID181, syncServiceID181);
			returnObject = mode.getWBFriendList(request181, handler181);

			break;
		default:
			// Any tag not handled above goes to the superclass with the same params, and whatever
			// it returns becomes the result.
			returnObject = super.doInBackground(params);
			break;
		}

		return returnObject;
	}

	@Override
	protected void onPostExecute(Object result) {

		// Only a caller that supplied an IBindData in params[0] is notified; it gets the tag and
		// the result, which is null on each early exit above.
		if (mBindData != null) {
			mBindData.bindData(mTag, result);
		}
	}

	@Override
	protected void onCancelled() {
		// This override only logs after the superclass handling and never calls bindData itself.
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
