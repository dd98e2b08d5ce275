package com.gardavik.http;
import android.content.Context;
import android.text.TextUtils;
import com.gardavik.model.AllKeyword;
import com.gardavik.model.AssociateLib;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXDistrict;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.Dish;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.Word;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.file.FileHelper;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores small pieces of app data as JSON or plain-text files under "/dxFiles1.95/" in the app
 * files directory, and deletes them. Each method builds its own path, so a writer, its reader and
 * its cleaner must all use the same file name.
 */
public class DXAPIDataMode {
	
	private Context mContext;
	private DXCacheApplication cache;
	
	/**
	 * 把一个 ArrayList<DXRecentlyViewed> 对象写入到文件中去（覆盖）
	 * 
	 * @param input      DXRecentlyViewed 列表
	 */
	private void writeDXRecentlyViewed(ArrayList<DXRecentlyViewed> input, Context mContext) {
		String cacheDXRecentlyViewed =FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "myDXRecentlyViewed.dat";
		if (input != null && input.size() > 0) {
			String s = dXRecentlyViewedList2String(input);
			if (s != null)
				FileHelper.WriteStringToFile(s, cacheDXRecentlyViewed, false);
		}
	}
	/**
	 * Moves userKeyword to the front of the saved keyword list, adding it if it is new, then
	 * rewrites the whole file. For example, ["a","b"] plus "b" becomes ["b","a"], and ["a","b"]
	 * plus "c" becomes ["c","a","b"]. The list has no size limit.
	 */
	public void addUserAssociateLib(String userKeyword){
		//先读取文件，解析、 改写 取出来 写入 
		boolean isAdd = true;
		String inputKeyWord = null;
		ArrayList<String> mListKeyword = new ArrayList<String>();
			AssociateLib associateLib = readUserAssociateLib();
			// A missing, empty or unparsable file reads back as null, so the list starts empty.
			if(associateLib == null){
				associateLib = new AssociateLib();
			}else{//有值。。 但是不知道是否有元素
				if(associateLib.getAllKeyword() != null){
					mListKeyword = associateLib.getAllKeyword().getListKeyword();
						if(mListKeyword == null){
							mListKeyword = new ArrayList<String>();
						}else{	//有元素、、验证下对比对比看是有新词 
							if(mListKeyword != null && mListKeyword.size() > 0){
								// Equal entries are found first and removed below rather than
								// during the loop, which keeps the for-each iterator valid. Only
								// the last match is kept, so a single remove assumes the file
								// holds each word once.
								for(String oldKeyword:mListKeyword){
									//去重
									if(oldKeyword.equals(userKeyword)){
										inputKeyWord = oldKeyword;
									}
								}
								if(inputKeyWord != null){
									mListKeyword.remove(inputKeyWord);
								}	
							}
					}	
				}
			}
			// isAdd is never set to false, so the keyword is always inserted. Index 0 keeps the
			// newest word first.
			if(isAdd){
				//加入用户关键词库 另外跳题数目控制也没加
				mListKeyword.add(0,userKeyword);
			}
			// The path is built from the mContext field, the same one readUserAssociateLib uses,
			// so the read and write target the same file.
			writetUserAssociateLib(mListKeyword, mContext);
	}
	/**
	 * 把一个用户输入记录写入到文件中本地文件中（覆盖）
	 * 
	 * @param input      用户输入的关键词列表
	 */
	private void writetUserAssociateLib(ArrayList<String> input, Context mContext) {
		String cacheUserAssociateLib =FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "userAssociateLib.dat";
		// An empty or null list writes nothing and leaves the old file as it was. Because of that,
		// this method cannot be used to clear the file.
		if (input != null && input.size() > 0) {
			String s = userAssociateLibString(input);
			if (s != null)
				FileHelper.WriteStringToFile(s, cacheUserAssociateLib, false);
		}
	}
	/**
	 * The file holds {"allKeyword":[{"listKeyword":"word"},...]}. Returns null for a missing or
	 * empty file, malformed JSON, or an empty array. It never returns an AssociateLib with an
	 * empty list.
	 */
	public AssociateLib  readUserAssociateLib(){
		String cacheAssociateLib = FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "userAssociateLib.dat";
		String mAssociateLibInfo =  FileHelper.ReadStringFromFile(cacheAssociateLib);
		AssociateLib mAssociateLib = null;
		if (!TextUtils.isEmpty(mAssociateLibInfo)) {
			try {
				JSONArray AssociateLibObj = new JSONObject(mAssociateLibInfo).optJSONArray("allKeyword");
				if(AssociateLibObj != null){
					int size = AssociateLibObj.length();
					if (size > 0) {
						mAssociateLib = new AssociateLib();
						AllKeyword allKeyword = new AllKeyword();
						ArrayList<String> listKeyWrod = new ArrayList<String>();
						for (int i = 0; i < size; i++) {
							JSONObject js = AssociateLibObj.optJSONObject(i);
							if (js != null) {
								// The "listKeyword" key must match the key written by
								// UseerAssociateLibJSONObject. An item without that key reads as
								// "".
								listKeyWrod.add(js.optString("listKeyword").toString());
							}
						}
						allKeyword.setListKeyword(listKeyWrod);
						mAssociateLib.setAllKeyword(allKeyword);
						
					}
				}
			
			}catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return mAssociateLib;
	}
	
	
	private String userAssociateLibString(ArrayList<String> input) {
		// Returns null when input is null or building the JSON fails. Callers then skip the write.
		String output = null;
		if (null != input) {
			try {
				JSONObject allAssociateLib = new JSONObject();
				JSONArray AssociateLibArray = new JSONArray();
				for (String AssociateLibItem : input) {
					AssociateLibArray.put(UseerAssociateLibJSONObject(AssociateLibItem));
				}
				allAssociateLib.put("allKeyword", AssociateLibArray);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i("用户历史输入："+ allAssociateLib.toString());
				}
				output = allAssociateLib.toString();
				
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return output;
	}
	private JSONObject UseerAssociateLibJSONObject(String input) {
		// Each keyword becomes its own one-field object, so the file keeps the shape
		// readUserAssociateLib expects.
		if (null == input) {
			return null;
		}
		JSONObject output = null;
		try {
			output = new JSONObject();
			output.putOpt("listKeyword",input);		
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			output = null;
		}
		return output;
	}
	
	/**
	 * 把DXRecentlyViewed 类对象转换为 JSONObject
	 * 
	 * @param input
	 * @return
	 */
	private JSONObject DXRecentlyViewed2JSONObject(DXRecentlyViewed input) {
		// Any exception inside the try returns null for the whole item, not a partly filled
		// object.
		if (null == input) {
			return null;
		}
		JSONObject output = null;
		try {
			output = new JSONObject();
				
			output.putOpt("id",input.getId());		
			output.putOpt("brandID",input.getBrandID());
			output.putOpt("name",input.getName());
			output.putOpt("address", input.getAddress());
			output.putOpt("type",input.getType());
			output.putOpt("subCategoryName", input.getSubCategoryName());
			output.putOpt("viewTime", input.getViewTime());
			output.putOpt("globalPhone",input.getGlobalPhone());
			output.putOpt("costPerPerson",input.getCostPerPerson());
			output.putOpt("description", input.getDescription());
			output.putOpt("latitude",input.getLatitude());
			output.putOpt("longitude",input.getLongitude());
			output.putOpt("sendMessagePrompt",input.getSendMessagePrompt());	
			output.putOpt("distance",input.getDistance());	
					
			JSONArray img = new JSONArray();
			String[] strings = input.getListIcon();
			if (strings != null) {
				int size = strings.length;
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						img.put(strings[i]);
					}
				}
			}
			// listIcon and phones are always written, as empty arrays when absent. listImageUrl,
			// listDish and listTag are left out when empty.
			output.putOpt("listIcon", img);
			JSONArray phoneArray = new JSONArray();
			String[] phones = input.getPhones();
			if(null != phones){
				int size = phones.length;
				if(size > 0){
					for(int i = 0; i < size; i ++ ){
						String str = phones[i];
						phoneArray.put(str);
					}
				}
			}
			output.putOpt("phones",phoneArray);
			
			
			ArrayList<ImageUrl> listImageUrl = input.getListImageUrl();
			if (listImageUrl != null ) {
				int size = listImageUrl.size();
				if (size > 0) {
					JSONArray listImageUrlArray = new JSONArray();
					for (int i = 0; i < size; i++) {
						ImageUrl imageUrl = listImageUrl.get(i);
						JSONObject imageUrlObj = analysisImageUrlToJSONObject(imageUrl);
						if (imageUrlObj != null) {
							listImageUrlArray.put(imageUrlObj);
						}
					}
					output.putOpt("listImageUrl", listImageUrlArray);
				}
			}
			
			
			output.put("featureDesc", input.getFeatureDesc());
			
			
			ArrayList<Dish> listDish = input.getListDish();
			if (listDish != null ) {
				int size = listDish.size();
				if (size > 0) {
					JSONArray listDishArray = new JSONArray();
					for (int i = 0; i < size; i++) {
						Dish dish = listDish.get(i);
						JSONObject dishObj = analysisDishToJSONObject(dish);
						if (dishObj != null) {
							listDishArray.put(dishObj);
						}
					}
					output.putOpt("listDish", listDishArray);
				}
			}

			
			ArrayList<String> tags = input.getListTag();
			if(tags != null ){
				int size  = tags.size();
				if(size > 0){
					JSONArray tagArray = new JSONArray();
					for(int i = 0; i < size; i ++ ){
						String tag = tags.get(i);
						// Empty tags are dropped here and again when reading, so they never
						// survive a round trip.
						if(!TextUtils.isEmpty(tag)){
							tagArray.put(tag);
						}
					}
					output.putOpt("listTag", tagArray);
				}
			}
			
			
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			output = null;
		}
		return output;
	}

