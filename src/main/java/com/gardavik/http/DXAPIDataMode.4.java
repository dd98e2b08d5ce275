package com.gardavik.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import com.gardavik.model.Cert;
import com.gardavik.model.DXChangeMemberAvatar;
import com.gardavik.model.DXListCash;
import com.gardavik.model.DXListCreaditCardType;
import com.gardavik.model.DXListTicket;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXTicket;
import com.gardavik.model.ListeReturnTicket;
import com.gardavik.model.NoticeItem;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网过程中与API交互获取实体数据的实现类。提供与API交互统一接口。
 */
public class DXAPIDataMode {

	private DXHttpAgent httpAgent;
	private Context mContext;
	private DXPreferences pref;
	private DXCacheApplication cache;
	
	/**
	 * 获取公告
	 * @return
	 */
	public ArrayList<NoticeItem> getNotice(){
		// Notices come from three sources in order: the network, then the cache file written here,
		// then the bundled asset. Customized builds skip the file cache both ways, so they return
		// null whenever the network call fails.
		String path = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/" + "notice.dat";
		String[] result = httpAgent.sendMessage("sys/getNotice", "", pref.getSessionId());
		if(result != null && "200".equals(result[0])){
			ArrayList<NoticeItem> items = analysisGetNotice(result[1], false);
			if (items != null){
				if (!DXUtils.isCheckCustomizedVersion()){
					// 写入缓存
					FileHelper.WriteStringToFile(result[1], path, false);
				}
				return items;
			}
		}

		if (!DXUtils.isCheckCustomizedVersion()){
			// 连网未成功
			String cache = FileHelper.ReadStringFromFile(path);// 读取缓存
			if (DXLogUtil.DEBUG) DXLogUtil.e("联网获取失败，继续从缓存获取公告内容：" + cache);
			if (!TextUtils.isEmpty(cache)){
				return analysisGetNotice(cache, false);
			} else {
				// 缓存文件都没有
				cache = FileHelper.getFromAssets(mContext, "notice.dat", false);
				if (!TextUtils.isEmpty(cache)){
					// Only items parsed from the bundled asset are flagged as cache data; items
					// read back from the cache file on line 62 are passed false.
					return analysisGetNotice(cache, true);
				}
			}
		}
		return null;
	}

