package com.gardavik.http;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.ActivityComment;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.cache.DXPreferences;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public call sends a request with the stored session id through the HTTP agent, then parses
 * the JSON body. The notification always goes to the handler first; parsers report failure by
 * returning false, null or "".
 */
public class DXAPIDataMode {
	private DXHttpAgent httpAgent;
	private DXPreferences pref;

	/**
	 * 解析活动点评
	 * @param content
	 * 			json数据
	 * @param handler
	 * 			返回通知消息
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功解析
	 */
	private boolean analysisGetActivityComment(String content, Handler handler, DXPage page){
		// The page is filled in place and never created here. A null page returns false without
		// parsing, and no notification is delivered.
		if(!TextUtils.isEmpty(content) && page != null){
			// A body that is the literal text "null" is treated like an empty one.
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					// The notification goes to the handler before responseData is checked, so it
					// is delivered even when the rest of the parse fails.
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						//解析page
						JSONObject pageJson = responseJson.optJSONObject("page");
						if(pageJson != null){
							//设置内容总数(多页)
							String stotal = pageJson.optString("total");
							if(!TextUtils.isEmpty(stotal)){
								// A non-numeric total, size or index throws, lands in the catch
								// and returns false. Any setter that ran before it has already
								// changed the page, so the page can be left half filled.
								page.setTotal(Integer.parseInt(stotal));
							}
							//设置每页条数
							String size = pageJson.optString("size");
							if(!TextUtils.isEmpty(size)){
								page.setSize(Integer.parseInt(size));
							}
							//当前页面索引
							String index = pageJson.optString("index");
							if(!TextUtils.isEmpty(index)){
								page.setIndex(Integer.parseInt(index));
							}
							//解析listActivityComment
							JSONArray listArray = pageJson.optJSONArray("listActivityComment");
							if(listArray != null){
								int listSize = listArray.length();
								for(int i = 0; i < listSize; i++){
									JSONObject activityObj = listArray.optJSONObject(i);
									ActivityComment activityComment = analysisActivityComment(activityObj);
									if(activityComment != null){
										page.addList(activityComment);
									}
								}
								// This return and the next both report success once the page
								// object exists, with or without a comment list. Only a missing
								// body, responseData or page object returns false.
								return true;
							}
							return true;
						}		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 通过场所id获取场所相关的图片
	 * @param placeID
	 * 			场所id
	 * @param index
	 * 			当前页数
	 * @param size
	 * 			每次拉取的数量
	 * @param handler
	 * 			返回的通知内容
	 * @return
	 * 			返回分页内容
	 */
	public DXPage getPlaceImage(String placeID, String index, 
			String size, Handler handler){
		DXPage page = null;
		String request = DXRequestUtils.getPlaceImageData(placeID, index, size);
		String[] response = httpAgent.sendMessage("place/getPlaceImage", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// response[1] carries the body. When the status check fails, the page stays null.
			page = analysisGetPlaceImage(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return page;
	}
	
	/**
	 * 解析通过场所id获取场所相关的图片
	 * @param content
	 * 			服务器返回的json内容
	 * @param handler
	 * 			通知栏内容
	 * @return
	 * 			返回分页内容
	 */
	private DXPage analysisGetPlaceImage(String content, Handler handler){
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						//解析page
						JSONObject pageJson = responseJson.optJSONObject("page");
						if(pageJson != null){
							DXPage page = new DXPage();
							//设置内容总数(多页)
							String stotal = pageJson.optString("total");
							if(!TextUtils.isEmpty(stotal)){
								page.setTotal(Integer.parseInt(stotal));
							}
							//设置每页条数
							String size = pageJson.optString("size");
							if(!TextUtils.isEmpty(size)){
								page.setSize(Integer.parseInt(size));
							}
							//当前页面索引
							String index = pageJson.optString("index");
							if(!TextUtils.isEmpty(index)){
								page.setIndex(Integer.parseInt(index));
							}
							//解析封面图片对象
							JSONObject coverImageObj = responseJson.optJSONObject("cover");
							page.setCover(analysisCover(coverImageObj));
							//解析留言信息
							JSONArray listArray = pageJson.optJSONArray("listMessage");
							if(listArray != null){
								int listSize = listArray.length();
								for(int i = 0; i < listSize; i++){
									JSONObject messageObj = listArray.optJSONObject(i);
									DXMessage message = analysisMessage(messageObj);
									if(message != null){
										page.addList(message);
									}
								}
							}
							return page;
						}		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Null means there was no body, no responseData or no page object, or the parse threw.
		return null;
	}

	/**
	 * 解析第三方服务列表
	 * @param content
	 * 			json数据
	 * @param handler
	 * 			相应给handler通知用
	 * @return
	 * 			返回第三方服务列表
	 */
	private ArrayList<DXSyncService> analysisAvailableSyncObject(String content,Handler handler) {
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					JSONObject s_notification = json.optJSONObject("notification");
					//解析notification
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						ArrayList<DXSyncService> list = null;
						JSONArray array = responseJson.optJSONArray("listSyncService");
						if(array != null){
							int size = array.length();
							if(size > 0){
							list = new ArrayList<DXSyncService>();
							for(int i = 0; i < size; i++){
								JSONObject syncObj = array.optJSONObject(i);
								DXSyncService syncService = getDXSyncService(syncObj);
								if(syncService != null){
									list.add(syncService);
								}
							}
							
							}
						}
						// The "succeed" flag decides the result, not the list. "true" returns the
						// parsed services, or an empty list when none came, so callers can tell
						// success from failure by null alone. Any other value, or no flag at all,
						// returns null and drops the parsed services.
						String isSucceed = responseJson.optString("succeed");
						if (!TextUtils.isEmpty(isSucceed)) {
							if ("true".equals(isSucceed)) {
								if (list == null) {
									list = new ArrayList<DXSyncService>();
								}
								return list;
							}
							return null;
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 第三方服务绑定接口
	 * @param syncServiceID
	 * 			第三方服务id
	 * @param authString
	 * 			用户名
	 * @param password
	 * 			密码
	 * @param handler
	 * 			通知json内容
	 * @return
	 * 			返回第三方服务对象
	 */
	public ArrayList<DXSyncService> bindSyncService(String syncServiceID, String authString, String password, Handler handler){
		ArrayList<DXSyncService> list = null;
		String request = DXRequestUtils.getBindSyncServiceData(syncServiceID, authString, password);
		String[] response = httpAgent.sendMessage("user/bindSyncService", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// Bind and unbind share this parser, so both return the service list as the server
			// reports it after the change.
			list = analysisAvailableSyncObject(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return list;
	}
	
	/**
	 * 获取正确的坐标
	 * @param oldLatitude
	 * 			原始纬度
	 * @param oldLongitude
	 * 			原始经度
	 * @return
	 * 			返回校正后的坐标
	 */
	public String correctCoordinate(String oldLatitude, String oldLongitude){
		String latLong = "";
		String request = DXRequestUtils.getCorrectCoordinateData(oldLatitude, oldLongitude);
		String[] response = httpAgent.sendMessage("place/correctCoordinate", request, pref.getSessionId());
		// Only a status of "200" in response[0] is parsed. Any other result returns "", and unlike
		// the other calls nothing is sent to a handler.
		if("200".equals(response[0])){
			latLong = analysisCorrectCoordinate(response[1]);
		}
		return latLong;
	}
	
	/**
	 * 解析经纬度坐标，校正坐标地址
	 * @param content
	 * 			json内容
	 * @return
	 * 			返回新的坐标地址
	 */
	private String analysisCorrectCoordinate(String content){
		if(!TextUtils.isEmpty(content)){
			try {
				JSONObject json = new JSONObject(content);
				//解析responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if(responseJson != null){
					JSONObject coordinateJson = responseJson.optJSONObject("coordinate");
					if(coordinateJson != null){
						StringBuffer latLongStr = new StringBuffer();
						String newlatitude = coordinateJson.optString("latitude");
						String newlongitude = coordinateJson.optString("longitude");
						// Both parts must be present, or the result is "". Example: latitude
						// "31.2" and longitude "121.4" give "31.2,121.4".
						if (!TextUtils.isEmpty(newlatitude) && !TextUtils.isEmpty(newlongitude)) {
							latLongStr.append(newlatitude).append(",").append(newlongitude);
						}
						return latLongStr.toString();
					}		
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 通过场所获取活动
	 * @param placeID
	 * 			场所id
	 * @param index
	 * 			当前页数
	 * @param size
	 * 			每次拉取的数目
	 * @param handler
	 * 			通知内容
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功
	 */
	public boolean getActivityAvailableByPlace(String placeID, int index, int size, Handler handler, DXPage page){
		boolean result = false;
		String request = DXRequestUtils.getActivityAvailableByPlaceData(placeID, index, size);
		String[] response = httpAgent.sendMessage("place/getActivityAvailableByPlace", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisGetActivityAvailableByPlace(response[1], handler, page);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}
	private boolean analysisGetActivityAvailableByPlace(String content, Handler handler, DXPage page){
		// Delegates with no arrangement list, so only the page is filled.
		return this.analysisGetActivityAvailableByPlace(content, handler, page, null);
	}
	/**
	 * 解析通过场所获取活动
	 * @param content
	 * 			json内容
	 * @param handler
	 * 			通知内容
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功
	 */
	private boolean analysisGetActivityAvailableByPlace(String content, Handler handler, DXPage page, ArrayList<DXArrange> arrangs){
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						//解析分页内容
						JSONObject pageJson = responseJson.optJSONObject("page");
						if(pageJson != null){
							/**
							 * 设置内容总数(多页)
							 */
							String stotal = pageJson.optString("total");
							if(!TextUtils.isEmpty(stotal)){
								page.setTotal(Integer.parseInt(stotal));
							}
							//设置每页条数
							String size = pageJson.optString("size");
							if(!TextUtils.isEmpty(size)){
								page.setSize(Integer.parseInt(size));
							}
							//当前页面索引
							String index = pageJson.optString("index");
							if(!TextUtils.isEmpty(index)){
								page.setIndex(Integer.parseInt(index));
							}
							
							//解析listActivity
							JSONArray listJson = pageJson.optJSONArray("listActivity");
							if(listJson != null){
								int arraySize = listJson.length();
								for(int i = 0; i < arraySize; i++){
									JSONObject itemObj = listJson.optJSONObject(i);
									DXActivityItem item = analysisActivity(itemObj);
									if(item != null){
										page.addList(item);
									}
								}
							}
						}
						//解析场次数据
						if(arrangs != null){
							JSONArray arrageJson = responseJson.optJSONArray("listArrange");
							if(arrageJson != null){
								int arrageSize = arrageJson.length();
								for(int i = 0; i < arrageSize; i++){
									JSONObject arrangObj = arrageJson.optJSONObject(i);
									DXArrange arrange = getArrange(arrangObj);
									if(arrange != null){
										arrangs.add(arrange);
									}
								}
							}
						}
						// Success here needs only responseData. Unlike the other page parsers, a
						// missing page object still returns true and leaves the page untouched.
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	
	/**
	 * 该接口用来获取指定活动所对应的场所
	 * @param activityId 
	 * 				活动id
	 * @param cityID 
	 * 				城市id
	 * @param index 
	 * 				页数
	 * @param size 
	 * 				每次拉取数目
	 * @param handler
	 * 				通知文字
	 * @param page
	 * 				分页内容
	 * @return 
	 * 				返回是否成功
	 */
	public boolean getPlaceByActivity(String activityId, String cityID,int index,
			int size, Handler handler, DXPage page) {
		boolean result = false;
		String request = DXRequestUtils.getPlaceByActivityData(activityId, cityID, index, size);
		String[] response = httpAgent.sendMessage("place/getPlaceByActivity", request,
				pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			result = analysisGetPlaceByActivity(response[1], handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		return result;
	}
	
	/**
	 * 解析指定活动所对应的所有场所
	 * @param content
	 * 			json数据内容
	 * @param handler
	 * 			通知附加内容
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功解析
	 */
	private boolean analysisGetPlaceByActivity(String content, Handler handler, DXPage page){
		// The page is checked before anything else. A null page returns false without parsing, so
		// the handler gets no notification.
		if(page != null){
			if(!TextUtils.isEmpty(content)){
				if(!"null".equals(content)){
					try {
						JSONObject json = new JSONObject(content);
						//解析notification
						JSONObject s_notification = json.optJSONObject("notification");
						analysisNotification(s_notification, handler);
						//解析responseData
						JSONObject responseJson = json.optJSONObject("responseData");
						if(responseJson != null){
							//解析page
							JSONObject pageJson = responseJson.optJSONObject("page");
							if(pageJson != null){
								//设置内容总数(多页)
								String stotal = pageJson.optString("total");
								if(!TextUtils.isEmpty(stotal)){
									page.setTotal(Integer.parseInt(stotal));
								}
								//设置每页条数
								String size = pageJson.optString("size");
								if(!TextUtils.isEmpty(size)){
									page.setSize(Integer.parseInt(size));
								}
								//当前页面索引
								String index = pageJson.optString("index");
								if(!TextUtils.isEmpty(index)){
									page.setIndex(Integer.parseInt(index));
								}
								//解析listPlace
								JSONArray listPlaceArray = pageJson.optJSONArray("listPlace");
								if(listPlaceArray != null){
									int listSize = listPlaceArray.length();
									for(int i = 0; i < listSize; i++){
										JSONObject placeObj = listPlaceArray.optJSONObject(i);
										DXPlace place = analysisPlace(placeObj);
										if(place != null){
											page.addList(place);
										}
									}
									// This return and the next both report success once
									// responseData exists, even if the page object or place list
									// is absent.
									return true;
								}
							}
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 该接口用来获取指定场所不可用的活动
	 * @param placeID 
	 * 				场所id
	 * @param index 
	 * 				页数
	 * @param size 
	 * 				每次拉取数目
	 * @param handler
	 * 				通知文字
	 * @param page
	 * 				分页内容
	 * @return 
	 * 				返回是否成功
	 */
	public boolean getActivityNotAvailableByPlace(String placeID,int index,
			int size, Handler handler, DXPage page) {
		boolean result = false;
		String request = DXRequestUtils.getActivityNotAvailableByPlaceData(placeID, index, size);
		String[] response = httpAgent.sendMessage("place/getActivityNotAvailableByPlace", request,
				pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// This reuses the available-activity parser, so this endpoint must answer with the
			// same page and listActivity layout.
			result = analysisGetActivityAvailableByPlace(response[1], handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		return result;
	}
	
	
	/**
	 * 通过坐标获取可用活动
	 */
	public boolean getActivityAvailableByCoordinate(String request, Handler handler, DXPage page){
		boolean result = false;
		String[] response = httpAgent.sendMessage("place/getActivityAvailableByCoordinate", request,pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// This shares the available-activity parser, so the answer must carry the same page
			// and listActivity layout.
			result = analysisGetActivityAvailableByPlace(response[1], handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 解析绑定会员卡号的结果
	 * @param content
	 * 			json内容
	 * @param handler
	 * 			返回信息
	 * @return 
	 * 			是否绑定成功               
	 */
	private boolean analysisBind7Daysinn(String content,Handler handler){
		boolean result = false;
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					// Binding counts as successful whenever responseData is an object; its
					// contents are not read.
					if(responseJson != null){
						result = true;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		return result;
	}
	
	/**
	 * 第三方服务解绑接口
	 * @param syncServiceID
	 * 			第三方服务id
	 * @param handler
	 * 			通知json内容
	 * @return
	 * 			返回第三方服务对象
	 */
	public ArrayList<DXSyncService> unbindSyncService(String syncServiceID, Handler handler){
		ArrayList<DXSyncService> list = null;
		String request = DXRequestUtils.getUnbindSyncServiceData(syncServiceID);
		String[] response = httpAgent.sendMessage("user/unbindSyncService", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// This uses the same parser as binding, so a successful unbind returns the current
			// service list rather than a flag.
			list = analysisAvailableSyncObject(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return list;
	}
	
	/**
	 * 解析活动详情内容
	 */ 
	public DXActivityItem analysisActivity(JSONObject json) {
		DXActivityItem item = null;
		// A null object gives a null item, which callers use to skip the entry.
		if(json != null){
			item = new DXActivityItem();
			//活动id
			String id = json.optString("id");
			item.setId(id);		
			//提示
			String tips = json.optString("tips");
			item.setTips(tips);
			//编号
			String code = json.optString("code");
			item.setCode(code);
			//使用说明
			String useExplain = json.optString("useExplain");
			item.setUseExplain(useExplain);
			//活动名字
			String name = json.optString("name");
			item.setName(name);
			//活动描述
			String description = json.optString("description");
			item.setDescription(description);
			//结束时间
			String endDate = json.optString("endDate");
			item.setEndDate(endDate);
			//发布时间
			String publishDate = json.optString("publishDate");
			item.setPublishDate(publishDate);
			//开始时间
			String beginDate = json.optString("beginDate");
			item.setBeginDate(beginDate);

			//活动类型
			JSONArray array = json.optJSONArray("activityType");
			if(array!=null){
				int typeSize = array.length();
				// An empty or missing array leaves the types unset rather than setting an empty
				// list. Empty strings inside the array are skipped.
				if(typeSize>0){
					ArrayList<String> types = new ArrayList<String>();
					for(int i=0;i<typeSize;i++){
						String type = array.optString(i);
						if(!TextUtils.isEmpty(type)){
							types.add(type);
						}
					}
					item.setActivityTypes(types);	
				}
			}
			
			String status = json.optString("status");
			item.setStatus(status);

			//商家电话
			String phone = json.optString("phone");
			item.setPhone(phone);

			//活动收藏数
			String addFavNum = json.optString("addFavNum");
			item.setAddFavNum(addFavNum);

			//领取资格(布尔类型)isUseable
			String isUseable = json.optString("isUseable");
			// Only the text "true", or JSON true, sets the flag. A missing key, "True" or any
			// other value gives false. isUsed and isRecommend below follow the same rule.
			if("true".equals(isUseable)){
				item.setUseable(true);
			}else{
				item.setUseable(false);
			}


			//是否用过(布尔类型)isUsed
			String isUsed = json.optString("isUsed");
			if("true".equals(isUsed)){
				item.setUsed(true);
			}else{
				item.setUsed(false);
			}
			
			//使用时间
			String usedTime = json.optString("usedTime");
			item.setUsedTime(usedTime);

			//merchantID 商家id
			String merchantID = json.optString("merchantID");
			item.setMerchantID(merchantID);
			
			//使用次数
			String useNum = json.optString("useNum");
			item.setUseNum(useNum);
			
			//图标图片路径
			String image = json.optString("image");
			item.setImage(image);
			
			//距离
			String distance = json.optString("distance");
			item.setDistance(distance);
			
			//地址
			String address = json.optString("address");
			item.setAddress(address);
			
			//商家名字
			String merchantName = json.optString("merchantName");
			item.setMerchantName(merchantName);
			
			//使用范围
			String scope = json.optString("scope");
			item.setScope(scope);
			
			//是否推荐
			String isRecommend = json.optString("isRecommend");
			if("true".equals(isRecommend)){
				item.setRecommend(true);
			}else{
				item.setRecommend(false);
			}
			
			//解析listCity(城市列表)
			JSONArray cityArray = json.optJSONArray("listCity");
			if(cityArray != null){
				int size = cityArray.length();
				// Cities are set only when the array has entries, and entries that give no city
				// are skipped.
				if(size > 0){
					ArrayList<DXCity> citys = new ArrayList<DXCity>();
					for(int i = 0; i < size; i++){
						JSONObject cityObject = cityArray.optJSONObject(i);
						DXCity city = analysisCity(cityObject);
						if(city != null){
							citys.add(city);
						}
					}
					item.setCitys(citys);
				}
			}
			
			//使用次数
			int usedCount = json.optInt("usedCount");
			item.setUsedCount(usedCount);
			
			//地址及类型
			String addressAndType = json.optString("addressAndType");
			item.setAddressAndType(addressAndType);
			
			//场所集合
			JSONArray listPlaceArray = json.optJSONArray("listPlace");
			if(listPlaceArray != null){
				int listSize = listPlaceArray.length();
				// Places are set only when the array has entries, and entries that give no place
				// are skipped.
				if(listSize > 0){
					ArrayList<DXPlace> listPlace = new ArrayList<DXPlace>();
					for(int i = 0; i < listSize; i++){
						JSONObject placeObj = listPlaceArray.optJSONObject(i);
						DXPlace place = analysisPlace(placeObj);
						if(place != null){
							listPlace.add(place);
						}
					}
					item.setListPlace(listPlace);
				}
			}
			
			//剩余天数
			String overplusDays = json.optString("overplusDays");
			item.setOverplusDays(overplusDays);
			
			//是否已反馈
			String hasFeedBack = json.optString("hasFeedBack");
			item.setHasFeedBack(hasFeedBack);
			
			//反馈内容
			String feedBackText = json.optString("feedBackText");
			item.setFeedBackText(feedBackText);
			//消费次数
			String consumedCount = json.optString("consumedCount");
			item.setConsumedCount(consumedCount);
			
			//签到编号
			String checkOutNum = json.optString("checkOutNum");
			item.setCheckOutNum(checkOutNum);
			//图片缩略图
			String checkOutImageThumb = json.optString("checkOutImageThumb");
			item.setCheckOutImageThumb(checkOutImageThumb);
			//图片原图
			String checkOutImage = json.optString("checkOutImage");
			item.setCheckOutImage(checkOutImage);
			//审核状态
			String ckeckOutstate = json.optString("ckeckOutstate");
			item.setCkeckOutstate(ckeckOutstate);
			//消费总金额
			String consumeMoney = json.optString("consumeMoney");
			item.setConsumeMoney(consumeMoney);
			//是否展示加载图片提示
			boolean isLoadingImage = json.optBoolean("isLoadingImage");
			item.setLoadingImage(isLoadingImage);
			//是否是签到UI显示
			boolean isCheckOut = json.optBoolean("isCheckOut");
			item.setCheckOut(isCheckOut);
			//图标路径
			String icon = json.optString("icon");
			item.setIcon(icon);
			
			//规则类型
			int ruleType = json.optInt("ruleType");
			item.setRuleType(ruleType);
			//图片宽度
			int imageWidth = json.optInt("imageWidth");
			item.setImageWidth(imageWidth);
			//图片高度
			int imageHigh = json.optInt("imageHigh");
			item.setImageHigh(imageHigh);
			//是否提示
			boolean isNotice = json.optBoolean("isNotice");
			item.setNotice(isNotice);
			//内容地址
			String contentUrl = json.optString("contentUrl");
			item.setContentUrl(contentUrl);
			//条形码
			String barCodeUrl = json.optString("barCodeUrl");
			item.setBarCodeUrl(barCodeUrl);

			//使用说明
			String useDescription = json.optString("useDescription");
			item.setUseDescription(useDescription);
			
			//规则类型图标
			String ruleTypeIcon = json.optString("ruleTypeIcon");
			item.setRuleTypeIcon(ruleTypeIcon);
			
			//规则类型提示
			String ruleTypeTips = json.optString("ruleTypeTips");
			item.setRuleTypeTips(ruleTypeTips);
			
			//会员活动ID
			String memberActivityId = json.optString("memberActivityId");
			item.setMemberActivityId(memberActivityId);
			
			//适应场所数目
			int placeCount = json.optInt("placeCount");
			item.setPlaceCount(placeCount);
			
			//有效期描述
			String validDateDes = json.optString("validDateDes");
			item.setValidDateDes(validDateDes);
			
			//消费金额提示
			String consumptionAmountTips = json.optString("consumptionAmountTips");
			item.setConsumptionAmountTips(consumptionAmountTips);
			
			//单号提示
			String billNoTips = json.optString("billNoTips");
			item.setBillNoTips(billNoTips);
			
			//验证码提示
			String verificationCodeTips = json.optString("verificationCodeTips");
			item.setVerificationCodeTips(verificationCodeTips);
		}
		return item;
	}
	
}