	/**
	 * 把JSONObject 类对象转换为 DXRecentlyViewed
	 * 
	 * @param input
	 * @return
	 */
	private DXRecentlyViewed JSONObject2RecentlyViewed(JSONObject input) {
		if (null == input) {
			return null;
		}
		DXRecentlyViewed output = null;
		output = new DXRecentlyViewed();
		String  id = input.optString("id");
		output.setId(id);
		int  brandID = input.optInt("brandID");
		output.setBrandID(brandID);
		String  name = input.optString("name");
		output.setName(name);
		String  address = input.optString("address");
		output.setAddress(address);
		// optString gives "" for a missing key, and parseInt("") throws NumberFormatException.
		// That exception is not caught in this method, so "type" must always be present and
		// numeric.
		int type = Integer.parseInt(input.optString("type"));
		output.setType(type);
		String  subCategoryName = input.optString("subCategoryName");
		output.setSubCategoryName(subCategoryName);
		String viewTime = input.optString("viewTime");
		output.setViewTime(viewTime);
		String  globalPhone = input.optString("globalPhone");
		output.setGlobalPhone(globalPhone);
		String  costPerPerson = input.optString("costPerPerson");
		output.setCostPerPerson(costPerPerson);
		String description = input.optString("description");
		output.setDescription(description);
		String   latitude = input.optString("latitude");
		output.setLatitude(latitude);
		String longitude = input.optString("longitude");
		output.setLongitude(longitude);
		String	sendMessagePrompt =  input.optString("sendMessagePrompt");
		output.setSendMessagePrompt(sendMessagePrompt);
		String distance = input.optString("distance");
		output.setDistance(distance);
		
		JSONArray mArray = input.optJSONArray("listIcon");
		// An empty or missing array leaves the setter uncalled, so the field keeps whatever
		// default DXRecentlyViewed gives it.
		if (mArray != null) {
			int size = mArray.length();
			if (size > 0) {
				String[]imgs = new String[size];
				for (int i = 0; i < size; i++) {
					imgs[i] =mArray.optString(i);
				}
				output.setListIcon(imgs);
			}
		}
		JSONArray phoneArray = input.optJSONArray("phones");
		if(phoneArray != null){
			int size = phoneArray.length();
			if(size > 0){
				String[] phones = new String[size]; 
				for(int i = 0; i < size; i ++){
					phones[i] = phoneArray.optString(i);
				}
				output.setPhones(phones);
			}
		}
		JSONArray imgArray = input.optJSONArray("listImageUrl");
		if(imgArray != null){
			int size = imgArray.length();
			if(size > 0){
				ArrayList<ImageUrl> listImageUrl = new ArrayList<ImageUrl>();
				for(int i = 0; i < size;  i++){
					JSONObject imageUrlObj = imgArray.optJSONObject(i);
					ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
					if(imageUrl != null){
						listImageUrl.add(imageUrl);
					}
				}
				output.setListImageUrl(listImageUrl);
			}
		}
				
		
		String featureDesc = input.optString("featureDesc");
		output.setFeatureDesc(featureDesc);
		
		
		JSONArray listDish = input.optJSONArray("listDish");
		if(listDish != null){
			int size = listDish.length();
			if(size > 0){
				ArrayList<Dish> listishArray = new ArrayList<Dish>();
				for(int i = 0; i < size;  i++){
					JSONObject imageUrlObj = listDish.optJSONObject(i);
					Dish dish = analysisDish(imageUrlObj);
					if(dish != null){
						listishArray.add(dish);
					}
				}
				output.setListDish(listishArray);
			}
		}
		
		JSONArray tagArray = input.optJSONArray("listTag");
		if(tagArray != null){
			int size = tagArray.length();
			if(size > 0){
				ArrayList<String> tags = new ArrayList<String>(); 
				for(int i = 0; i < size; i ++){
					String tag = tagArray.optString(i);
					if(!TextUtils.isEmpty(tag)){
						tags.add(tag);
					}
				}
				output.setListTag(tags);
			}
		}
		
		return  output;
	}
	private String dXRecentlyViewedList2String(ArrayList<DXRecentlyViewed> input) {
		// Items are wrapped under "listRecentlyViewed". A reader of myDXRecentlyViewed.dat must
		// use the same key.
		String output = null;
		if (null != input) {
			try {
				JSONObject allMyDXRecentlyViewed = new JSONObject();
				JSONArray myDXRecentlyViewedObjArray = new JSONArray();
				for (DXRecentlyViewed mDXRecentlyViewedItem : input) {
					myDXRecentlyViewedObjArray.put(DXRecentlyViewed2JSONObject(mDXRecentlyViewedItem));
				}
				allMyDXRecentlyViewed.put("listRecentlyViewed", myDXRecentlyViewedObjArray);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i(" 最近浏览JOSN："+ allMyDXRecentlyViewed.toString());
				}
				output = allMyDXRecentlyViewed.toString();
				
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return output;
	}
	
	
	/**
	 * 清除最近浏览缓存
	 */
	public void  cleanCacheRecentlyViewed(){
		String cacheDXRecentlyViewed =FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "myDXRecentlyViewed.dat";
		FileHelper.deleteFile(cacheDXRecentlyViewed);
	}
	
	
	/**
	 * 清除预订
	 */
	public void cleanCacheReservation(){
		// Both reservation files are deleted. Deleting one alone would leave stale reservation
		// data.
		String cacheDXReservation = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/" + "myReservationDX.dat";
		FileHelper.deleteFile(cacheDXReservation);
		
		String cacheDXReservation7 = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/" + "myReservation7day.dat";
		FileHelper.deleteFile(cacheDXReservation7);
		
		
	}
	
	/**
	 * 清除酒店收藏和酒店浏览历史
	 */
	public void cleanCacheForMyHotel() {
		String cacheMyFavoriteHotel = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "myFavoriteHotel.dat";
		String cacheMyHistoryHotel = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "myHistoryHotel.dat";
		
		FileHelper.deleteFile(cacheMyFavoriteHotel);
		FileHelper.deleteFile(cacheMyHistoryHotel);
	}
	
	/**
	 * 把DXCity 类对象转换为 JSONObject
	 * 
	 * @param city
	 * @return
	 */
	public JSONObject dxCityToJSONObject(DXCity city) {
		// A null city yields an empty object. If an exception is thrown, the fields already put
		// are kept and the partly filled object is returned.
		JSONObject output = new JSONObject();
		try{
			if(city != null){
				// City ids, coordinates and flags are stored as strings, for example true becomes
				// "true". District ids, district coordinates, isRecommend, cityID and the
				// business-district coordinates keep their raw types. A reader must allow for
				// both.
				String id = String.valueOf(city.getId());
				output.put("id", id);
				
				String name = city.getName();
				output.put("name", name);
				
				String provinceID = String.valueOf(city.getProvinceID());	
				output.put("provinceID", provinceID);
				
				String pinyin = city.getPinyin();
				output.put("pinyin", pinyin);
				
				String dxRecommend = String.valueOf(city.isDXRecommend());
				output.put("isDXRecommend", dxRecommend);
				
				String hotelRecommend = String.valueOf(city.isHotelRecommend());
				output.put("isHotelRecommend", hotelRecommend);
		
				String latitude = String.valueOf(city.getLatitude());
				output.put("latitude", latitude);
				
				String longitude = String.valueOf(city.getLongitude());
				output.put("longitude", longitude);
				
				String isHotel = String.valueOf(city.isHotel());
				output.put("isHotel", isHotel);
				
				String isDX = String.valueOf(city.isDX());
				output.put("isDX", isDX);
				
				JSONArray cityDistrictArray = new JSONArray();
				DXDistrict[] cityDistricts = city.getCityDistricts();
				if(cityDistricts != null && cityDistricts.length > 0){
					for (int j = 0; j < cityDistricts.length; j++) {
						JSONObject cityDistrictObj = new JSONObject();
						DXDistrict cityDistrict  = cityDistricts[j];
						
						int districtId = cityDistrict.getId();
						cityDistrictObj.put("id", districtId);
						
						String districtName = cityDistrict.getName();
						cityDistrictObj.put("name", districtName);
						
						String districtPy = cityDistrict.getPinyin();
						cityDistrictObj.put("pinyin", districtPy);
						
						cityDistrictObj.put("latitude", cityDistrict.getLatitude());
						
						cityDistrictObj.put("longitude", cityDistrict.getLongitude());
						
						cityDistrictArray.put(cityDistrictObj);
					}
				}
				
				output.put("listCityDistrict", cityDistrictArray);
				JSONArray listBusinessDistrictArray = new JSONArray();
				ArrayList<BusinessDistrict> businessDistrictArray = city.getBusinessDistrict();
				if(businessDistrictArray != null && businessDistrictArray.size() > 0){
					for (int j = 0; j < businessDistrictArray.size(); j++) {
						JSONObject businessDistrictObj = new JSONObject();
						BusinessDistrict businessDistrict  = businessDistrictArray.get(j);
						
						String businessId = String.valueOf(businessDistrict.getId());
						businessDistrictObj.put("id", businessId);
						
						String businessName = businessDistrict.getName();
						businessDistrictObj.put("name", businessName);
						
						String cityDistrictID = String.valueOf(businessDistrict.getCityDistrictID());
						businessDistrictObj.put("cityDistrictID", cityDistrictID);
						
						businessDistrictObj.put("city", businessDistrict.getCity());
						
						businessDistrictObj.put("pinyin", businessDistrict.getPinyin());
						
						businessDistrictObj.put("isRecommend",businessDistrict.isRecommend());
						
						businessDistrictObj.put("cityID",businessDistrict.getCityId());
						
						businessDistrictObj.put("latitude",businessDistrict.getLatitude());
						
						businessDistrictObj.put("longitude",businessDistrict.getLongitude());
						
						listBusinessDistrictArray.put(businessDistrictObj);
					}
				}
				output.put("listBusinessDistrict", listBusinessDistrictArray);
				
			}
		}catch (Exception e) {
			// This prints the stack trace whether or not DXLogUtil.DEBUG is on.
			e.printStackTrace();
		}
		
		return output;
	}
	public boolean refreshHotWords(ArrayList<Word> words){
		boolean iscontent = false;
		String filePath = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "hotWords.dat";
		// Names are joined as "a,b," for ["a","b"]. The last comma is then cut off below to give
		// "a,b". A name that itself contains a comma cannot be told apart from two names.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.size(); i++) {
			Word word = words.get(i);
			sb.append(word.getName() + ",");
			if(DXLogUtil.DEBUG){
				DXLogUtil.v( "word.getName() =========== " + word.getName());
			}
		}
		int size = sb.toString().length();
		// An empty words list writes nothing and returns false. Any earlier hotWords.dat file is
		// left in place.
		if (size > 0) {
			String string = sb.toString();
			// 去掉末尾多余的逗号
			int end = sb.lastIndexOf(",");			
			String keyHot = string.substring(0, end);
			if(DXLogUtil.DEBUG){
				DXLogUtil.v( " keyHot =========== " + keyHot);
			}
			// Returns true only when the file write reports success.
			if ((FileHelper.WriteStringToFile(keyHot, filePath, false))) {
				iscontent = true;
			}
		}
		return iscontent;
	}

	/**
	 * 删除 dxactivity.dat 缓存文件
	 */
	private void deleteCacheFile(){
		String fileCachePath;
		// The file is removed from the cache directory when an SD card is present, otherwise from
		// the app files directory. It must be written under the same rule.
		if (FileHelper.isSDcardExist()) {
			fileCachePath = cache.getCacheFileDirPath();
		}else{
			fileCachePath = FileHelper.getAppFilesDir(mContext);
		}
		// There is no separator between the directory and the name, so both directory paths must
		// already end with one.
		String filePath = fileCachePath + "dxactivity" + ".dat";
		FileHelper.deleteFile(filePath);
	}
	
}
