package com.gardavik.http;
import android.os.Handler;
import com.gardavik.model.CheckVersion;
import com.gardavik.model.Collect;
import com.gardavik.model.CommentTag;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXMessage;
import com.gardavik.model.Friend;
import com.gardavik.model.MemberData;
import com.gardavik.model.RequestFriend;
import com.gardavik.model.SdMemberListByCheckIn;
import com.gardavik.model.Tag;
import com.gardavik.model.WBFriend;
import com.gardavik.model.WBFriendList;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the server's JSON endpoints. Each public method sends one request with the stored session
 * id, hands a good response to a parser and otherwise reports the error through the handler.
 * Parsers return null when the body is empty, unparsable or has no "responseData".
 */
public class DXAPIDataMode {

	private DXPreferences pref;
	private DXHttpAgent httpAgent;

	/**
	 * 解析好友请求列表，并写入缓存
	 */
	private ArrayList<RequestFriend> analysisGetRequestFriendList(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				// The notification is handed on before "responseData" is checked, so it is still
				// processed when the payload is missing.
				analysisNotification(s_notification, handler);

				JSONObject responseData = json.optJSONObject("responseData");
				if (responseData == null)
					return null;
				JSONArray requestFriendArray = responseData.optJSONArray("listRequestFriend");
				if (requestFriendArray != null) {
					int size = requestFriendArray.length();
					if (size > 0) {
						ArrayList<RequestFriend> listRequestFriend = new ArrayList<RequestFriend>();
						for (int i = 0; i < size; i++) {
							JSONObject requestFriendObj = requestFriendArray.optJSONObject(i);
							RequestFriend requestFriend = analysisRequestFriend(requestFriendObj);
							if (requestFriend != null) {
								listRequestFriend.add(requestFriend);
							}
						}
						// The cache is written only when the array has entries, so an empty or
						// missing list leaves the previous cache in place. A failure while writing
						// it is caught below, and the parsed list is then dropped too.
						FileCacheUtils.writeNoticeSubscribe(listRequestFriend);
						return listRequestFriend;
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		// An empty or missing "listRequestFriend" gives null here, not an empty list.
		return null;
	}

	private RequestFriend analysisRequestFriend(JSONObject json) {
		RequestFriend model = null;
		// Array entries that are not objects come in as null and produce no model, so callers skip
		// them. Missing keys give "" from optString and 0 from optInt.
		if (json != null) {
			model = new RequestFriend();

			String id = json.optString("id");
			model.setId(id);

			String nick = json.optString("nick");
			model.setNick(nick);

			String jid = json.optString("jid");
			model.setJid(jid);

			String time = json.optString("time");
			model.setTime(time);

			int status = json.optInt("status");
			model.setStatus(status);

			String image = json.optString("image");
			model.setImage(image);

			String typeDescript = json.optString("typeDescript");
			model.setTypeDescript(typeDescript);

			String title = json.optString("title");
			model.setTitle(title);

			String comment = json.optString("comment");
			model.setComment(comment);

			String pic = json.optString("pic");
			model.setPic(pic);
		}
		return model;
	}

	/**
	 * 获取位置地址
	 */
	public String getPostion(String url, Handler handler) {
		String address = null;
		// response[1] carries the body. It is parsed only after comparisonNetworkStatus accepts
		// the response.
		String[] response = httpAgent.sendMessage("place/getPosition", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// Null is returned when the request fails, when the JSON cannot be parsed or when
			// "responseData" is missing. A payload without "address" gives "".
			address = analysisGetPostion(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return address;
	}

	private String analysisGetPostion(String content, Handler handler) {
		String address = null;
		if (!(StringUtils.isEmpty(content))) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson != null) {
					address = responseJson.optString("address");
				}
			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}
		}
		return address;
	}

	/**
	 * 注册推送设备信息
	 */
	public boolean regPushDeviceInfo(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("push/regPushDeviceInfo", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// False on any network failure; otherwise the result of analysisSucceed on the body.
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	/**
	 * 通过地图服务查询城市或经纬度
	 */
	public DXAdressModel getCityOrLngAndLat(String url) {
		DXAdressModel model = null;
		// This map lookup sends no session id and takes no handler, so failures are never shown to
		// the user. Only the literal status "200" counts as success.
		String[] response = httpAgent.sendMessage("http://maps.google.com/", url, "", "");
		if ("200".equals(response[0])) {
			model = analysisAddress(response[1]);
		} else {
			// 第一个地址失败时改用备用地址
			response = httpAgent.sendMessage("http://ditu.google.cn/", url, "", "");
			if ("200".equals(response[0])) {
				model = analysisAddress(response[1]);
			}
		}
		// Null when both hosts fail or the address cannot be parsed.
		return model;
	}

	/**
	 * 删除好友
	 */
	public boolean deleteFriend(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("im/deleteFriend", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	/**
	 * 按城市获取特别活动
	 */
	public ArrayList<DXActivityItem> getSpecialActivityByCityID(String url, Handler handler) {
		ArrayList<DXActivityItem> list = null;
		String[] response = httpAgent.sendMessage("place/getSpecialActivityByCityID", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			list = analysisGetSpecialActivityByCityID(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return list;
	}

	/**
	 * 解析特别活动列表
	 */
	private ArrayList<DXActivityItem> analysisGetSpecialActivityByCityID(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				JSONArray listActivityJson = responseJson.optJSONArray("listActivity");
				if (listActivityJson != null) {
					int arraySize = listActivityJson.length();
					if (arraySize > 0) {
						ArrayList<DXActivityItem> list = new ArrayList<DXActivityItem>();
						for (int i = 0; i < arraySize; i++) {
							JSONObject itemObj = listActivityJson.optJSONObject(i);
							DXActivityItem item = analysisActivity(itemObj);
							if (item != null) {
								list.add(item);
							}
						}
						// Entries that fail to parse are skipped, so the list can be shorter than
						// the server array.
						return list;
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 检测是否需要更新
	 */
	public CheckVersion checkVersion(String url, Handler handler) {
		CheckVersion checkVersion = null;
		String[] response = httpAgent.sendMessage("sys/checkVersion", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			checkVersion = analysisCheckVersion(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return checkVersion;
	}

	private CheckVersion analysisCheckVersion(String content, Handler handler) {
		CheckVersion checkVersion = null;
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				checkVersion = new CheckVersion();
				// optBoolean gives false when "isUpdate" is missing, so a payload without the flag
				// reads as no update.
				boolean isUpdate = responseJson.optBoolean("isUpdate");
				checkVersion.setUpdate(isUpdate);

				String url = responseJson.optString("url");
				checkVersion.setUrl(url);

				String versionUpd = responseJson.optString("versionUpd");
				checkVersion.setVersionUpd(versionUpd);

				String updateInfo = responseJson.optString("updateInfo");
				checkVersion.setUpdateInfo(updateInfo);

				String releaseDate = responseJson.optString("releaseDate");
				checkVersion.setReleaseDate(releaseDate);

				// Missing string fields become "", so callers see empty strings rather than null
				// for url, versionUpd, updateInfo and releaseDate.
				return checkVersion;

			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	/**
	 * 我的收藏列表
	 */
	public DXPage getMyCollectionList(String url, Handler handler) {
		DXPage page = null;
		String[] response = httpAgent.sendMessage("place/getMyCollectionList", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			page = analysisGetMyCollectionList(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return page;
	}

	/**
	 * 解析收藏列表
	 */
	private DXPage analysisGetMyCollectionList(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				JSONObject pageObj = responseJson.optJSONObject("page");
				if (pageObj != null) {
					DXPage page = new DXPage();
					// total, size and index default to 0 when absent. Unlike the check-in list,
					// totalPageCount is not read here.
					int stotal = pageObj.optInt("total", 0);
					page.setTotal(stotal);
					int size = pageObj.optInt("size", 0);
					page.setSize(size);
					int index = pageObj.optInt("index", 0);
					page.setIndex(index);
					JSONArray listCollectArray = pageObj.optJSONArray("listCollect");
					// Entries that are not objects are skipped, so the number of items can be
					// lower than total or size.
					if (listCollectArray != null) {
						int listSize = listCollectArray.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								JSONObject collectObject = listCollectArray.optJSONObject(i);
								Collect place = analysisCollect(collectObject);
								if (place != null) {
									page.addList(place);
								}
							}
						}
					}
					// A page is returned even when "listCollect" is missing or empty. Null is
					// returned only when "page" itself is absent.
					return page;
				}

			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	private Collect analysisCollect(JSONObject json) {
		Collect model = null;
		if (json != null) {
			model = new Collect();

			String id = json.optString("id");
			model.setId(id);

			String name = json.optString("name");
			model.setName(name);

			String address = json.optString("address");
			model.setAddress(address);

			int type = json.optInt("type");
			model.setType(type);

			String image = json.optString("image");
			model.setImage(image);

			String collectime = json.optString("collectime");
			model.setCollectime(collectime);

			// A missing "dish" or "dxMember" passes null to the sub-parsers.
			JSONObject dishObj = json.optJSONObject("dish");
			model.setDish(analysisDish(dishObj));

			JSONObject dxMemberObj = json.optJSONObject("dxMember");
			model.setDxMember(analysisDXMember(dxMemberObj));

			String description = json.optString("description");
			model.setDescription(description);

			String costPerPerson = json.optString("costPerPerson");
			model.setCostPerPerson(costPerPerson);

			String activityID = json.optString("activityID");
			model.setActivityID(activityID);

			String placeID = json.optString("placeID");
			model.setPlaceID(placeID);

			String dishID = json.optString("dishID");
			model.setDishID(dishID);

		}
		return model;
	}

	/**
	 * 取新浪微博好友
	 */
	public WBFriendList getWBFriendList(String url, Handler handler) {
		WBFriendList page = null;
		String[] response = httpAgent.sendMessage("user/getWBFriendList", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			page = analysisGetWBFriendList(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return page;
	}

	private WBFriendList analysisGetWBFriendList(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				WBFriendList model = new WBFriendList();

				int totalFriend = responseJson.optInt("totalFriend");
				model.setTotalFriend(totalFriend);

				JSONArray listWBFriendArray = responseJson.optJSONArray("listWBFriend");
				if (listWBFriendArray != null) {
					int size = listWBFriendArray.length();
					if (size > 0) {
						ArrayList<WBFriend> listWBFriend = new ArrayList<WBFriend>();
						for (int i = 0; i < size; i++) {
							JSONObject friendObj = listWBFriendArray.optJSONObject(i);
							WBFriend friend = analysisWbFriend(friendObj);
							if (friend != null) {
								listWBFriend.add(friend);
							}
						}
						// The list is set only when the server array has entries. Otherwise the
						// model keeps whatever default it has, but it is still returned with
						// totalFriend and invite filled in.
						model.setListWBFriend(listWBFriend);
					}
				}

				String invite = responseJson.optString("invite");
				model.setInvite(invite);

				return model;

			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	private WBFriend analysisWbFriend(JSONObject json) {
		WBFriend model = null;
		if (json != null) {
			model = new WBFriend();
			String pinyin = json.optString("pinyin");
			model.setPinyin(pinyin);

			String nick = json.optString("nick");
			model.setNick(nick);

			String url = json.optString("url");
			model.setUrl(url);

			String head_url = json.optString("head_url");
			model.setHead_url(head_url);
		}
		return model;
	}

	/**
	 * 发送新浪微博消息
	 */
	public boolean sendWBmessage(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("user/sendWBmessage", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	public boolean syncContacts(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("im/syncContacts", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	private CommentTag analysisCommentTag(JSONObject json) {
		CommentTag model = null;
		if (json != null) {
			model = new CommentTag();
			int groupID = json.optInt("groupID");
			model.setGroupID(groupID);

			int optionGroup = json.optInt("optionGroup");
			model.setOptionGroup(optionGroup);

			JSONArray tagaArray = json.optJSONArray("listTag");
			if (tagaArray != null) {
				int size = tagaArray.length();
				if (size > 0) {
					ArrayList<Tag> listTag = new ArrayList<Tag>();
					for (int i = 0; i < size; i++) {
						JSONObject tagObj = tagaArray.optJSONObject(i);
						Tag tag = analysisTag(tagObj);
						if (tag != null) {
							listTag.add(tag);
						}
					}
					// listTag stays unset when "listTag" is missing or empty.
					model.setListTag(listTag);
				}
			}

		}
		return model;
	}

	private Tag analysisTag(JSONObject json) {
		Tag model = null;
		if (json != null) {
			model = new Tag();
			int tagID = json.optInt("tagID");
			model.setTagID(tagID);

			String tagName = json.optString("tagName");
			model.setTagName(tagName);

			String tagColor = json.optString("tagColor");
			model.setTagColor(tagColor);

		}
		return model;
	}

	/**
	 * 数量展示接口
	 */
	public MemberData getMemberData(String url, Handler handler) {
		MemberData memberData = null;
		String[] response = httpAgent.sendMessage("user/getMemberData", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			memberData = analysisGetMemberData(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return memberData;
	}

	private MemberData analysisGetMemberData(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				MemberData memberData = new MemberData();

				int friendMsgCount = responseJson.optInt("friendMsgCount");
				memberData.setFriendMsgCount(friendMsgCount);

				int nocommentCount = responseJson.optInt("nocommentCount");
				memberData.setNocommentCount(nocommentCount);

				JSONArray listPlaceArray = responseJson.optJSONArray("listMessage");
				if (listPlaceArray != null) {
					int messageSize = listPlaceArray.length();
					if (messageSize > 0) {
						ArrayList<DXMessage> listMessage = new ArrayList<DXMessage>();
						for (int i = 0; i < messageSize; i++) {
							JSONObject messageObj = listPlaceArray.optJSONObject(i);
							DXMessage message = analysisMessage(messageObj);
							if (message != null) {
								listMessage.add(message);
							}
						}
						// The message list is set only when "listMessage" has entries.
						memberData.setListMessage(listMessage);
					}
				}

				String commentUserImage = responseJson.optString("commentUserImage");
				memberData.setCommentUserImage(commentUserImage);

				// The stored unread counts are updated only when positive, so a zero from the
				// server leaves the previously stored count unchanged.
				if (friendMsgCount > 0)
					pref.setUnReadCountFootprints(memberData.getFriendMsgCount());

				if (nocommentCount > 0)
					pref.setUnReadCountReply(memberData.getNocommentCount());

				// Unlike the counts, this is always written, and becomes "" when the key is
				// missing.
				pref.setCommentUserImage(memberData.getCommentUserImage());

				return memberData;
			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	/**
	 * 未查看消息列表
	 */
	public DXPage getMyUnreadMessage(String url, Handler handler) {
		DXPage page = null;
		String[] response = httpAgent.sendMessage("user/getMyUnreadMessage", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// The unread messages are parsed with the shared message-list parser into a DXPage.
			page = analysisListMessage(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return page;
	}

	/**
	 * 获取签到成员列表
	 */
	public SdMemberListByCheckIn getSdMemberListByCheckIn(String url, Handler handler) {
		SdMemberListByCheckIn sdMemberListByCheckIn = null;
		String[] response = httpAgent.sendMessage("user/getSdMemberListByCheckIn", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			sdMemberListByCheckIn = analysisGetSdMemberListByCheckIn(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return sdMemberListByCheckIn;
	}

	/**
	 * The parameter is named content2 because "content" is used below for the field read from
	 * responseData.
	 */
	private SdMemberListByCheckIn analysisGetSdMemberListByCheckIn(String content2, Handler handler) {
		if (!(StringUtils.isEmpty(content2))) {
			try {
				JSONObject json = new JSONObject(content2);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				SdMemberListByCheckIn sdMemberListByCheckIn = new SdMemberListByCheckIn();

				String content = responseJson.optString("content");
				sdMemberListByCheckIn.setContent(content);

				// Without a "page" object the result is still returned, with only content set and
				// no page attached.
				JSONObject pageObj = responseJson.optJSONObject("page");
				if (pageObj != null) {
					DXPage page = new DXPage();
					int stotal = pageObj.optInt("total", 0);
					page.setTotal(stotal);
					int size = pageObj.optInt("size", 0);
					page.setSize(size);
					int index = pageObj.optInt("index", 0);
					page.setIndex(index);
					// totalPageCount defaults to 0 when absent.
					int totalPageCount = pageObj.optInt("totalPageCount", 0);
					page.setTotalPageCount(totalPageCount);
					JSONArray friendArray = pageObj.optJSONArray("listFriend");
					if (friendArray != null) {
						int friendSize = friendArray.length();
						if (friendSize > 0) {
							for (int i = 0; i < friendSize; i++) {
								JSONObject friendObj = friendArray.optJSONObject(i);
								Friend friend = analysisFriend(friendObj);
								if (friend != null) {
									page.addList(friend);
								}
							}
						}
					}

					sdMemberListByCheckIn.setPage(page);

				}

				return sdMemberListByCheckIn;
			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	/**
	 * 密码修改
	 */
	public boolean passwordChangeSd(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("hotel/passwordChangeSd", url,
				pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}
	
}
