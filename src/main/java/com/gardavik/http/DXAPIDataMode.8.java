package com.gardavik.http;

import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.CommentTag;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXImage;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPhone;
import com.gardavik.model.DXPlace;
import com.gardavik.model.Dish;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.Merchant;
import com.gardavik.model.PlaceCategory;
import com.gardavik.model.PlaceScene;
import com.gardavik.model.RecommandDetail;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON from the API into model objects and back. Each object parser returns null for a null
 * input and otherwise fills every field, using the org.json defaults ("" for strings, 0 for
 * numbers, false for booleans) when a key is missing.
 */
public class DXAPIDataMode {
	
	private DXCacheApplication cache;
	
	

	/**
	 * 解析place
	 * 
	 * @param jbj
	 */
	private DXPlace analysisPlace(JSONObject jbj) {
		// Stays null only when jbj is null. A place with every key missing still comes back as an
		// object with empty fields.
		DXPlace place = null;
		if (jbj != null) {
			place = new DXPlace();
			String id = jbj.optString("id");
			place.setId(id);
			String categoryID = jbj.optString("categoryID");
			place.setCategoryID(categoryID);
			String subCategoryID = jbj.optString("subCategoryID");
			place.setSubCategoryID(subCategoryID);
			String costPerPerson = jbj.optString("costPerPerson");
			place.setCostPerPerson(costPerPerson);
			// This key is read again further down into setSubCategoryOrCategoryTitle, so both
			// fields always get the same value.
			String subCategoryTitle = jbj
					.optString("subCategoryOrCategoryTitle");
			place.setSubCategoryTitle(subCategoryTitle);
			// The icon array keeps its positions and keeps empty strings, unlike listTag and
			// listDishTitle below, which drop them. An empty or absent array leaves listIcon unset
			// rather than setting an empty array.
			JSONArray listIconJA = jbj.optJSONArray("listIcon");
			if (listIconJA != null) {
				int length = listIconJA.length();
				if (length > 0) {
					String[] listIcon = new String[length];
					for (int i = 0; i < length; i++) {
						String iconI = listIconJA.optString(i);
						listIcon[i] = iconI;
					}
					place.setListIcon(listIcon);
				}
			}
			String districtName = jbj.optString("districtName");
			place.setDistrictName(districtName);
			String businessName = jbj.optString("businessName");
			place.setBusinessName(businessName);
			String name = jbj.optString("name");
			place.setName(name);
			String address = jbj.optString("address");
			place.setAddress(address);

			String latitude = jbj.optString("latitude");
			place.setLatitude(latitude);
			String longitude = jbj.optString("longitude");
			place.setLongitude(longitude);
			String distance = jbj.optString("distance");
			place.setDistance(distance);
			String avgConsume = jbj.optString("avgConsume");
			place.setAvgConsume(avgConsume);
			String nominateDesc = jbj.optString("nominateDesc");
			place.setNominateDesc(nominateDesc);
			String sendMessagePrompt = jbj.optString("sendMessagePrompt");
			place.setSendMessagePrompt(sendMessagePrompt);
			String description = jbj.optString("description");
			place.setDescription(description);
			String image = jbj.optString("image");
			place.setImage(image);
			String totalCheckIn = jbj.optString("totalCheckIn");
			// The isEmpty check only guards a missing key. Any other non-integer text, such as
			// "12.5", makes Integer.parseInt throw NumberFormatException, which is unchecked and
			// is not caught in this method.
			if (!TextUtils.isEmpty(totalCheckIn)) {
				place.setTotalCheckIn(Integer.parseInt(totalCheckIn));
			}
			String totalActivity = jbj.optString("totalActivity");
			if (!TextUtils.isEmpty(totalActivity)) {
				place.setTotalActivity(Integer.parseInt(totalActivity));
			}
			String totalImage = jbj.optString("totalImage");
			if (!TextUtils.isEmpty(totalImage)) {
				place.setTotalImage(Integer.parseInt(totalImage));
			}
			JSONArray listTagJA = jbj.optJSONArray("listTag");
			if (listTagJA != null) {
				int length = listTagJA.length();
				if (length > 0) {
					ArrayList<String> listTag = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String tagI = listTagJA.optString(i);
						if (!TextUtils.isEmpty(tagI)) {
							listTag.add(tagI);
						}
					}
					place.setListTags(listTag);
				}
			}
			String isRecommend = jbj.optString("isRecommend");
			// Only the exact text "true" counts. optString turns a JSON boolean true into "true",
			// so both the boolean and the string form work; a missing key or "1" gives false.
			if ("true".equals(isRecommend)) {
				place.setRecommend(true);
			} else {
				place.setRecommend(false);
			}

			JSONObject cityJO = jbj.optJSONObject("city");
			if (cityJO != null) {
				DXCity city = analysisCity(cityJO);
				if (city != null) {
					place.setCity(city);
				}
			}
			JSONObject merchantJO = jbj.optJSONObject("merchant");
			if (merchantJO != null) {
				Merchant merchant = analysisMerchant(merchantJO);
				if (merchant != null) {
					place.setMerchant(merchant);
				}
			}
			// There is no length check here, so an empty array simply adds no phones. Entries that
			// are not objects come back null from optJSONObject and are skipped.
			JSONArray listPhoneJA = jbj.optJSONArray("listPhone");
			if (listPhoneJA != null) {
				int length = listPhoneJA.length();
				for (int i = 0; i < length; i++) {
					JSONObject phoneI = listPhoneJA.optJSONObject(i);
					DXPhone dxPhone = getPhone(phoneI);
					if (dxPhone != null) {
						place.addPhones(dxPhone);
					}
				}

			}
			JSONArray listImageJA = jbj.optJSONArray("listImage");
			if (listImageJA != null) {
				int length = listImageJA.length();
				for (int i = 0; i < length; i++) {
					JSONObject imageI = listImageJA.optJSONObject(i);
					DXImage dxImage = null;
					// Entries that are not objects are skipped, so the image list can be shorter
					// than the JSON array.
					if (imageI != null) {
						dxImage = new DXImage();
						String title = imageI.optString("title");
						dxImage.setTitle(title);
						String thumbs = imageI.optString("thumbs");
						dxImage.setThumbs(thumbs);
						String imageII = imageI.optString("image");
						dxImage.setImage(imageII);
						place.addImage(dxImage);
					}
				}
			}

			String cityId = jbj.optString("cityID");
			place.setCityId(cityId);

			String support = jbj.optString("support");
			place.setSupport(support);
			String visitDate = jbj.optString("visitDate");
			place.setVisitDate(visitDate);
			// Defaults to false when the key is absent.
			boolean isShowRecommandDish = jbj.optBoolean("isShowRecommandDish",
					false);
			place.setShowRecommandDish(isShowRecommandDish);
			JSONArray listDishJA = jbj.optJSONArray("listDish");
			if (listDishJA != null) {
				int length = listDishJA.length();
				if (length > 0) {
					ArrayList<Dish> listDish = new ArrayList<Dish>();
					for (int i = 0; i < length; i++) {
						JSONObject dishI = listDishJA.optJSONObject(i);
						// analysisDish returns null for non-object entries, so those entries are
						// dropped from the list.
						Dish dishII = analysisDish(dishI);
						if (dishII != null) {
							listDish.add(dishII);
						}
					}
					place.setListDish(listDish);
				}
			}
			JSONArray listDishTitleJA = jbj.optJSONArray("listDishTitle");
			if (listDishTitleJA != null) {
				int length = listDishTitleJA.length();
				if (length > 0) {
					ArrayList<String> listDishTitle = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String dishTitleI = listDishTitleJA.optString(i);
						if (!TextUtils.isEmpty(dishTitleI)) {
							listDishTitle.add(dishTitleI);
						}
					}
					place.setListDishTitle(listDishTitle);
				}
			}
			JSONArray listActivityJA = jbj.optJSONArray("listActivity");
			if (listActivityJA != null) {
				int length = listActivityJA.length();
				if (length > 0) {
					ArrayList<DXActivityItem> listActivity = new ArrayList<DXActivityItem>();
					for (int i = 0; i < length; i++) {
						JSONObject activityI = listActivityJA.optJSONObject(i);
						DXActivityItem activityII = analysisActivity(activityI);
						if (activityII != null) {
							listActivity.add(activityII);
						}
					}
					place.setListActivity(listActivity);
				}
			}
			// analysisMessage is called even when "message" is absent. Only a non-null result is
			// stored on the place.
			JSONObject messageJO = jbj.optJSONObject("message");
			DXMessage messageI = analysisMessage(messageJO);
			if (messageI != null) {
				place.setMessage(messageI);
			}
			String favoriteStatus = jbj.optString("favoriteStatus");
			place.setFavoriteStatus(favoriteStatus);
			String favoriteUsers = jbj.optString("favoriteUsers");
			place.setFavoriteUsers(favoriteUsers);
			String meetingUsers = jbj.optString("meetingUsers");
			place.setMeetingUsers(meetingUsers);
			String featureDesc = jbj.optString("featureDesc");
			place.setFeatureDesc(featureDesc);

