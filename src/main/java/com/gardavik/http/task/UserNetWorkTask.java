/*
 * Runs account-related requests on a background thread, picked by the integer tag in params[1].
 * These cover login, third-party login and binding, registration, password reset, validation
 * codes, member data, wallet, lists, settings and complaints. doInBackground takes the Context and
 * callback from params[0] and checks the session for foreground tags. Each case then unpacks its
 * own positional params, builds a request string with DXRequestUtils and calls the matching
 * DXAPIDataMode method. Unknown tags go to the NetWorkTask superclass. onPostExecute reads the
 * fields set in doInBackground: after some logins it starts a HomeNetWorkTask, then it reports tag
 * and result to the callback.
 */
package com.gardavik.http.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gardavik.constants.IMConstants;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.model.DXMember;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.IMUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;

public class UserNetWorkTask extends NetWorkTask {
    private Context mContext;
    private IBindData mBindData;
    private DXCacheApplication mCache=null;
    private int mTag;
    @Override
    protected Object doInBackground(Object... params) {
    	// params[0] is checked separately as callback and as Context, so one object, such as an
    	// Activity, can fill both roles.
    	if(params[0] instanceof IBindData){
    		mBindData=(IBindData)params[0];
    	}
    	if (params[0] instanceof Context) {
			mContext = (Context) params[0];
		}
    	Object object=null;
    	// mTag is only read further down, so on this early return the callback gets tag 0 and a
    	// null result.
    	if(mContext==null){
    		return object;
    	}else{
    		// Assumes the application class is DXCacheApplication; the cached member it holds is
    		// read after logins and in onPostExecute.
    		mCache=(DXCacheApplication)mContext.getApplicationContext();
    		if(mCache==null){
    			return object;
    		}
    	}
    	DXAPIDataMode mode = new DXAPIDataMode(mContext);
        DXPreferences pref = DXPreferences.getInstance(mContext);
        mTag = (Integer) params[1];
        if (DXLogUtil.DEBUG) {
            DXLogUtil.e("UserNetWorkTask "+ "当前联网tag ： " + mTag);
        }
        // The return value of isCheckSessionAvailable is ignored. Whether to go on rests only on
        // whether pref holds a non-empty session id afterwards. Tags that isBackgroundNetWorkTask
        // accepts skip this check.
        if (!isBackgroundNetWorkTask(mTag)) {
        	isCheckSessionAvailable(mContext, pref, mode);
    		if(TextUtils.isEmpty(pref.getSessionId())){
    			if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("登录配置没有获取到session，终止逻辑向下执行 mTag"  + mTag);
                }
    			return object;
    		}
    	}
        