	/**
	 * 解析获取的公告
	 * @param result
	 * @param isCacheData
	 * @return
	 */
	public ArrayList<NoticeItem> analysisGetNotice(final String result, final boolean isCacheData){
		try {
			JSONObject json = new JSONObject(result);
			JSONObject responseData = json.optJSONObject("responseData");
			if(responseData == null){
				return null;
			}
			// getJSONArray throws when "listNotice" is absent, so a missing list ends up in the
			// catch and returns null rather than an empty list.
			JSONArray jss = responseData.getJSONArray("listNotice");
			if(jss != null){
				// 公告更新时间，缓存
				String time = responseData.optString("updateTime");
				// The update time is stored even when the list turns out empty, although the
				// method then returns null.
				if (!DXUtils.isCheckCustomizedVersion()){
					if (DXLogUtil.DEBUG) DXLogUtil.e("公告更新时间 = " + time);
					pref.setNoticeUpdateTime(time);
					// 缓存更新时间后消除需要更新的标记
					if (pref.isNoticeUpdate()) pref.setNoticeUpdate(false);
				} else {
					// 定制渠道：更新时间给定值，广告需要实时更新
					pref.setNoticeUpdateTime("2011-09-01T11:24:51+08:00");
					// Customized builds store a fixed time and keep the update flag set, so
					// notices are fetched again every time instead of being treated as current.
					pref.setNoticeUpdate(true);
					if (DXLogUtil.DEBUG) DXLogUtil.e("定制渠道广告需要实时更新");
				}
				int count = jss.length();
				if(count > 0){
					ArrayList<NoticeItem> listNotice = new ArrayList<NoticeItem>();
					for (int i = 0; i < count; i++) {
						NoticeItem item = analysisNotice(jss.optJSONObject(i));
						if(item != null){
							item.setCacheData(isCacheData);
							listNotice.add(item);
						}
					}
					// 缓存公告结果集
					cache.setNotices(listNotice);
					return listNotice;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据品牌客户号与验证密码，获取第三方会员信息
	 * @param thirdPartyID
	 * @param password
	 */
	public ThirdPartyMember getThirdPartyMember(int thirdPartyID, final String password, final Handler handler){
		ThirdPartyMember item = null;
		String data = DXRequestUtils.getThirdPartyMemberRequest(thirdPartyID, password);
		String[] result = httpAgent.sendMessage("hotel/getThirdPartyMember", data, pref.getSessionId());

		// The error code is read from result[0] before the status check.
		String errorcode = result[0];
		if(comparisonNetworkStatus(result, handler)){
			item = analysisThirdPartyMember(result[1], handler);
		} else {
			// For code "2010" the caller gets an object carrying the error info and no message is
			// shown. Every other failure goes to the handler and returns null.
			if("2010".equals(errorcode)){
				item = new ThirdPartyMember();
				item.setErrorInfo(result);
			} else {
				showErrorMessage(handler, result);
			}
		}
		return item;
	}

	/**
	 * 解析第三方会员信息
	 * @param result
	 * @param handler
	 * @return
     */
	public ThirdPartyMember analysisThirdPartyMember(String result, Handler handler) {
		ThirdPartyMember item = null;
		// The literal text "null" is treated like an empty response.
		if(TextUtils.isEmpty(result) || "null".equals(result)){
			return item;
		}
		try {
			JSONObject js = new JSONObject(result);
			// 解析通知信息
			JSONObject s_notification = js.optJSONObject("notification");
			// The notification is handled before the data is checked, so it reaches the handler
			// even when responseData is missing.
			analysisNotification(s_notification, handler);
			JSONObject responseData = js.optJSONObject("responseData");
			if(responseData != null){
				JSONObject jsonMember = responseData.optJSONObject("thirdPartyMember");
				if (jsonMember != null) item = analysisThirdPartyMember(jsonMember);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 获取点型平台会员信息
	 * @param	memberId
	 * @param	handler
	 * @param	password
	 * @return
	 */
	public DXMember getGardavikMember(final String memberId, final Handler handler, final String password){
		DXMember item = null;
		String data = DXRequestUtils.getGardaVikMemberData(memberId, password);
		String[] result = httpAgent.sendMessage("user/getGardaVikMember", data, pref.getSessionId());
		String errorcode = result[0];
		if(comparisonNetworkStatus(result, handler)){
            item = analysisOtherMemberInfo(result[1], handler);
		} else {
			// Same rule as the third-party lookup: "2010" returns a DXMember holding the error
			// info instead of showing a message.
			if("2010".equals(errorcode)){
				item = new DXMember();
				item.setErrorInfo(result);
			}else{
				showErrorMessage(handler, result);
			}
		}
		return item;
	}

	/**
	 * 注册点型会员
	 * @param data
	 * @param handler
	 * @param loginString
	 * @return
	 */
	public boolean registerGardavik(String data, final Handler handler, final String loginString){
		boolean result = false;
		String[] args = httpAgent.sendHttpsMessage("user/registerGardavik", data, pref.getSessionId());
		String errorcode = args[0];
		// HTTPS calls answering "002" or "null" are retried exactly once. The outcome of the retry
		// is used whatever it is.
		if("002".equals(errorcode)){
			// https 网络连接失败，新连接
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/registerGardavik", data, pref.getSessionId());
		} else if ("null".equals(errorcode)){
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/registerGardavik", data, pref.getSessionId());
		}
		if(comparisonNetworkStatus(args, handler)){
			result = analysisRegisterGardavik(args[1], handler);
		} else {
			// This failure path also passes loginString on to showErrorMessage, unlike the other
			// calls here.
			showErrorMessage(handler, args, loginString);
		}
		return result;
	}

	/**
	 * 意见反馈接口
	 *
	 * @param feedbackType
	 * @param feedbackDescription
	 * @param placeID
	 * @param handler
	 * @return
	 */
	public boolean sendFeedback(final String feedbackType, final String feedbackDescription, final String placeID, final Handler handler){
		boolean result = false;
		String data = DXRequestUtils.getFeedbackData(feedbackType, feedbackDescription, placeID);
		String[] args = httpAgent.sendMessage("sys/feedback", data, pref.getSessionId());
		if(comparisonNetworkStatus(args, handler)){
			result = analysisSucceed(args[1], handler);
		} else {
			showErrorMessage(handler, args);
		}
		return result;
	}

	/**
	 *  修改会员密码
	 * @param oldpassword 原密码
	 * @param newpassword 新密码
	 * @return
	 */
	public boolean changePassword(final String oldpassword, final String newpassword, final Handler handler){
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberPassword(oldpassword, newpassword);
		String[] args = httpAgent.sendHttpsMessage("user/changeMemberPassword", data, pref.getSessionId());

		String errorcode = args[0];
		// Same single retry on "002" or "null" as registration. The response is read with the
		// registration parser, so its success result is read the same way.
		if("002".equals(errorcode)){
			// https 网络连接失败，新连接
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/changeMemberPassword", data, pref.getSessionId());
		} else if ("null".equals(errorcode)){
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/changeMemberPassword", data, pref.getSessionId());
		}

		if(comparisonNetworkStatus(args, handler)){
			result = analysisRegisterGardavik(args[1], handler);
		}else{
			showErrorMessage(handler, args);
		}
		return result;
	}

	/**
	 * 添加记录日志，累计达到10条后发送到服务器，超过200条则删除缓存
	 * @param data
	 */
	public void addRecord(String data) {
		// 记录文件路径
		String filePath = FileHelper.getAppFilesDir(mContext) + "/addRecord1.95/";
		// 记录文件名
		String fileName = filePath + "addRecord" + ".txt";
		if(!TextUtils.isEmpty(data)){
			if (DXLogUtil.DEBUG) DXLogUtil.e("添加记录请求数据：" + data);
			FileHelper.WriteStringToFile(data, filePath, fileName, true);
		}
		String result = FileHelper.ReadStringFromFile(fileName);
		if (TextUtils.isEmpty(result)) return; // 没有内容需要处理直接返回
		// Records are appended to one file separated by "||". Empty pieces still count toward the
		// thresholds below but are skipped when building the JSON array.
		String[] array = result.split("\\|\\|");
		if(array != null){
			int size = array.length;
			// Under 10 records nothing is sent and the file keeps growing. From 10 to 200 the
			// whole batch is sent. Above 200 everything is dropped unsent, e.g. 201 records delete
			// the directory.
			if(size >= 10){
				if(size > 200){
					// 超过200条删除缓存
					FileHelper.deleteDirectoryAllFile(filePath);
				} else {
					// 大于指定数后发送读取的数据
					JSONObject json = new JSONObject();
					try {
						JSONArray jsonArray = new JSONArray();
						for(String str : array){
							if(!TextUtils.isEmpty(str)){
								JSONObject js = new JSONObject(str);
								jsonArray.put(js);
							}
						}
						// The request body has the form {"listRecord":[record, ...]}, one JSON
						// object per stored record.
						json.put("listRecord", jsonArray);
					} catch (JSONException e) {
						if (DXLogUtil.DEBUG) e.printStackTrace();
					}
					String sendContent = json.toString();
					if(!TextUtils.isEmpty(sendContent)){
						result = httpAgent.sendMessage("sys/addRecord", sendContent, pref.getSessionId())[0];

						// The file is deleted only on a "200" status. On any other status it
						// stays, so the next call resends these records together with the new
						// ones.
						if("200".equals(result)){
							if (DXLogUtil.DEBUG) DXLogUtil.e("删除已发送成功的文件：" + fileName);
							FileHelper.deleteFile(fileName);
						}

					}
				}
			}
		}
	}

	private void getListCertTypes(JSONArray js, ArrayList<Cert> listCert){
		if(js != null){
			int count = js.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = js.optJSONObject(i);
				Cert cert = analysisCert(json);
				if(cert != null) listCert.add(cert);
			}
		}
	}

	private Cert analysisCert(JSONObject json){
		Cert item = null;
		if(json != null){
			item = new Cert();
			// optInt gives 0 when "id" is missing or not numeric.
			int certTypeID = json.optInt("id");
			item.setId(certTypeID);
			String name = json.optString("name");
			item.setName(name);
		}
		return item;
	}

	private void getListCreaditCardTypes(JSONArray js, ArrayList<DXListCreaditCardType> listCreditCard){
		if(js != null){
			int count = js.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = js.optJSONObject(i);
				DXListCreaditCardType item = getListCreaditCardType(json);
				if(item != null) listCreditCard.add(item);
			}
		}
	}

	private DXListCreaditCardType getListCreaditCardType(JSONObject json){
		DXListCreaditCardType item = null;
		if(json != null){
			item = new DXListCreaditCardType();
			String cardTypeID = json.optString("cardTypeID");
			item.setCardTypeID(cardTypeID);
			String cardTypeName = json.optString("cardTypeName");
			item.setCardTypeName(cardTypeName);
			String fillCertType = json.optString("fillCertType");
			item.setFillCertType(fillCertType);
			String fillCertNumber = json.optString("fillCertNumber");
			item.setFillCertNumber(fillCertNumber);
			String fillCVV = json.optString("fillCVV");
			item.setFillCVV(fillCVV);
			String fillName = json.optString("fillName");
			item.setFillName(fillName);
			String canOpenDirectPay = json.optString("canOpenDirectPay");
			item.setCanOpenDirectPay(canOpenDirectPay);
		}
		return item;
	}

	/**
	 * item must be non-null whenever json is. Tip and comment are set only when json is present.
	 */
	private void analysisTicket(JSONObject json, DXTicket item, String comment, String tip){
		if(json != null){
			String ticketNumberLimit = json.optString("ticketNumberLimit");
			item.setTicketNumberLimit(ticketNumberLimit);
			String description = json.optString("description");
			item.setDescription(description);
			boolean isAvailable = json.optBoolean("isAvailable");
			item.setAvailable(isAvailable);
			String isAvailableDescription = json.optString("isAvailableDescription");
			item.setIsAvailableDescription(isAvailableDescription);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("Ticket ==> isAvailable " + isAvailable);
				DXLogUtil.e("Ticket ==> isAvailableDescription " + isAvailableDescription);
			}

			JSONArray ticketList = json.optJSONArray("listeTicket");
			if(ticketList != null){
				int count = ticketList.length();
				for (int i = 0; i < count; i++) {
					JSONObject ticketJson = ticketList.optJSONObject(i);
					DXListTicket ticket = analysisListTicket(ticketJson);
					if(ticket != null) item.addList(ticket);
				}
			}
			item.setTip(tip);
			item.setComment(comment);
		}
	}

	private ListeReturnTicket analysisReturnTicket(JSONObject json){
		ListeReturnTicket item = null;
		if(json != null){
			item = new ListeReturnTicket();
			String id = json.optString("id");
			item.setId(id);
			String amount = json.optString("amount");
			item.setAmount(amount);
			String validDateContent = json.optString("validDateContent");
			item.setValidDateContent(validDateContent);
		}
		return item;
	}

	private DXListTicket analysisListTicket(JSONObject json){
		DXListTicket item = null;
		if(json != null){
			item = new DXListTicket();
			String ticketNo = json.optString("ticketNo");
			item.setTicketNo(ticketNo);
			String creationDate = json.optString("creationDate");
			item.setCreationDate(creationDate);
			String amount = json.optString("amount");
			item.setAmount(amount);
			String name = json.optString("name");
			item.setName(name);
			String validDateBegin = json.optString("validDateBegin");
			item.setValidDateBegin(validDateBegin);
			String validDateEnd = json.optString("validDateEnd");
			item.setValidDateEnd(validDateEnd);
			String state = json.optString("state");
			item.setState(state);
			String isDefault = json.optString("isDefault");
			// Only the exact string "true" marks the ticket as default. Anything else, including a
			// missing field, means false.
			if("true".equals(isDefault)){
				item.setDefault(true);
			} else {
				item.setDefault(false);
			}
			String useLimit = json.optString("useLimit");
			item.setUseLimit(useLimit);
			String useLimitDescription = json.optString("useLimitDescription");
			item.setUseLimitDescription(useLimitDescription);
		}
		return item;
	}

	private void getListCashs(JSONArray array, SparseArray<DXListCash> listCash){
		if(array != null){
			int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = array.optJSONObject(i);
				DXListCash item = getListCash(json);
				// Keys are positions in the JSON array, not a running count. A null entry leaves a
				// gap: if entry 1 is skipped, the keys are 0 and 2.
				if(item != null) listCash.append(i, item);
			}
		}
	}

	private DXListCash getListCash(JSONObject json){
		DXListCash item = null;
		if(json != null){
			item = new DXListCash();
			String cashTypeID = json.optString("cashTypeID");
			item.setCashTypeID(cashTypeID);
			String name = json.optString("name");
			item.setName(name);
			String amount = json.optString("amount");
			item.setAmount(amount);
			String description = json.optString("description");
			item.setDescription(description);
			String priority = json.optString("priority");
			item.setPriority(priority);
			boolean isAvailable = json.optBoolean("isAvailable");
			item.setAvailable(isAvailable);
			String isAvailableDescription = json.optString("isAvailableDescription");
			item.setIsAvailableDescription(isAvailableDescription);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("Cash ==> isAvailable " + isAvailable);
				DXLogUtil.e("Cash ==> isAvailableDescription " + isAvailableDescription);
			}

		}
		return item;
	}

	/**
	 * 完善点型会员信息
	 *
	 * @param data
	 * @param handler
	 * @return
     */
	public boolean completeDXMemberInfo(final String data, final Handler handler) {
		boolean result = false;
		String[] response = httpAgent.sendMessage("user/completeDXMemberInfo", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// Completing member info, changing email, city and nick all reuse the registration
			// parser for their boolean result.
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 更改用户头像
	 * @param data
	 * @param handler
	 * @return
     */
	public DXChangeMemberAvatar changeMemberAvatar(final String data, final Handler handler) {
		DXChangeMemberAvatar item = null;
		String[] response = httpAgent.sendMessage("user/changeMemberAvatar", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			item = analysisChangeMemberAvatar(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return item;
	}

	/**
	 * 解析更改用户头像返回的数据
	 * @param result
	 * @param handler
	 * @return
     */
	private DXChangeMemberAvatar analysisChangeMemberAvatar(String result, final Handler handler) {
		if(TextUtils.isEmpty(result) || "null".equals(result)){
			return null;
		}
		try {
			JSONObject js = new JSONObject(result);
			// 解析通知信息
			JSONObject s_notification = js.optJSONObject("notification");
			// The notification is handled before responseData is checked, so it is shown even when
			// null is returned.
			analysisNotification(s_notification, handler);
			JSONObject responseData = js.optJSONObject("responseData");
			if(responseData == null) return null;
			// 解析数据
			DXChangeMemberAvatar item = new DXChangeMemberAvatar();

			String entityID = responseData.optString("entityID");
			item.setEntityID(entityID);

			String entityType = responseData.optString("entityType");
			item.setEntityType(entityType);

			String imageTitle = responseData.optString("imageTitle");
			item.setImageTitle(imageTitle);

			JSONObject memberJson = responseData.optJSONObject("dxMember");
			DXMember member = analysisDXMember(memberJson);
			if(member != null) {
				item.setDxMember(member);
				// The cached current member is replaced only when the response carries a dxMember.
				// Otherwise the avatar result is still returned and the cache stays as it was.
				cache.setCurrentDxMember(member);
			}
			return item;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改邮箱接口
	 *
	 * @param handler
	 * @return
     */
	public boolean changeMemberEmail(final String value, final Handler handler) {
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberEmailData(value);
		String[] response = httpAgent.sendMessage("user/changeMemberEmail", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 修改用户城市接口
	 *
	 * @param cityID
	 * @param handler
	 * @return
	 */
	public boolean changeMemberCity(final String cityID, final Handler handler) {
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberCityData(cityID);
		String[] response = httpAgent.sendMessage("user/changeMemberCity", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 修改昵称接口
	 *
	 * @param nick
	 * @param handler
	 * @return
	 */
	public boolean changeMemberNick(final String nick, final Handler handler) {
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberNickData(nick);
		String[] response = httpAgent.sendMessage("user/changeMemberNick", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}

}