			String subCategoryName = jbj.optString("subCategoryName");
			place.setSubCategoryName(subCategoryName);
			String subCategoryOrCategoryTitle = jbj
					.optString("subCategoryOrCategoryTitle");
			place.setSubCategoryOrCategoryTitle(subCategoryOrCategoryTitle);

			JSONArray listImageUrlJA = jbj.optJSONArray("listImageUrl");
			if (listImageUrlJA != null) {
				int length = listImageUrlJA.length();
				if (length > 0) {
					ArrayList<ImageUrl> listImageUrl = new ArrayList<ImageUrl>();
					for (int i = 0; i < length; i++) {
						JSONObject imageUrlI = listImageUrlJA.optJSONObject(i);
						ImageUrl imageUrlII = analysisImageUrl(imageUrlI);
						if (imageUrlII != null)
							listImageUrl.add(imageUrlII);
					}
					place.setListImageUrl(listImageUrl);
				}
			}
			JSONArray listCommentTagJA = jbj.optJSONArray("listCommentTag");
			// Logs the raw tag array in debug builds only, including when it is null.
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("发布足迹标签listCommentTag：" + listCommentTagJA);
			if (listCommentTagJA != null) {
				int length = listCommentTagJA.length();
				if (length > 0) {
					ArrayList<CommentTag> listCommentTag = new ArrayList<CommentTag>();
					for (int i = 0; i < length; i++) {
						JSONObject commentTagI = listCommentTagJA
								.optJSONObject(i);
						CommentTag commentTagII = analysisCommentTag(commentTagI);
						if (commentTagII != null)
							listCommentTag.add(commentTagII);
					}
					place.setListCommentTag(listCommentTag);
				}
			}