        switch (mTag) {
		// Tags 20 and 25 share account and password login. On success, the IM cache path is keyed
		// from the id of the member then held in the application cache.
		case 20:
		case 25:{
			String account = (String) params[2];
            String password = (String) params[3];
            Handler mHandler = (Handler) params[4];
            boolean isLoginSuccess = mode.loginGardavik(account, password, mHandler);
            if(isLoginSuccess){
            	DXMember member=mCache.getCurrentDxMember();
            	if(member!=null){
            		IMConstants.initImCachePath(IMUtils.getKey(String.valueOf(member.getId())), mContext);
            	}
            }
            object= isLoginSuccess;
            break;
		}
		// Third-party login takes the provider id, login and token, optional check-code fields and
		// bind info at params[6..8]. The device token is taken from preferences, not from params.
		case 29:
		case 32:{
			int id = (Integer) params[2];
            String login = (String) params[3];
            String token = (String) params[4];
            Handler handler=(Handler)params[5];
           
            String checkCodeMemberId = (String) params[6];
            String checkCode = (String) params[7];
            AccoundBindInfo accoundBindInfo = (AccoundBindInfo) params[8];
            String playParams =DXRequestUtils.getloginThirdPartyRequeset(id, login,
                  token, checkCodeMemberId, checkCode, pref.getDeviceToken());
            
            boolean isLoginSuccess = mode.loginThirdParty(playParams, handler,accoundBindInfo,login);
            if(isLoginSuccess){
            	DXMember member=mCache.getCurrentDxMember();
            	if(member!=null){
            		IMConstants.initImCachePath(IMUtils.getKey(String.valueOf(member.getId())), mContext);
            	}
            }
            object=isLoginSuccess;
            break;
		}
		// Binds a third-party account; the result from bindThirdLogin is returned as is, with no
		// cache-path setup.
		case 33:{
			int id = (Integer) params[2];
            String code = (String) params[3];
            String accessToken = (String) params[4];
            Handler handler=(Handler)params[5];
            String playParams =DXRequestUtils.getBindThirdPartyRequeset(id, code,
                  accessToken);
            object = mode.bindThirdLogin(playParams, handler);
            break;
		}
		case 87:{
			String mobile = (String) params[2];
            String email = (String) params[3];
            Handler handler = (Handler) params[4];
            String playParams =DXRequestUtils.resetPasswordRequest(mobile, email);
            object=mode.resetPassword(playParams, handler);
            break;
		}
		// Registration expects ten params. The validation code is at index 8, after the Handler at
		// index 7, not next to the other form fields.
		case 106:{

            String account = (String) params[2];
            String nickname = (String) params[3];
            String sex = (String) params[4];
            String password = (String) params[5];
            String appPhone = (String) params[6];
            Handler mHandler = (Handler) params[7];
            String validateCode = (String) params[8];
            String recommendPhone = (String) params[9];
            String playParams = DXRequestUtils.getRequestRegisterData(account,
                    nickname, sex, password,
                    appPhone, validateCode, recommendPhone);
            object=mode.registerGardavik(playParams, mHandler, appPhone);
            break;
		}
        case 110:{
            String nickname = (String) params[2];
            // the cert type may be passed either as an Integer or as a String
            int certTypeID = -1;
            try{
                // An Integer unboxes directly. A String throws ClassCastException and is parsed in
                // the catch, so "3" gives 3. A null throws on unboxing and is then seen as an
                // empty String, which leaves -1.
                certTypeID   = (int) params[3];
            }catch(Exception e){
                String certID = (String) params[3];
                if(!TextUtils.isEmpty(certID)){
                    certTypeID = Integer.valueOf(certID);
                }
            }
            String certTypeName=(String)params[4];
            String certNumber=(String)params[5];
            String appPhone=(String)params[6];
            String password = (String) params[7];
            String account = (String) params[8];
            String sex=(String)params[9];
            Handler mHandler = (Handler) params[10];
            AccoundBindInfo accoundBindInfo=(AccoundBindInfo)params[11];

            // Unlike the cert type, brandID must be a non-null Integer; anything else throws out
            // of doInBackground.
            int brandID= (int)params[12];
            String checkCodeMemberId=(String)params[13];
            String checkCode=(String)params[14];
          

            String playParams = DXRequestUtils.registerThirdPartyRequest(nickname,
                certTypeID,certTypeName, certNumber, appPhone,password,account,sex,
                brandID,checkCodeMemberId,checkCode);
            object=mode.registerThirdParty(playParams, mHandler,accoundBindInfo,appPhone);
            break;
        }
		case 111:{
			int brandId = (int) params[2];
            String memberId = (String) params[3];
            Handler handler = (Handler) params[4];
            object=mode.getThirdPartyMember(brandId, memberId, handler);
            break;
		}
		case 164:{
            String phone = (String) params[2];
            Handler handler = (Handler) params[3];
            // The int type and bindPhone at params[4..5] come after the Handler.
            int type=(int)params[4];
            String bindPhone=(String)params[5];
            String playParams =DXRequestUtils.getPhoneValidateCodeRequest(phone, type, bindPhone);
            object=mode.getPhoneValidateCode(playParams, handler);
            break;
		}
		// The activity id comes last, at params[7], after the Handler.
		case 187:{
			String content = (String) params[2];
            String syncServiceID =(String) params[3];
            int type = (int) params[4];
            String placeId = (String) params[5];
            Handler handler = (Handler) params[6];
            String activityId =(String) params[7];
            String playParams = DXRequestUtils.sendWBmessageRequest(content, syncServiceID,
                type, placeId,activityId);
            object=mode.sendWBmessage(playParams, handler);
            break;
		}
		case 190:{
			String memberId =(String)params[2];
            Handler mHandler = (Handler) params[3];
            String playParams =DXRequestUtils.getMemberDataRequest(memberId);
            object=mode.getMemberData(playParams, mHandler);
            break;
		}
		case 192:{
			int pageIndex = (int) params[2];
            int pageSize = (int) params[3];
            Handler handler = (Handler) params[4];
            String playparams=DXRequestUtils.getSdMemberListByCheckInRequest(pageIndex, pageSize);
            object=mode.getSdMemberListByCheckIn(playparams, handler);
            break;
		}
		case 193:{
			String memberId =(String)params[2];
            String password = (String) params[3];
            String randomSkey = (String) params[4];
            Handler handler = (Handler) params[5];
            String playparams=DXRequestUtils.passwordChangeSdRequest(memberId, password, randomSkey);
            object=mode.passwordChangeSd(playparams, handler);
            break;
		}
		case 194:{
			 String phone =(String)params[2];
	         Handler handler = (Handler) params[3];
	         String playparams=DXRequestUtils.sendVerificationCodeSdRequest(phone);
	         object=mode.sendVerificationCodeSd(playparams, handler);
	         break;
		}
		case 200:{
			// Unboxes a Boolean flag; a null here throws.
			boolean issame = (boolean) params[2];
            Handler handler = (Handler) params[3];
            String playparams=DXRequestUtils.changeMemberIsShowSameLiveRequest(issame);
            object = mode.changeMemberIsShowSameLive(playparams, handler);
            break;
		}
		case 202:{
			boolean isopen = (boolean) params[2];
            Handler handler = (Handler) params[3];
            String playparams=DXRequestUtils.changeMemberIsOpenSearchRequest(isopen);
            object=mode.changeMemberIsOpenSearch(playparams, handler);
            break;
		}
		case 206:{
			int pageIndex = (int) params[2];
            int pageSize = (int) params[3];
            Handler handler = (Handler) params[4];
            String playParams =DXRequestUtils.getMyWalletRequest(pageIndex, pageSize);
            object=mode.getMyWallet(playParams, handler);
            break;
		}
		case 222:{
			int pageIndex = (int) params[2];
            int pageSize = (int) params[3];
            Handler handler=(Handler)params[4];
            String currentLatitude=(String)params[5];
            String currentLongitude=(String)params[6];
            String playParams=DXRequestUtils.getRecommendDarenListRequest(pageIndex,
                pageSize,currentLatitude,currentLongitude);
            object=mode.getRecommendDarenList(playParams, handler);
            break;
		}
		case 226:{
			String content = (String) params[2];
            String activityId = (String) params[3];
            Handler handler = (Handler) params[4];
            String imgPath =(String) params[5];
            String playParams =DXRequestUtils.activityComplaintRequest(content, activityId,imgPath);
            object=mode.activityComplaint(playParams, handler);
            break;
		}
		// Returns the superclass result directly, so the fields of this class stay unset apart
		// from the callback, Context, cache and tag.
		default:
			return super.doInBackground(params);
        }
    	return object;
    }
    @Override
    protected void onPostExecute(Object result) {
    	// Only tags 20, 32 and 33 trigger the follow-up, so logins under tags 25 and 29 do not.
    	// The check looks at whether a current member is cached, not at the login result.
    	if (mTag == 20
				|| mTag == 32
				|| mTag == 33) {
			if (mCache != null
					&& mCache.getCurrentDxMember() != null) {
				HomeNetWorkTask homeNetWorkTask = new HomeNetWorkTask();
				// Starts a separate HomeNetWorkTask with tag 218 and no callback of its own.
				homeNetWorkTask.execute(mContext, 218, null);
			}
		}
        // Runs after the follow-up task has been started; result is the Boolean, the mode result,
        // the superclass result or null, depending on the tag.
        if(mBindData!=null){
			mBindData.bindData(mTag, result);
		}
    }
    @Override
    protected void onCancelled() {
    	// On cancellation AsyncTask calls this instead of onPostExecute, so the callback is never
    	// told; only a debug log is written.
    	super.onCancelled();
    	if (DXLogUtil.DEBUG) {
    		DXLogUtil.e("FocusNetWorkTask "+ "当前连接的线程已取消，tag = " + mTag);
    	}
    };
    @Override
    protected void onProgressUpdate(Integer... values) {
    	super.onProgressUpdate(values);
    };
}
