/*
 * Runs one of many server requests, picked by an integer tag in params[1], and hands the result to
 * an IBindData callback. doInBackground takes a Context from params[0] and builds a DXAPIDataMode.
 * Unless the tag counts as background work, it returns null when no session id is stored. Each
 * case casts its own positional params, usually builds a request string with DXRequestUtils and
 * returns what the matching DXAPIDataMode method returns. Tags not listed here go to the
 * superclass, and onPostExecute passes the tag and result to mBindData.
 */
package com.gardavik.http.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.model.ConsumeRange;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXCheckIn;
import com.gardavik.model.DXPoint;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.HomeRecommendInfo;
import com.gardavik.model.Word;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ArroundNetWorkTask extends NetWorkTask {
	
	/**
	 * Set only when params[0] is a Context. Without it, doInBackground returns null before any
	 * request is made.
	 */
	private Context mContext;
	
	/**
	 * Read from params[1]. It picks the switch case and is passed back with the result so one
	 * callback can tell requests apart.
	 */
	private int mTag;
	
	/**
	 * Receives the result in onPostExecute. It is set from params[0] when that object implements
	 * IBindData, or replaced by an optional trailing param in tags 165 and 208. If it stays null,
	 * the result is dropped.
	 */
	private IBindData mBindData;

	/**
	 * params[0] is the Context, params[1] an Integer tag, and params[2] onward have a layout that
	 * differs per tag. A wrong type or a too-short array throws a ClassCastException or
	 * ArrayIndexOutOfBoundsException, and a null where a number is unboxed throws a
	 * NullPointerException.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// Both checks run on the same object, so one object that is both a Context and an
		// IBindData fills both fields.
		if (params[0] instanceof IBindData){
			mBindData = (IBindData) params[0];
		}
		if (params[0] instanceof Context) {
			mContext = (Context) params[0];
		}
		// An IBindData that is not also a Context leaves mContext null, so the task ends here and
		// onPostExecute gets null.
		if (mContext == null) {
			return null;
		}
		DXAPIDataMode mode = new DXAPIDataMode(mContext);
		DXPreferences preferences = DXPreferences.getInstance(mContext);
		// Unboxing cast, so params[1] must be a non-null Integer.
		mTag = (Integer) params[1];
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("ArroundNetWorkTask 当前联网tag ： " + mTag);
		}
		// For tags that isBackgroundNetWorkTask does not accept, isCheckSessionAvailable runs
		// first, and the request then needs a stored session id.
		if (!isBackgroundNetWorkTask(mTag)) {
			//非后台联网,判断是否登录过期
			isCheckSessionAvailable(mContext, preferences, mode);
			// A null or empty session id stops the request. The callback still receives the tag
			// with a null result.
			if (TextUtils.isEmpty(preferences.getSessionId()) ) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("登录配置没有获取到session，终止逻辑向下执行 mTag" + mTag);
				}
				return null;
			}
		}
		// From here on, each case takes its params at fixed positions that are shown only by its
		// casts, so callers must match these indices exactly.
		switch (mTag) {
		// params[14] is optional. Without it, imageCount stays -1 and is passed as -1 to
		// getCheckInData, after isDarenSay from params[13].
		case 5: {
			String placeId = (String) params[2];
			boolean isPrivate = (Boolean) params[3];
			ArrayList<String> listSyncService = (ArrayList<String>) params[4];
			String content = (String) params[5];
			Handler checkInHandler = (Handler) params[6];
			boolean isSupport = (Boolean) params[7];
			boolean isSendImageDelay = (Boolean) params[8];
			String latitude = (String) params[9];
			String longitude = (String) params[10];
			int coordinateType = (Integer) params[11];
			ArrayList<String> listTag = (ArrayList<String>) params[12];
			int imageCount = -1;
			boolean isDarenSay = (Boolean) params[13];
			if (params.length > 14) {
				imageCount = (Integer) params[14];
			}
			String checkInRequest = DXRequestUtils.getCheckInData(placeId, isPrivate, listSyncService, content,
					isSupport, isSendImageDelay, latitude, longitude, coordinateType, listTag, imageCount, isDarenSay);
			DXCheckIn checkIn = mode.checkIn(checkInRequest, checkInHandler);
			return checkIn;
		}
		// Tags 8 and 13 share one layout, and params[5] is never read. Tag 13 goes to
		// addActivityComment and tag 8 to addMessageComment.
		case 8:
		case 13: {
			String id = (String) params[2];
			String content = (String) params[3];
			Handler commentHandler = (Handler) params[4];
			ArrayList<DXPoint> points = (ArrayList<DXPoint>) params[6];
			if (mTag == 13) {
				return mode.addActivityComment(id, content, commentHandler, points);
			}
			return mode.addMessageComment(id, content, commentHandler, points);
		}
		// Begin index and length arrive as strings here, not ints, and are passed straight to
		// getPlaceImage.
		case 10: {
			String PlaceId = (String) params[2];
			String strBeginIndex = (String) params[3];
			String strLength = (String) params[4];
			Handler handlerImage = (Handler) params[5];
			return mode.getPlaceImage(PlaceId, strBeginIndex, strLength, handlerImage);
		}
		// Tags 59 and 210 build the same message-list request. The image size type is 1 when
		// DXUtils.isCheckBigImage is true and 0 otherwise, the same rule used by tags 73, 83, 141
		// and 157.
		case 59:
		case 210: {
			String strGetHotelNotice_placeID = (String) params[2];			
			int iGetHotelNotice_beginNum = (Integer) params[3];
			int iGetHotelNoticeListLength = (Integer) params[4];
			Handler handlerGetHotelNotice = (Handler) params[5];
			boolean isDarenSay = (Boolean) params[6];
			int hotelNoticeImgSizeType = 0;
			if (DXUtils.isCheckBigImage(mContext)) {
				hotelNoticeImgSizeType = 1;
			}
			String request = DXRequestUtils.getPlaceMessageListData(strGetHotelNotice_placeID, iGetHotelNotice_beginNum,
					iGetHotelNoticeListLength, hotelNoticeImgSizeType, isDarenSay);
			return mode.getPlaceMessageList(request, handlerGetHotelNotice);
		}
		// The DXPage from params[6] is passed with the call, as in tags 69 and 198.
		case 60: {
			String strGetMemberNotice_MemberID = (String) params[2];			
			int iGetMemberNotice_beginNum = (Integer) params[3];
			int iGetMemberNoticeListLength = (Integer) params[4];
			Handler handlerGetMemberNotice = (Handler) params[5];
			DXPage page = (DXPage) params[6];
			return mode.getMessageByMemberID(strGetMemberNotice_MemberID, iGetMemberNotice_beginNum,
					iGetMemberNoticeListLength, handlerGetMemberNotice, page);
		}
		case 69: {
			String messageId = (String) params[2];
			Integer index = (Integer) params[3];
			Integer size = (Integer) params[4];
			Handler messageCommentHandler = (Handler) params[5];
			DXPage page = (DXPage) params[6];
			return mode.getMessageComment(messageId, index, size, messageCommentHandler, page);
		}
		// The handler sits at params[12], in the middle of the list. The builder's argument order
		// also differs from the params: coordinateType and imageSize come before sortType, and
		// listConsumeRange comes before sourceID. Any change must follow the builder's signature,
		// not the array positions.
		case 73: {
			String strKeyWordCity_Latitude = (String)params[2];
			String strKeyWordCity_Longitude = (String)params[3];
			String strKeyWordCity_Key = (String)params[4];
			String strKeyWordCity_CityID = (String)params[5];
			String strKeyWordCity_ArrangeID = (String)params[6];
			String strKeyWordCity_ArrangeType = (String)params[7];
			Integer intKeyWordCity_PageIndex = (Integer)params[8];
			Integer intKeyWordCity_PageSize = (Integer)params[9];
			String strKeyWordCity_PlaceLat = (String)params[10];
			String strKeyWordCity_PlaceLng = (String)params[11];
			Handler handlerKeyWordCity= (Handler)params[12];
			int intKeyWordCity_CoordinateType = (Integer)params[13];
			int imageSize = DXUtils.isCheckBigImage(mContext) ? 1 : 0;
			int keyWordCity_sortType = (Integer) params[14];
			int keyWordCity_distance = (Integer) params[15];
			int keyWordCity_sourceID = (Integer) params[16];
			ArrayList<ConsumeRange> keyWordCity_listConsumeRange = (ArrayList<ConsumeRange>) params[17];
			String strKeyWordCity_LocationKeyword = (String)params[18];
			String strKeyWordCity_BrandID = (String)params[19];
			String strKeyWordCity_HotelID = (String)params[20];
			String reuquest = DXRequestUtils.getRoundPlaceByKeywordAndCityData(strKeyWordCity_Latitude,
					strKeyWordCity_Longitude, strKeyWordCity_Key, strKeyWordCity_CityID, strKeyWordCity_ArrangeID,
					strKeyWordCity_ArrangeType, intKeyWordCity_PageIndex, intKeyWordCity_PageSize, strKeyWordCity_PlaceLat,
					strKeyWordCity_PlaceLng, intKeyWordCity_CoordinateType, imageSize, keyWordCity_sortType,keyWordCity_distance,
					keyWordCity_listConsumeRange, keyWordCity_sourceID, strKeyWordCity_LocationKeyword, strKeyWordCity_BrandID,
					strKeyWordCity_HotelID);
			return mode.getRoundPlaceByKeywordAndCity(reuquest, handlerKeyWordCity);
		}
		//酒店详细
		case 83: {
			String PlaceID = (String) params[2];
			Handler handler =(Handler) params[3];
			String lat = (String) params[4];
			String log = (String) params[5];
			int coordinateType = (Integer) params[6];
			int placeImgSizeType = 0;
			if (DXUtils.isCheckBigImage(mContext)) {
				placeImgSizeType = 1;
			}
			String collectid = (String) params[7];
			String reuqestData = DXRequestUtils.getPlaceDetailData(PlaceID, lat, log, coordinateType,
					placeImgSizeType, collectid);
			return mode.getPlaceDetail(reuqestData, handler);
		}
		// No request string is built here. The raw fields, phone list and points go straight to
		// addPlace.
		case 120: {
			String strPlaceName = (String) params[2];
			String categoryID = (String) params[3];
			String lat = (String) params[4];
			String log = (String) params[5];
			String strAddress = (String) params[6];
			ArrayList<String> phones = (ArrayList<String>) params[7];
			String city = (String) params[8];
			String region = (String) params[9];
			String province = (String) params[10];
			Handler addPlaceHandler = (Handler) params[11];
			ArrayList<DXPoint> dxPoints = (ArrayList<DXPoint>) params[12];
			return mode.addPlace(strPlaceName, categoryID, lat, log, strAddress, phones, city, region,
					province, addPlaceHandler, dxPoints);
		}
		// A null or non-Long params[2] is caught, which leaves dishID at 0. The request is then
		// built for id 0 instead of failing.
		case 121: {
			long dishID = 0L;
			try {
				dishID = (Long) params[2];
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
			Handler dishHandler = (Handler) params[3];
			String dishRequest = DXRequestUtils.getDishDetailRequest(dishID);
			return mode.getDishDetail(dishRequest, dishHandler);
		}
		// placeID is read last, at params[6], after the handler, but it is passed last to the
		// builder too.
		case 122: {
			String cityID = (String) params[2];
			String latitude = (String) params[3];
			String longitude = (String) params[4];
			Handler recommendHandler = (Handler) params[5];
			String placeID = (String) params[6];
			String recommendRequest = DXRequestUtils.getRecommanDishRequest(cityID, latitude, longitude, placeID);
			return mode.getRecommanDish(recommendRequest, recommendHandler);
		}
		case 124: {
			String placeID = (String) params[2];
			int operation = (Integer) params[3];
			Handler favoriteHandler = (Handler) params[4];
			String favoriteRequest = DXRequestUtils.addOrCancelFavoritePlaceRequest(placeID, operation);
			return mode.addOrCancelFavoritePlace(favoriteRequest, favoriteHandler);
		}
		// The arrange list from params[15] is not part of the request string. It goes to
		// getPlaceList as a separate argument.
		case 126: {
			String latitude = (String) params[2];
			String longitude = (String) params[3];
			String cityID = (String) params[4];
			String businessDistrictID = (String) params[5];
			String districtID = (String) params[6];
			String categoryID = (String) params[7];
			String subCategoryID = (String) params[8];
			String sceneID = (String) params[9];
			String arrangeID = (String) params[10];
			String arrangeType = (String) params[11];
			int index = (Integer) params[12];
			int size = (Integer) params[13];
			Handler placeListHandler = (Handler) params[14];
			ArrayList<DXArrange> arrangs = (ArrayList<DXArrange>) params[15];
			String placeListRequest = DXRequestUtils.getPlaceListReuqest(latitude, longitude, cityID,
					businessDistrictID, districtID, categoryID, subCategoryID, sceneID, arrangeID,
					arrangeType, index, size);
			return mode.getPlaceList(placeListRequest, placeListHandler, arrangs);
		}
		case 138: {
			String cityID = (String) params[2];
			String latitude = (String) params[3];
			String longitude = (String) params[4];
			Handler hotWordHandler = (Handler) params[5];
			int coordinateType = (Integer) params[6];
			String hotWordRequest = DXRequestUtils.getHotWordListRequest(cityID, latitude, longitude,
					coordinateType);
			return mode.getHotWordList(hotWordRequest, hotWordHandler);
		}
		case 140: {
			String dishId = (String) params[2];
			int operation = (Integer) params[3];
			Handler favoriteDishHandler = (Handler) params[4];
			String favoriteDishRequest = DXRequestUtils.addOrCancelFavoriteDishRequest(dishId, operation);
			return mode.addOrCancelFavoriteDish(favoriteDishRequest, favoriteDishHandler);
		}
		// Unlike most list cases, index and size are Strings here. The result is returned as a
		// HomeRecommendInfo.
		case 141: {
			String latitude = (String) params[2];
			String longitude = (String) params[3];
			String cityID = (String) params[4];
			String index = (String) params[5];
			String size = (String) params[6];
			Handler recommendInfoHandler = (Handler) params[7];
			int coordinateType = (Integer) params[8];
			int imageSizeType = DXUtils.isCheckBigImage(mContext) ? 1 : 0;
			String recommendInfoRequest = DXRequestUtils.getHomeRecommendInfoListRequest(latitude, longitude, cityID,
					index, size, coordinateType, imageSizeType);
			HomeRecommendInfo info = mode.getHomeRecommendInfoList(recommendInfoRequest, recommendInfoHandler);
			return info;
		}
		case 157: {
			String messageId = (String) params[2];
			Handler messageDetailHandler = (Handler) params[3];
			String messageDetailRequest = DXRequestUtils.getMessageDetailData(messageId,
					DXUtils.isCheckBigImage(mContext) ? 1 : 0);
			return mode.getMessageDetail(messageDetailRequest, messageDetailHandler);
		}
		// Sends the image bytes directly. On success it deletes the local cache file if a path was
		// given and records the result in the application's upload map.
		case 165: {
			ArrayList<String> listSyncService = (ArrayList<String>) params[2];
			byte[] imageData = (byte[]) params[3];
			String imageFileSuffix = (String) params[4];
			Handler uploadHandler = (Handler) params[5];
			String imageTitle = (String) params[6];
			String entityType = (String) params[7];
			String entityID = (String) params[8];
			String cacheImagePath = (String) params[9];
			String messageImageID = (String) params[10];
			// An optional params[11] replaces whatever callback came from params[0].
			if (params.length > 11) {
				mBindData = (IBindData) params[11];
			}
			DXUploadImage image = mode.uploadImage(uploadHandler, imageData, imageTitle, entityType, entityID,
					imageFileSuffix, listSyncService, messageImageID);
			if (image != null && image.isSucceed()) {
				if (!TextUtils.isEmpty(cacheImagePath)) {
					FileHelper.deleteFile(cacheImagePath);
				}
				// The cast requires the application object to be a DXCacheApplication; any other
				// type throws a ClassCastException.
				DXCacheApplication cache = (DXCacheApplication) mContext.getApplicationContext();
				if (cache != null) {
					// With entityType "1", entityID "88" and messageImageID "5", the key is
					// "1_88_5". A later success with the same three values replaces the earlier
					// entry.
					HashMap<String, DXUploadImage> map = cache.getUploadImageMap();
					if (map == null) {
						map = new HashMap<String, DXUploadImage>();
					}
					// 以 实体类型_实体ID_图片ID 为键缓存上传结果
					map.put(String.valueOf(entityType) + "_" + entityID + "_" + messageImageID, image);
					// Writing the map back is needed when a new map was created because the cache
					// held none.
					cache.setUploadImageMap(map);
				}
			}
			return image;
		}
		case 168: {
			String id = (String) params[2];
			Handler deleteHandler = (Handler) params[3];
			String deleteRequest = DXRequestUtils.deleteCheckInRequst(id);
			return mode.deleteCheckIn(deleteRequest, deleteHandler);
		}
		case 171: {
			ArrayList<Word> words = (ArrayList<Word>) params[2];
			return mode.refreshHotWords(words);
		}
		// The params give longitude before latitude, but the builder receives latitude first.
		case 180: {
			String cityID = (String) params[2];
			String longitude = (String) params[3];
			String latitude = (String) params[4];
			Handler activityHandler = (Handler) params[5];
			String activityRequest = DXRequestUtils.getSpecialActivityByCityIDRequest(cityID, latitude, longitude);
			return mode.getSpecialActivityByCityID(activityRequest, activityHandler);
		}
		case 185: {
			String memberID = (String) params[2];
			int index = (Integer) params[3];
			int size = (Integer) params[4];
			Handler collectionHandler = (Handler) params[5];
			String collectionRequest = DXRequestUtils.getMyCollectionListRequest(memberID, index, size);
			return mode.getMyCollectionList(collectionRequest, collectionHandler);
		}
		case 197: {
			String activityID = (String) params[2];
			Handler activityHandler = (Handler) params[3];
			String activityCode = (String) params[4];
			String activityRequest = DXRequestUtils.getActivityByIDRequest(activityID, activityCode);
			return mode.getActivityByID(activityRequest, activityHandler);
		}
		// Index and size are Integers here and are unboxed into the builder call. The DXPage
		// travels separately, as in tags 60 and 69.
		case 198: {
			String latitude = (String) params[2];
			String longitude = (String) params[3];
			Integer index = (Integer) params[4];
			Integer size = (Integer) params[5];
			String arrangeID = (String) params[6];
			Handler activityHandler = (Handler) params[7];
			DXPage page = (DXPage) params[8];
			int coordinateType = (Integer) params[9];
			String activityRequest = DXRequestUtils.getActivityAvailableByCoordinate(latitude, longitude, index,
					size, arrangeID, coordinateType);
			return mode.getActivityAvailableByCoordinate(activityRequest, activityHandler, page);
		}
		case 199: {
			ArrayList<String> listfile = (ArrayList<String>) params[2];
			String entityID = (String) params[3];
			Handler combineHandler = (Handler) params[4];
			String combineRequest = DXRequestUtils.combineImageRequest(listfile, entityID);
			return mode.combineImage(combineRequest, combineHandler);
		}
		case 205: {
			int index = (Integer) params[2];
			int size = (Integer) params[3];
			Handler friendCollectionHandler = (Handler) params[4];
			String friendCollectionRequest = DXRequestUtils.getFriendCollectionListRequest(index, size);
			return mode.getFriendCollectionList(friendCollectionRequest, friendCollectionHandler);
		}
		case 207: {
			String activityID = (String) params[2];
			int index = (Integer) params[3];
			int size = (Integer) params[4];
			String latitude = (String) params[5];
			String longitude = (String) params[6];
			int coordinateType = (Integer) params[7];
			Handler placeListHandler = (Handler) params[8];
			String placeListRequest = DXRequestUtils.getPlaceListByActivityIdRequest(activityID, index, size,
					latitude, longitude, coordinateType);
			return mode.getPlaceListByActivityId(placeListRequest, placeListHandler);
		}
		// An optional params[7] replaces the callback. from and to are passed as given to
		// convertLatLonRequest.
		case 208: {
			String latitude = (String) params[2];
			String longitude = (String) params[3];
			int from = (Integer) params[4];
			int to = (Integer) params[5];
			Handler convertHandler = (Handler) params[6];
			if (params.length > 7) {
				mBindData = (IBindData) params[7];
			}
			String convertRequest = DXRequestUtils.convertLatLonRequest(latitude, longitude, from, to);
			return mode.convertLatLon(convertRequest, convertHandler);
		}
		case 211: {
			String content = (String) params[2];
			Handler barcodeHandler = (Handler) params[3];
			int type = (Integer) params[4];
			String barcodeRequest = DXRequestUtils.checkBarcodeRequest(content, type);
			return mode.checkBarcode(barcodeRequest, barcodeHandler);
		}
		// Sends cloudImageUrl instead of image bytes. On success it does the same cache-file
		// deletion and upload-map update as tag 165, using the same key pattern.
		case 223: {
			String entityType = (String) params[2];
			String entityID = (String) params[3];
			ArrayList<String> listSyncServices = (ArrayList<String>) params[4];
			String cloudImageUrl = (String) params[5];
			String messageImageID = (String) params[6];
			String cacheImagePath = (String) params[7];
			Handler notifyHandler = (Handler) params[8];
			String notifyRequest = DXRequestUtils.uploadImageSuccessNotifyRequst(entityType, entityID,
					listSyncServices, cloudImageUrl, messageImageID);
			DXUploadImage image = mode.uploadImageSuccessNotify(notifyRequest, notifyHandler);
			if (image != null && image.isSucceed()) {
				if (!TextUtils.isEmpty(cacheImagePath)) {
					FileHelper.deleteFile(cacheImagePath);
				}
				DXCacheApplication cache = (DXCacheApplication) mContext.getApplicationContext();
				if (cache != null) {
					HashMap<String, DXUploadImage> map = cache.getUploadImageMap();
					if (map == null) {
						map = new HashMap<String, DXUploadImage>();
					}
					// 以 实体类型_实体ID_图片ID 为键缓存上传结果
					map.put(String.valueOf(entityType) + "_" + entityID + "_" + messageImageID, image);
					cache.setUploadImageMap(map);
				}
			}
			return image;
		}
		// Only the handler is taken from params, and the request string is empty.
		case 225: {
			Handler getLatestActivityHandler = (Handler) params[2];
			return mode.getLatestActivityList("", getLatestActivityHandler);
		}
		case 227: {
			String id = (String) params[2];
			int type = (Integer) params[3];
			Handler delCollectHandler = (Handler) params[4];
			String delCollectRequest = DXRequestUtils.delMyCollectRequest(id, type);
			return mode.delMyCollect(delCollectRequest, delCollectHandler);
		}
		// Unlisted tags go to NetWorkTask.doInBackground with the same params, after the session
		// check above.
		default:
			return super.doInBackground(params);
		}
	}

	/**
	 * Forwards the tag and result to mBindData, including a null result from a stopped or failed
	 * call. Without a callback the result is discarded.
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("ArroundNetWorkTask onPostExecute，tag = " + mTag + ", mBindData " + mBindData);
		}
		if (mBindData != null) {
			mBindData.bindData(mTag, result);
		}
	}

	/**
	 * Adds only a debug log to the superclass handling. mBindData is not notified here.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("ArroundNetWorkTask 当前连接的线程已取消，tag = "+ mTag);
		}
	}

	/**
	 * Passes progress values to the superclass unchanged.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