			String collectime = jbj.optString("collectime");
			place.setCollectime(collectime);
			boolean isHaveMessageList = jbj.optBoolean("isHaveMessageList");
			place.setHaveMessageList(isHaveMessageList);
			// optInt gives 0 when the key is missing or not numeric.
			int darenSayCount = jbj.optInt("darenSayCount");
			place.setDarenSayCount(darenSayCount);
			// 商户达人说
			JSONArray listPlaceJA = jbj.optJSONArray("listMessage");
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("商户达人说listMessage：" + listPlaceJA);
			if (listPlaceJA != null) {
				int length = listPlaceJA.length();
				if (length > 0) {
					ArrayList<DXMessage> listMessage = new ArrayList<DXMessage>();
					for (int i = 0; i < length; i++) {
						JSONObject listPlaceI = listPlaceJA.optJSONObject(i);
						DXMessage listMessageI = analysisMessage(listPlaceI);
						if (listMessageI != null) {
							listMessage.add(listMessageI);
						}
					}
					place.setListMessage(listMessage);
				}
			}
			String recommendText = jbj.optString("recommendText");
			place.setRecommendText(recommendText);
			
			boolean isContractMerchant = jbj.optBoolean("isContractMerchant");
			place.setContractMerchant(isContractMerchant);
		}
		return place;
	}

	/**
	 * Parses a dish. Returns null for null input. A missing "id" becomes 0.
	 */
	private Dish analysisDish(JSONObject jbj) {
		Dish dish = null;
		if (jbj != null) {
			dish = new Dish();
			long dishId = jbj.optLong("id");
			dish.setId(dishId);
			String nameI = jbj.optString("name");
			dish.setName(nameI);
			String favoriteStatusI = jbj.optString("favoriteStatus");
			dish.setFavoriteStatus(favoriteStatusI);
			String collectnumI = jbj.optString("collectnum");
			dish.setCollectnum(collectnumI);
			String thumbnailI = jbj.optString("thumbnail");
			dish.setThumbnail(thumbnailI);
			JSONArray listRecommandDetailJA = jbj
					.optJSONArray("listRecommandDetail");
			if (listRecommandDetailJA != null) {
				int length = listRecommandDetailJA.length();
				if (length > 0) {
					ArrayList<RecommandDetail> listRecommandDetails = new ArrayList<RecommandDetail>();
					for (int i = 0; i < length; i++) {
						JSONObject recommandDetailI = listRecommandDetailJA
								.optJSONObject(i);
						RecommandDetail recommandDetailII = analysisRecommandDetail(recommandDetailI);
						if (recommandDetailII != null) {
							listRecommandDetails.add(recommandDetailII);
						}
					}
					dish.setListRecommandDetail(listRecommandDetails);
				}
			}
			String placeNameI = jbj.optString("placeName");
			dish.setPlaceName(placeNameI);
			String placeID = jbj.optString("placeID");
			dish.setPlaceID(placeID);
			// Empty tag strings are dropped. An empty or absent array leaves the tag list unset.
			JSONArray dishTagsJA = jbj.optJSONArray("listTag");
			if (dishTagsJA != null) {
				int length = dishTagsJA.length();
				if (length > 0) {
					ArrayList<String> listTag = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String tagI = dishTagsJA.optString(i);
						if (!TextUtils.isEmpty(tagI)) {
							listTag.add(tagI);
						}
					}
					dish.setListTag(listTag);
				}
			}
			String collectime = jbj.optString("collectime");
			dish.setCollectime(collectime);
			String price = jbj.optString("price");
			dish.setPrice(price);
		}
		return dish;
	}

	/**
	 * Writes a dish back to JSON. putOpt skips null values, so fields that are null are left out
	 * rather than written as JSON null. The keys written are id, name, favoriteStatus, collectnum,
	 * thumbnail, listRecommandDetail, placeName, placeID, price and collectime; listTag is not
	 * among them. Returns null for a null dish or on JSONException.
	 */
	private JSONObject analysisDishToJSONObject(Dish dish) {
		JSONObject content;
		if (dish != null) {
			try {
				content = new JSONObject();
				content.putOpt("id", dish.getId());
				content.putOpt("name", dish.getName());
				content.putOpt("favoriteStatus", dish.getFavoriteStatus());
				content.putOpt("collectnum", dish.getCollectnum());
				content.putOpt("thumbnail", dish.getThumbnail());
				ArrayList<RecommandDetail> listRecommandDetail = dish
						.getListRecommandDetail();
				if (listRecommandDetail != null) {
					int length = listRecommandDetail.size();
					// listRecommandDetail is written only when it is non-empty, so an empty list
					// and a null list produce the same JSON.
					if (length > 0) {
						JSONArray listRecommandDetailJA = new JSONArray();
						for (int i = 0; i < length; i++) {
							RecommandDetail recommandDetailI = listRecommandDetail
									.get(i);
							JSONObject recommandDetailII = analysisRecommandDetailToJSONObject(recommandDetailI);
							// Details that fail to convert are left out, so the array can be
							// shorter than the list.
							if (recommandDetailII != null)
								listRecommandDetailJA.put(recommandDetailII);
						}
						content.putOpt("listRecommandDetail",
								listRecommandDetailJA);
					}
				}
				content.putOpt("placeName", dish.getPlaceName());
				content.putOpt("placeID", dish.getPlaceID());
				content.putOpt("price", dish.getPrice());
				content.putOpt("collectime", dish.getCollectime());
				return content;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}
		return null;
	}

	private RecommandDetail analysisRecommandDetail(JSONObject jbj) {
		RecommandDetail recommandDetail = null;
		if (jbj != null) {
			recommandDetail = new RecommandDetail();
			long id = jbj.optLong("id");
			recommandDetail.setId(id);
			String imageI = jbj.optString("image");
			recommandDetail.setImage(imageI);
			String contentI = jbj.optString("content");
			recommandDetail.setContent(contentI);
			String nicknameI = jbj.optString("nickname");
			recommandDetail.setNickname(nicknameI);
			String userThumbnail = jbj.optString("userThumbnail");
			recommandDetail.setUserThumbnail(userThumbnail);
			String createDate = jbj.optString("createDate");
			recommandDetail.setCreateDate(createDate);
			String memberID = jbj.optString("memberID");
			recommandDetail.setMemberId(memberID);
		}
		return recommandDetail;

	}

	/**
	 * Writes id, image, content, nickname, userThumbnail and createDate. The memberID that
	 * analysisRecommandDetail reads is not written. Returns null for null input or on
	 * JSONException.
	 */
	private JSONObject analysisRecommandDetailToJSONObject(
			RecommandDetail recommandDetail) {
		if (recommandDetail != null) {
			try {
				JSONObject content = new JSONObject();
				content.putOpt("id", recommandDetail.getId());
				content.putOpt("image", recommandDetail.getImage());
				content.putOpt("content", recommandDetail.getContent());
				content.putOpt("nickname", recommandDetail.getNickname());
				content.putOpt("userThumbnail",
						recommandDetail.getUserThumbnail());
				content.putOpt("createDate", recommandDetail.getCreateDate());
				return content;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}
		return null;
	}

	private Merchant analysisMerchant(JSONObject jbj) {
		Merchant merchant = null;
		if (jbj != null) {
			merchant = new Merchant();
			String id = jbj.optString("id");
			merchant.setId(id);
			String branchID = jbj.optString("branchID");
			merchant.setBranchID(branchID);
			String name = jbj.optString("name");
			merchant.setName(name);
			String brandDescription = jbj.optString("brandDescription");
			merchant.setBrandDescription(brandDescription);
			String storeDescription = jbj.optString("storeDescription");
			merchant.setStoreDescription(storeDescription);
			// Same "true"-only rule as isRecommend: anything else, including a missing key, gives
			// false.
			String canReserve = jbj.optString("canReserve");
			if ("true".equals(canReserve)) {
				merchant.setCanReserve(true);
			} else {
				merchant.setCanReserve(false);
			}
			JSONArray listPhoneJA = jbj.optJSONArray("listPhone");
			if (listPhoneJA != null) {
				int length = listPhoneJA.length();
				for (int i = 0; i < length; i++) {
					JSONObject phoneI = listPhoneJA.optJSONObject(i);
					DXPhone dxPhone = getPhone(phoneI);
					if (dxPhone != null) {
						merchant.addPhones(dxPhone);
					}
				}
			}
			String image = jbj.optString("image");
			merchant.setImage(image);
			JSONObject cityJO = jbj.optJSONObject("city");
			if (cityJO != null) {
				DXCity city = analysisCity(cityJO);
				if (city != null) {
					merchant.setCity(city);
				}
			}
			String description = jbj.optString("description");
			merchant.setDescription(description);
			String banner = jbj.optString("banner");
			merchant.setBanner(banner);
			String distance = jbj.optString("distance");
			merchant.setDistance(distance);
			String recommendNote = jbj.optString("recommendNote");
			merchant.setRecommendNote(recommendNote);
			String costPerPerson = jbj.optString("costPerPerson");
			merchant.setCostPerPerson(costPerPerson);
		}
		return merchant;
	}

	private DXPhone getPhone(JSONObject jbj) {
		DXPhone dxPhone = null;
		if (jbj != null) {
			dxPhone = new DXPhone();
			String number = jbj.optString("number");
			dxPhone.setNumber(number);
			String description = jbj.optString("description");
			dxPhone.setDescription(description);
		}
		return dxPhone;
	}

	/**
	 * isCurrent follows the same "true"-only rule as the other string flags.
	 */
	private DXArrange getArrange(JSONObject jbj) {
		DXArrange dxArrange = null;
		if (jbj != null) {
			dxArrange = new DXArrange();
			String name = jbj.optString("name");
			dxArrange.setName(name);
			String id = jbj.optString("id");
			dxArrange.setId(id);
			String type = jbj.optString("type");
			dxArrange.setType(type);
			String isCurrent = jbj.optString("isCurrent");
			if ("true".equals(isCurrent)) {
				dxArrange.setCurrent(true);
			} else {
				dxArrange.setCurrent(false);
			}
		}
		return dxArrange;
	}

	/**
	 * 解析注册或登陆的信息
	 * 
	 * @param content
	 */
	private boolean analysisRegisterGardavik(String content, Handler handler) {
		boolean result = false;
		// A body that is the literal text "null" is treated like an empty body, and false is
		// returned without parsing.
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				JSONObject jbj = new JSONObject(content);
				JSONObject notificationJO = jbj.optJSONObject("notification");
				// The notification is handled before responseData is checked, so it reaches the
				// handler even when the response carries no data.
				analysisNotification(notificationJO, handler);
				JSONObject responseDataJO = jbj.optJSONObject("responseData");
				if (responseDataJO != null) {
					JSONObject dxMemberJO = responseDataJO
							.optJSONObject("dxMember");
					if (dxMemberJO != null) {
						DXMember dxMember = analysisDXMember(dxMemberJO);
						if (dxMember != null) {
							cache.setCurrentDxMember(dxMember);
						}
					}
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析其他会员的信息
	 * 
	 * @param content
	 */
	private DXMember analysisOtherMemberInfo(String content, Handler handler) {
		DXMember dxMember = null;
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				JSONObject jbj = new JSONObject(content);
				JSONObject notificationJO = jbj.optJSONObject("notification");
				analysisNotification(notificationJO, handler);
				JSONObject responseDataJO = jbj.optJSONObject("responseData");
				if (responseDataJO != null) {
					JSONObject dxMemberJO = responseDataJO
							.optJSONObject("dxMember");
					// dxMemberJO may be null here when responseData has no "dxMember".
					dxMember = analysisDXMember(dxMemberJO);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dxMember;
	}

	/**
	 * Parses a category and, recursively, its child categories under listPlaceCategory. The depth
	 * of recursion follows the nesting depth of the JSON. Child entries that are not objects are
	 * dropped.
	 */
	private PlaceCategory analysisPlaceCategory(JSONObject jbj) {
		PlaceCategory placeCategory = null;
		if (jbj != null) {
			placeCategory = new PlaceCategory();
			String id = jbj.optString("id");
			placeCategory.setId(id);
			String parentID = jbj.optString("parentID");
			placeCategory.setParentID(parentID);
			String image = jbj.optString("image");
			placeCategory.setImage(image);
			String name = jbj.optString("name");
			placeCategory.setName(name);
			JSONArray listPlaceCategoryJA = jbj
					.optJSONArray("listPlaceCategory");
			if (listPlaceCategoryJA != null) {
				int length = listPlaceCategoryJA.length();
				if (length > 0) {
					ArrayList<PlaceCategory> listPlaceCategory = new ArrayList<PlaceCategory>();
					for (int i = 0; i < length; i++) {
						JSONObject listPlaceCategoryI = listPlaceCategoryJA
								.optJSONObject(i);
						PlaceCategory listPlaceCategoryII = analysisPlaceCategory(listPlaceCategoryI);
						if (listPlaceCategoryII != null) {
							listPlaceCategory.add(listPlaceCategoryII);
						}
					}
					placeCategory.setListPlaceCategory(listPlaceCategory);
				}
			}
		}
		return placeCategory;
	}

	private PlaceScene analysisPlaceScene(JSONObject jbj) {
		PlaceScene placeScene = null;
		if (jbj != null) {
			placeScene = new PlaceScene();
			String id = jbj.optString("id");
			placeScene.setId(id);
			String image = jbj.optString("image");
			placeScene.setImage(image);
			String name = jbj.optString("name");
			placeScene.setName(name);
		}
		return placeScene;
	}

	/**
	 * The one-argument form always passes false as the second argument.
	 */
	private DXCity analysisCity(JSONObject cityJO) {
		return analysisCity(cityJO, false);
	}

}
