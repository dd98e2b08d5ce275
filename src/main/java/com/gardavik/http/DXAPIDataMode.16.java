package com.gardavik.http;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.Cashback;
import com.gardavik.model.ChangeMemberIsOpenSearch;
import com.gardavik.model.CheckBarcode;
import com.gardavik.model.Collect;
import com.gardavik.model.CombineImage;
import com.gardavik.model.ConvertLatLon;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXFile;
import com.gardavik.model.DXMember;
import com.gardavik.model.HotelMini;
import com.gardavik.model.ImFile;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MyWallet;
import com.gardavik.model.NoticeItem;
import com.gardavik.model.Progress;
import com.gardavik.model.SSP;
import com.gardavik.model.SSPType;
import com.gardavik.model.SendVerificationCodeSd;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests through httpAgent with the stored session id and turns the JSON replies into
 * model objects. A reply is read as an object with an optional "notification" and a "responseData"
 * object. The parsers return null when the body is empty, is not valid JSON, or has no
 * responseData.
 */
public class DXAPIDataMode {

	private DXHttpAgent httpAgent;
	private DXPreferences pref;

	public SendVerificationCodeSd sendVerificationCodeSd(String content, Handler handler) {
		// Every request in this class carries the current session id from pref.
		String[] responses = httpAgent.sendMessage("hotel/sendVerificationCodeSd", content, pref.getSessionId());
		SendVerificationCodeSd result = null;

		// responses[1] is read only after comparisonNetworkStatus accepts the array. On rejection
		// the whole array goes to showErrorMessage and null is returned.
		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisSendVerificationCodeSd(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private SendVerificationCodeSd analysisSendVerificationCodeSd(String content, Handler 
handler) {
		// Unlike the upload parser, this one does not screen out the text "null". Such a body
		// fails in the JSONObject constructor and also ends in null.
		if (StringUtils.isEmpty(content)) {
			return null;
		}

		try {
			// Only this constructor can throw JSONException. Every opt* read below returns a
			// default instead: "" for strings, 0 for numbers, false for booleans, and null for
			// objects and arrays. So a malformed body ends in the catch and returns null, while
			// missing fields never do.
			JSONObject json = new JSONObject(content);

			JSONObject s_notification = json.optJSONObject("notification");
			// The notification is passed on before responseData is checked, so it is processed
			// even when the reply carries no data.
			analysisNotification(s_notification, handler);

			JSONObject responseJson = json.optJSONObject("responseData");
			if (responseJson == null) {
				return null;
			}

			SendVerificationCodeSd sd = new SendVerificationCodeSd();

			String mebId = responseJson.optString("mebId");
			sd.setMebId(mebId);

			String mobile = responseJson.optString("mobile");
			sd.setMobile(mobile);

			return sd;
		} catch (JSONException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private DXFile analysisuploadImFile(String content, Handler handler) {
		// Besides an empty body, the literal text "null" counts as no data and returns null before
		// parsing.
		if (TextUtils.isEmpty(content)||"null".equals(content)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(content);

			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);

			JSONObject responseJson = json.optJSONObject("responseData");
			if (responseJson == null) {
				return null;
			}

			DXFile uploadFile = new DXFile();

			String file = responseJson.optString("file");
			uploadFile.setFile(file);

			String id = responseJson.optString("id");
			uploadFile.setId(id);

			// The flag is read as a string, so both JSON true and the string "true" count as
			// success. "True", "1", a missing key or any other value gives false.
			String isSucceed = responseJson.optString("succeed");  
			if( "true".equals(isSucceed)){
			    uploadFile.setSucceed(true);
			}else{
			    uploadFile.setSucceed(false);
			}
			
			String fileid = responseJson.optString("fileid");
			uploadFile.setFileid(fileid);
		
			// optLong gives 0 for a missing or non-numeric length.
			long length = responseJson.optLong("length");
		    uploadFile.setLength(length);
			return uploadFile;
		} catch (JSONException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}

		return null;
	}
	private ImFile analysisGetImFile(String content, Handler handler) {
		if (StringUtils.isEmpty(content)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(content);

			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);

			JSONObject responseJson = json.optJSONObject("responseData");
			if (responseJson == null) {
				return null;
			}

			ImFile file = new ImFile();

			String file_str = responseJson.optString("file");
			file.setFile(file_str);
		
			long length = responseJson.optLong("length");
			file.setLength(length);
		
			return file;
		} catch (JSONException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public DXActivityItem getActivityByID(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/getActivityByID", content, 
pref.getSessionId());
		DXActivityItem result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetActivityByID(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private DXActivityItem analysisGetActivityByID(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				JSONObject activityObj = responseJson.optJSONObject("activity");
				DXActivityItem item = analysisActivity(activityObj); 
				
				// A non-empty checkOutButton is never dropped. If no activity item was built, a
				// bare item is created just to carry the button.
				String checkOutButton = responseJson.optString("checkOutButton");
				if (!StringUtils.isEmpty(checkOutButton)) {
					if (item == null) {
						item = new DXActivityItem();
					}
					item.setCheckOutButton(checkOutButton);
				}

				return item;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	public CombineImage combineImage(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/combineImage", content, pref.getSessionId());
		CombineImage result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisCombineImage(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private CombineImage analysisCombineImage(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				CombineImage image = new CombineImage();

				String imageFile = responseJson.optString("imageFile");
				image.setImageFile(imageFile);

				// Width and height are 0 when absent. The height key is spelled "imageHigh".
				int imageWidth = responseJson.optInt("imageWidth");
				image.setImageWidth(imageWidth);

				int imageHigh = responseJson.optInt("imageHigh");
				image.setImageHigh(imageHigh);

				return image;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	public boolean changeMemberIsShowSameLive(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("user/changeMemberIsShowSameLive", content, 
pref.getSessionId());
		boolean result = false;

		// false covers both a request rejected by comparisonNetworkStatus and a body that
		// analysisSucceed does not accept. Callers cannot tell the two apart.
		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisSucceed(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private String analysisCheckIsKicked(String content, Handler handler) {
		String result = null;

		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				// Returns "" when responseData exists without "status". Returns null when the body
				// is empty, unparsable or lacks responseData.
				if (responseJson != null) {
					result = responseJson.optString("status");
				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}

		return result;
	}

	public ChangeMemberIsOpenSearch changeMemberIsOpenSearch(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("user/changeMemberIsOpenSearch", content, 
pref.getSessionId());
		ChangeMemberIsOpenSearch result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisChangeMemberIsOpenSearch(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private ChangeMemberIsOpenSearch analysisChangeMemberIsOpenSearch(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				ChangeMemberIsOpenSearch csm = new ChangeMemberIsOpenSearch();
				
				// optBoolean accepts JSON true or the string "true" in any letter case. A missing
				// or different value gives false.
				boolean succeed = responseJson.optBoolean("succeed");
				csm.setSucceed(succeed);

				DXMember member = analysisDXMember(responseJson.optJSONObject("dxMember"));
				csm.setMember(member);

				return csm;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	public DXPage getFriendCollectionList(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/getFriendCollectionList", content, 
pref.getSessionId());
		DXPage result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetFriendCollectionList(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private DXPage analysisGetFriendCollectionList(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);

				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				JSONObject pageObj = responseJson.optJSONObject("page");
				// Without a "page" object this returns null even when responseData is present. The
				// wallet parser, by contrast, still returns the wallet without a page.
				if (pageObj != null) {
					DXPage page = new DXPage();

					// Missing paging fields default to 0. A page object without "total" reports 0
					// items.
					int total = pageObj.optInt("total", 0);
					page.setTotal(total);

					int size = pageObj.optInt("size", 0);
					page.setSize(size);

					int index = pageObj.optInt("index", 0);
					page.setIndex(index);

					JSONArray listCollectArray = pageObj.optJSONArray("listCollect");
					if (listCollectArray != null) {
						int listSize = listCollectArray.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								// optJSONObject gives null for entries that are not objects. Only
								// non-null results of analysisCollect are added, so the page list
								// can be shorter than the array.
								JSONObject csObj = listCollectArray.optJSONObject(i);

								Collect place = analysisCollect(csObj);
								if (place != null) {
									page.addList(place);
								}
							}
						}
					}

					return page;
				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}

		return null;
	}

	public MyWallet getMyWallet(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("user/getMyWallet", content, pref.getSessionId());
		MyWallet result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetMyWallet(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private MyWallet analysisGetMyWallet(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);

				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				MyWallet myWallet = new MyWallet();

				String comment = responseJson.optString("comment");
				myWallet.setComment(comment);

				String tips = responseJson.optString("tips");
				myWallet.setTips(tips);

				String activityComplaintMessage = responseJson.optString("activityComplaintMessage");
				myWallet.setActivityComplaintMessage(activityComplaintMessage);

				// A missing "page" leaves the wallet's page unset, but the wallet is still
				// returned with its comment, tips and complaint message.
				JSONObject pageObj = responseJson.optJSONObject("page");
				if (pageObj != null) {
					DXPage page = new DXPage();

					int total = pageObj.optInt("total", 0);
					page.setTotal(total);

					int size = pageObj.optInt("size", 0);
					page.setSize(size);

					int index = pageObj.optInt("index", 0);
					page.setIndex(index);

					JSONArray cashbackArray = pageObj.optJSONArray("listCashback");
					if (cashbackArray != null) {
						int listSize = cashbackArray.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								JSONObject csObj = cashbackArray.optJSONObject(i);

								Cashback cashback = analysisCashback(csObj);
								if (cashback != null) {
									page.addList(cashback);
								}
							}
						}
					}

					myWallet.setPage(page);
				}

				return myWallet;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Builds one Cashback from a list entry. Returns null only for a null entry; absent fields
	 * take the opt* defaults.
	 */
	private Cashback analysisCashback(JSONObject json) {
		Cashback cashback = null;

		if (json != null) {
			cashback = new Cashback();

			String memberActivityId = json.optString("memberActivityId");
			cashback.setMemberActivityId(memberActivityId);

			int status = json.optInt("status");
			cashback.setStatus(status);

			String merchantName = json.optString("merchantName");
			cashback.setMerchantName(merchantName);

			String description = json.optString("description");
			cashback.setDescription(description);

			String applyTime = json.optString("applyTime");
			cashback.setApplyTime(applyTime);

			String billNumOrDes = json.optString("billNumOrDes");
			cashback.setBillNumOrDes(billNumOrDes);

			String reviewTime = json.optString("reviewTime");
			cashback.setReviewTime(reviewTime);

			String stateDes = json.optString("stateDes");
			cashback.setStateDes(stateDes);

			String stateComment = json.optString("stateComment");
			cashback.setStateComment(stateComment);

			int complaintState = json.optInt("complaintState");
			cashback.setComplaintState(complaintState);

			JSONArray progressArray = json.optJSONArray("listProgress");
			if (progressArray != null) {
				int size = progressArray.length();
				// An empty listProgress array leaves the list unset rather than setting an empty
				// list. Entries that are not objects come back from analysisProgress as null and
				// are skipped.
				if (size > 0) {
					ArrayList<Progress> listProgress = new ArrayList<Progress>();

					for (int i = 0; i < size; i++) {
						Progress progress = analysisProgress(progressArray.optJSONObject(i));
						if (progress != null) {
							listProgress.add(progress);
						}
					}

					cashback.setListProgress(listProgress);
				}
			}

			String activityTitle = json.optString("activityTitle");
			cashback.setActivityTitle(activityTitle);

			String billNumTitle = json.optString("billNumTitle");
			cashback.setBillNumTitle(billNumTitle);

			String amountTitle = json.optString("amountTitle");
			cashback.setAmountTitle(amountTitle);

			JSONObject imageUrlObj = json.optJSONObject("imageUrl");
			ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
			// imageUrl is only set when one was parsed, so a missing "imageUrl" leaves whatever
			// the Cashback already holds.
			if (imageUrl != null) {
				cashback.setImageUrl(imageUrl);
			}
		}

		return cashback;
	}

	/**
	 * Returns null for a null object, which lets the caller drop non-object array entries.
	 */
	private Progress analysisProgress(JSONObject json) {
		Progress progress = null;

		if (json != null) {
			progress = new Progress();

			String name = json.optString("name");
			progress.setName(name);

			String date = json.optString("date");
			progress.setDate(date);
		}

		return progress;
	}

	/**
	 * Returns null for a null object; absent fields become "".
	 */
	private NoticeItem analysisNotice(JSONObject json) {
		NoticeItem notice = null;

		if (json != null) {
			notice = new NoticeItem();

			String name = json.optString("name");
			notice.setName(name);

			String image = json.optString("image");
			notice.setImage(image);

			String contentUrl = json.optString("contentUrl");
			notice.setContentUrl(contentUrl);

			String showTime = json.optString("showTime");
			notice.setShowTime(showTime);

			String lastUpdate = json.optString("lastUpdate");
			notice.setLastUpdate(lastUpdate);
		}

		return notice;
	}
	
	public DXPage getPlaceListByActivityId(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/getPlaceListByActivityId", content, pref.getSessionId());

		DXPage result = null;
		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetKeywordOfPlaceListByMeeting(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	public ConvertLatLon convertLatLon(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/convertLatLon", content, pref.getSessionId());
		ConvertLatLon result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisConvertLatLon(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private ConvertLatLon analysisConvertLatLon(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				ConvertLatLon convertLatlon = new ConvertLatLon();

				String latitude = responseJson.optString("latitude");
				convertLatlon.setLatitude(latitude);

				String longitude = responseJson.optString("longitude");
				convertLatlon.setLongitude(longitude);

				return convertLatlon;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}
	
	public CheckBarcode checkBarcode(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/checkBarcode", content, pref.getSessionId());
		CheckBarcode barcode = null;

		if (comparisonNetworkStatus(responses, handler)) {
			barcode = analysisCheckBarcode(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return barcode;
	}

	private CheckBarcode analysisCheckBarcode(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				CheckBarcode barcode = new CheckBarcode();

				int actionID = responseJson.optInt("actionID");
				barcode.setActionID(actionID);

				String parameter = responseJson.optString("parameter");
				barcode.setParameter(parameter);

				return barcode;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	private SSPType analysisSSPType(JSONObject json) {
		SSPType sspType = null;

		if (json != null) {
			sspType = new SSPType();

			String id = json.optString("id");
			sspType.setId(id);

			String name = json.optString("name");
			sspType.setName(name);
		}

		return sspType;
	}

	/**
	 * Returns null for a null object; absent id and name become "".
	 */
	private HotelMini analysisHotelMini(JSONObject json) {
		HotelMini hotel = null;

		if (json != null) {
			hotel = new HotelMini();

			String id = json.optString("id");
			hotel.setId(id);

			String name = json.optString("name");
			hotel.setName(name);
		}

		return hotel;
	}

	/**
	 * Returns null for a null object. Otherwise every field is set, with opt* defaults for absent
	 * keys.
	 */
	private SSP analysisSSP(JSONObject json) {
		SSP ssp = null;

		if (json != null) {
			ssp = new SSP();

			// The id comes from the "sspID" key, not "id" as in the other small parsers.
			String id = json.optString("sspID");
			ssp.setId(id);

			String hotelName = json.optString("hotelName");
			ssp.setHotelName(hotelName);

			String hotelID = json.optString("hotelID");
			ssp.setHotelID(hotelID);

			String content = json.optString("content");
			ssp.setContent(content);

			JSONArray imageUrlArray = json.optJSONArray("listImageUrl");
			if (imageUrlArray != null) {
				int size = imageUrlArray.length();
				// As with listProgress, an empty listImageUrl array leaves the list unset.
				if (size > 0) {
					ArrayList<ImageUrl> listImageUrl = new ArrayList<ImageUrl>();
					for (int i = 0; i < size; i++) {
						ImageUrl image = analysisImageUrl(imageUrlArray.optJSONObject(i));
						if (image != null) {
							listImageUrl.add(image);
						}
					}

					ssp.setListImageUrl(listImageUrl);
				}
			}

			int feedbackStatus = json.optInt("feedbackStatus");
			ssp.setFeedbackStatus(feedbackStatus);

			// Key lookups are case-sensitive, so "SSPType" and "HotelManagerFeedBack" must keep
			// their capital letters.
			SSPType type = analysisSSPType(json.optJSONObject("SSPType"));
			ssp.setSspType(type);

			String hotelManagerFeedBack = json.optString("HotelManagerFeedBack");
			ssp.setHotelManagerFeedBack(hotelManagerFeedBack);

			String createDate = json.optString("createDate");
			ssp.setCreateDate(createDate);

			String tips = json.optString("tips");
			ssp.setTips(tips);

			boolean managerFeedBackStatus = json.optBoolean("managerFeedBackStatus");
			ssp.setManagerFeedBackStatus(managerFeedBackStatus);
		}

		return ssp;
	}


}
