package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the place search, city, map, place detail, coupons jobs, answered as DXAPIDataMode
 * parses them. Favourites are "collect" records (memberID, type 1 place | 2 dish | 3 offer,
 * placeID, dishID, activityID, collectime); an offer claimed, sent or collected is a
 * "memberActivity" record (memberID, activityID, actionType, mobile, code, createDate); a report
 * of wrong information (or other feedback) is a "feedback" record. The geocoder of the map service
 * (maps/api/geocode/json) is answered here too, from the cities and places.
 */
class Places {

	static void register(ApiServer server) {
		server.on("place/getPlaceDetail", Places::getPlaceDetail);
		server.on("place/getRoundPlaceByKeywordAndCity", Places::getRoundPlaceByKeywordAndCity);
		server.on("place/addOrCancelFavoritePlace", call -> favorite(call, 1, "placeID", call.in.optString("placeID")));
		server.on("place/addOrCancelFavoriteDish", call -> favorite(call, 2, "dishID", call.in.optString("dishId")));
		server.on("place/useMyActivity", Places::useMyActivity);
		server.on("place/getPlaceListByActivityId", Places::getPlaceListByActivityId);
		server.on("sys/feedback", Places::feedback);
		server.on("place/getAddressByKeywords", Places::getAddressByKeywords);
		server.on("place/getRecommendActivity", Places::getRecommendActivity);
		server.open("place/correctCoordinate", Places::correctCoordinate);
		server.open("maps/api/geocode/json", Places::geocode);
	}

	/** The city of the id, or (none given) the one within 100 km of the coordinates, or null. */
	static JSONObject city(Call call, String id, double latitude, double longitude) {
		JSONObject near = Store.nearest(call.store.all("city"), latitude, longitude);
		return !id.isEmpty() && !"0".equals(id) ? call.store.find("city", "id", id)
				: near != null && Store.meters(near, latitude, longitude) < 100000 ? near : null;
	}

	/**
	 * The places, business districts and districts of the city (cityID, else the one at the
	 * coordinates) whose name or address holds the keywords, nearest to the coordinates first.
	 */
	static JSONObject getAddressByKeywords(Call call) throws Exception {
		JSONObject in = call.in;
		double latitude = in.optDouble("latitude", 0), longitude = in.optDouble("longitude", 0);
		JSONObject city = city(call, in.optString("cityID"), latitude, longitude);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject place : call.store.all("place")) {
			if (city == null || city.optString("id").equals(place.optString("cityID"))) {
				found.add(address(place.optString("name"), place.optString("address"), place, call.store.find("city", "id", place.optString("cityID"))));
			}
		}
		for (JSONObject each : city == null ? call.store.all("city") : List.of(city)) {
			for (JSONObject area : Store.list(each.optJSONArray("listBusinessDistrict"))) {
				found.add(address(area.optString("name"), each.optString("name") + area.optString("name"), area, each));
			}
			for (JSONObject area : Store.list(each.optJSONArray("listCityDistrict"))) {
				found.add(address(area.optString("name"), each.optString("name") + area.optString("name"), area, each));
			}
		}
		found.removeIf(address -> !(address.optString("title") + address.optString("address")).contains(in.optString("keywords").trim()));
		found.sort(Comparator.comparing((JSONObject address) -> latitude == 0 && longitude == 0 ? 0 : Store.meters(address, latitude, longitude)));
		for (JSONObject address : found) {
			address.remove("latitude");
			address.remove("longitude");
		}
		return new JSONObject().put("listSAddress", new JSONArray(found));
	}

	static JSONObject address(String title, String address, JSONObject at, JSONObject city) throws Exception {
		return new JSONObject().put("title", title).put("address", address).put("lat", at.optString("latitude"))
				.put("lng", at.optString("longitude")).put("latitude", at.optString("latitude")).put("longitude", at.optString("longitude"))
				.putOpt("city", city);
	}

	/**
	 * Stands in for the map service's geocoder (maps/api/geocode/json, answered in its own form):
	 * latlng gives the city, district and business district there; address gives the place,
	 * business district, district or city that the text names, with its coordinates.
	 */
	static JSONObject geocode(Call call) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : String.valueOf(call.exchange.getRequestURI().getQuery()).split("&")) {
			query.put(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
		}
		JSONObject city = null, at = null;
		if (query.containsKey("latlng")) {
			String[] point = query.get("latlng").split(",");
			at = new JSONObject().put("latitude", point[0]).put("longitude", point.length > 1 ? point[1] : "");
			city = city(call, "", at.optDouble("latitude", 0), at.optDouble("longitude", 0));
		} else {
			String text = String.valueOf(query.get("address"));
			for (JSONObject each : call.store.all("city")) {
				for (JSONObject place : call.store.all("place")) {
					at = at == null && text.contains(place.optString("name")) && each.optString("id").equals(place.optString("cityID")) ? place : at;
				}
				for (String kind : new String[] { "listBusinessDistrict", "listCityDistrict" }) {
					for (JSONObject named : Store.list(each.optJSONArray(kind))) {
						at = at == null && text.contains(named.optString("name")) ? named : at;
					}
				}
				at = at == null && text.contains(each.optString("name")) ? each : at;
				city = city == null && at != null ? each : city;
			}
		}
		JSONArray results = new JSONArray();
		if (city != null) {
			double latitude = at.optDouble("latitude", 0), longitude = at.optDouble("longitude", 0);
			JSONObject district = Store.nearest(Store.list(city.optJSONArray("listCityDistrict")), latitude, longitude);
			JSONObject area = Store.nearest(Store.list(city.optJSONArray("listBusinessDistrict")), latitude, longitude);
			JSONArray parts = new JSONArray().put(part(area == null ? "" : area.optString("name"), "route"))
					.put(part(district == null ? "" : district.optString("name"), "sublocality")).put(part(city.optString("name"), "locality"))
					.put(part("中国", "country"));
			results.put(new JSONObject().put("address_components", parts)
					.put("geometry", new JSONObject().put("location", new JSONObject().put("lat", latitude).put("lng", longitude))));
		}
		return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
	}

	static JSONObject part(String name, String type) throws Exception {
		return new JSONObject().put("long_name", name).put("short_name", name).put("types", new JSONArray().put(type));
	}

	/**
	 * Adds (operation 1) or removes (2) the member's favourite of the place or dish; answers the
	 * outcome and the count of members who keep it.
	 */
	static JSONObject favorite(Call call, int type, String field, String id) throws Exception {
		String member = call.member().optString("id");
		if (call.store.find(type == 1 ? "place" : "dish", "id", id) == null) {
			throw new Call.Refusal(Call.NOT_FOUND, type == 1 ? "商户不存在" : "菜品不存在");
		}
		boolean kept = collects(call, type, field, id, member) > 0;
		if (call.in.optInt("operation") == 1 && !kept) {
			call.store.add("collect", new JSONObject().put("memberID", member).put("type", type).put(field, id).put("collectime", Store.now()));
		}
		JSONArray collects = call.store.data.optJSONArray("collect");
		for (int i = collects == null ? -1 : collects.length() - 1; call.in.optInt("operation") == 2 && i >= 0; i--) {
			JSONObject collect = collects.getJSONObject(i);
			if (collect.optInt("type") == type && id.equals(collect.optString(field)) && member.equals(collect.optString("memberID"))) {
				collects.remove(i);
			}
		}
		boolean done = call.in.optInt("operation") == 1 ? !kept : kept;
		return new JSONObject().put("succeed", String.valueOf(done)).put("prompt", done ? "" : "操作未完成")
				.put("collectnum", String.valueOf(collects(call, type, field, id, null)));
	}

	/**
	 * The member claims the offer (actionType 1: a code is given, once), sends it to a mobile (2)
	 * or keeps it among the favourites (3); answers the offer as the member now sees it.
	 */
	static JSONObject useMyActivity(Call call) throws Exception {
		JSONObject in = call.in, activity = call.store.find("activity", "id", in.optString("activityID"));
		String member = call.member().optString("id");
		if (activity == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "活动不存在");
		}
		int action = in.optInt("actionType");
		boolean succeed = !"1".equals(activity(call, activity, member).optString("status"));
		if (succeed && action == 3 && collects(call, 3, "activityID", activity.optString("id"), member) == 0) {
			call.store.add("collect", new JSONObject().put("memberID", member).put("type", 3).put("activityID", activity.optString("id"))
					.put("placeID", activity.optString("placeID")).put("collectime", Store.now()));
		} else if (succeed && (action == 2 || action == 1 && !"5".equals(activity(call, activity, member).optString("status")))) {
			JSONObject use = call.store.add("memberActivity", new JSONObject().put("memberID", member).put("activityID", activity.optString("id"))
					.put("actionType", action).put("mobile", in.optString("mobile")).put("createDate", Store.now()));
			use.put("code", action == 1 ? String.format("%s%06d", activity.optString("id"), use.optInt("id")) : in.optString("activityCode"));
			if (action == 1) {
				call.store.files.put("/files/barcode/" + use.optString("code") + ".png", barcode(use.optString("code")));
			}
		}
		return new JSONObject().put("activity", activity(call, activity, member)).put("succeed", succeed);
	}

	/** A picture of the code as a CODE 128 bar code (PNG). */
	static byte[] barcode(String code) throws Exception {
		BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 300, 80);
		BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 0; x < bars.getWidth(); x++) {
			for (int y = 0; y < bars.getHeight(); y++) {
				image.setRGB(x, y, bars.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The places of the offer's merchant, nearest to the coordinates first, paged. */
	static JSONObject getPlaceListByActivityId(Call call) throws Exception {
		JSONObject activity = call.store.find("activity", "id", call.in.optString("activityID"));
		List<JSONObject> places = new ArrayList<JSONObject>();
		for (JSONObject place : call.store.all("place")) {
			if (activity != null && activity.optString("merchantID").equals(place.optString("merchantID"))) {
				places.add(new JSONObject(place.toString()).put("distance", distance(place, call.in))
						.putOpt("merchant", call.store.find("merchant", "id", place.optString("merchantID"))));
			}
		}
		places.sort(Comparator.comparing((JSONObject place) -> place.optString("distance").isEmpty() ? 0 : Long.parseLong(place.optString("distance"))));
		return new JSONObject().put("page", Store.page(places, call.in, "listPlace"));
	}

	/**
	 * The offers of the city at the coordinates (within 100 km), the one whose nearest place of its
	 * merchant is nearest first, with those places (each once, with its distance and merchant).
	 */
	static JSONObject getRecommendActivity(Call call) throws Exception {
		double latitude = call.in.optDouble("latitude", 0), longitude = call.in.optDouble("longitude", 0);
		JSONObject city = city(call, "", latitude, longitude);
		Map<JSONObject, JSONObject> nearest = new HashMap<JSONObject, JSONObject>();
		List<JSONObject> offers = new ArrayList<JSONObject>();
		for (JSONObject activity : call.store.all("activity")) {
			List<JSONObject> places = new ArrayList<JSONObject>();
			for (JSONObject place : call.store.all("place")) {
				if (activity.optString("merchantID").equals(place.optString("merchantID"))) {
					places.add(place);
				}
			}
			JSONObject place = Store.nearest(places, latitude, longitude);
			if (city != null && place != null && city.optString("id").equals(place.optString("cityID"))) {
				nearest.put(activity, place);
				offers.add(activity);
			}
		}
		offers.sort(Comparator.comparing((JSONObject activity) -> Store.meters(nearest.get(activity), latitude, longitude)));
		JSONArray activities = new JSONArray(), places = new JSONArray();
		Set<String> listed = new HashSet<String>();
		for (JSONObject activity : offers) {
			JSONObject place = nearest.get(activity);
			activities.put(activity(call, activity, memberId(call)));
			if (listed.add(place.optString("id"))) {
				places.put(new JSONObject(place.toString()).put("distance", distance(place, call.in))
						.putOpt("merchant", call.store.find("merchant", "id", place.optString("merchantID"))));
			}
		}
		return new JSONObject().put("title", city == null ? "" : city.optString("name") + "的优惠").put("listActivity", activities).put("listActivityPlace", places);
	}

	/** The coordinate the request names: the map stand-in is flat, so there is no datum shift to apply. */
	static JSONObject correctCoordinate(Call call) throws Exception {
		return new JSONObject().put("coordinate", new JSONObject().put("latitude", call.in.optString("latitude")).put("longitude", call.in.optString("longitude")));
	}

	/**
	 * Keeps a feedback: a report of wrong information about a place (feedbackType 1 address, 2
	 * phone, 3 closed; the place must exist) or a comment on the app (4 and up, with its text).
	 */
	static JSONObject feedback(Call call) throws Exception {
		JSONObject in = call.in;
		int type = in.optInt("feedbackType");
		if (type >= 1 && type <= 3 && call.store.find("place", "id", in.optString("placeID")) == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "商户不存在");
		}
		if (type > 3 && in.optString("feedbackDescription").trim().isEmpty()) {
			throw new Call.Refusal(Call.REFUSED, "请输入反馈内容");
		}
		call.store.add("feedback", new JSONObject(in.toString()).put("memberID", memberId(call)).put("createDate", Store.now()));
		return new JSONObject().put("succeed", "true").put("prompt", "");
	}

	/**
	 * The places of the city (cityID, else the one at the coordinates, else all) whose name,
	 * category, description or area holds the keyword or whose category the keyword names, within
	 * the range (distance in meters from the coordinates; 0 smart and 1 all set none) and one of
	 * the price ranges (limitHigh 0: no top), sorted by sortType (0 smart and 1 distance: nearest
	 * first; 2 discount: the most offers first), paged.
	 */
	static JSONObject getRoundPlaceByKeywordAndCity(Call call) throws Exception {
		JSONObject in = call.in;
		JSONObject area = city(call, in.optString("cityID"), in.optDouble("latitude", 0), in.optDouble("longitude", 0));
		String keyword = in.optString("keyword").trim(), city = area == null ? "" : area.optString("id");
		int range = in.optInt("distance"), sort = in.optInt("sortType");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject place : call.store.all("place")) {
			JSONObject category = call.store.find("category", "id", place.optString("categoryID"));
			String text = place.optString("name") + " " + place.optString("subCategoryName") + " " + place.optString("description") + " "
					+ place.optString("businessName") + " " + place.optString("districtName") + " " + (category == null ? "" : category.optString("name"));
			String distance = distance(place, in);
			boolean inPrice = in.optJSONArray("listConsumeRange") == null || in.optJSONArray("listConsumeRange").length() == 0;
			for (JSONObject price : Store.list(in.optJSONArray("listConsumeRange"))) {
				double cost = place.optDouble("costPerPerson", 0);
				inPrice |= cost >= price.optInt("limitLow") && (price.optInt("limitHigh") == 0 || cost < price.optInt("limitHigh"));
			}
			boolean named = text.toLowerCase().contains(keyword.toLowerCase()) || category != null && keyword.contains(category.optString("name"));
			if ((city.isEmpty() || city.equals(place.optString("cityID"))) && named && inPrice
					&& (range <= 1 || !distance.isEmpty() && Long.parseLong(distance) <= range)) {
				JSONObject info = new JSONObject().put("typeid", "1").put("id", place.optString("id")).put("name", place.optString("name"))
						.put("distance", distance).put("description", place.optString("subCategoryName")).put("recommendNote", place.optString("description"))
						.put("costPerPerson", place.optString("costPerPerson")).put("latitude", place.optString("latitude"))
						.put("longitude", place.optString("longitude")).putOpt("merchant", call.store.find("merchant", "id", place.optString("merchantID")));
				JSONArray rules = new JSONArray();
				for (JSONObject activity : call.store.all("activity")) {
					if (!place.optString("merchantID").isEmpty() && activity.optString("merchantID").equals(place.optString("merchantID"))) {
						rules.put(activity.optInt("ruleType"));
					}
				}
				found.add(info.put("ifActivity", rules.length() > 0 ? 1 : 0).put("countActivity", rules.length()).put("listActivityRule", rules));
			}
		}
		found.sort(Comparator.comparing((JSONObject info) -> sort == 2 ? -info.optInt("countActivity") : 0)
				.thenComparing(info -> info.optString("distance").isEmpty() ? 0 : Long.parseLong(info.optString("distance"))));
		return new JSONObject().put("page", Store.page(found, in, "listRecommendInfo"));
	}

	/** The id of the member logged in on the call's session, "" for none. */
	static String memberId(Call call) {
		String id = call.server.sessions.get(call.sessionId);
		return id == null ? "" : id;
	}

	/** The meters from the request's coordinates to the record, "" when the request has none. */
	static String distance(JSONObject record, JSONObject in) {
		double latitude = in.optDouble("latitude", 0), longitude = in.optDouble("longitude", 0);
		return latitude == 0 && longitude == 0 ? "" : String.valueOf(Math.round(Store.meters(record, latitude, longitude)));
	}

	/** The collect records of the type and id field (placeID, dishID, activityID) with the value. */
	static int collects(Call call, int type, String field, String value, String memberId) {
		int count = 0;
		for (JSONObject collect : call.store.all("collect")) {
			count += collect.optInt("type") == type && value.equals(collect.optString(field))
					&& (memberId == null || memberId.equals(collect.optString("memberID"))) ? 1 : 0;
		}
		return count;
	}

	/**
	 * The place with its distance from the request's coordinates, city, merchant, phones, offers,
	 * dishes with their recommendations (a dish's picture is its first one's), pictures (the
	 * seed's, then the photos of its footprints, latest first), footprint counts and experts'
	 * check-ins, and the favourite state of the member.
	 */
	static JSONObject getPlaceDetail(Call call) throws Exception {
		JSONObject found = call.store.find("place", "id", call.in.optString("placeID"));
		if (found == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "商户不存在");
		}
		String id = found.optString("id"), member = memberId(call);
		JSONObject place = new JSONObject(found.toString()), merchant = call.store.find("merchant", "id", found.optString("merchantID"));
		place.put("distance", distance(found, call.in)).put("subCategoryOrCategoryTitle", found.optString("subCategoryName"))
				.putOpt("city", call.store.find("city", "id", found.optString("cityID"))).putOpt("merchant", merchant)
				.put("isContractMerchant", merchant != null);
		StringBuilder prompt = new StringBuilder(found.optString("name") + "，" + found.optString("address"));
		for (JSONObject phone : Store.list(found.optJSONArray("listPhone"))) {
			prompt.append("，").append(phone.optString("number"));
		}
		prompt.append(" ").append(call.store.data.getJSONObject("weibo").optString("placeUrl")).append("/").append(id);
		place.put("sendMessagePrompt", prompt.toString());
		JSONArray activities = new JSONArray();
		for (JSONObject activity : call.store.all("activity")) {
			if (activity.optString("merchantID").equals(found.optString("merchantID")) && !found.optString("merchantID").isEmpty()) {
				activities.put(activity(call, activity, member));
			}
		}
		JSONArray dishes = new JSONArray();
		for (JSONObject dish : call.store.all("dish")) {
			if (id.equals(dish.optString("placeID"))) {
				JSONArray recommendations = new JSONArray();
				for (JSONObject recommendation : Store.list(dish.optJSONArray("recommendations"))) {
					JSONObject author = call.store.member(recommendation.optString("memberID"));
					recommendations.put(new JSONObject().put("image", call.url(recommendation.optString("image"))).put("content", recommendation.optString("content"))
							.put("nickname", author.optString("nick")).put("userThumbnail", call.url(author.optString("image")))
							.put("createDate", recommendation.optString("createDate")));
				}
				String picture = recommendations.length() > 0 ? recommendations.getJSONObject(0).optString("image") : "";
				dishes.put(new JSONObject(dish.toString()).put("placeName", found.optString("name")).put("listRecommandDetail", recommendations).put("thumbnail", picture)
						.put("collectnum", String.valueOf(collects(call, 2, "dishID", dish.optString("id"), null)))
						.put("favoriteStatus", collects(call, 2, "dishID", dish.optString("id"), member) > 0 ? "1" : "2"));
			}
		}
		JSONArray experts = new JSONArray(), pictures = new JSONArray(), seedPictures = found.optJSONArray("pictures");
		for (int i = 0; seedPictures != null && i < seedPictures.length(); i++) {
			picture(pictures, call.url(seedPictures.optString(i)), call.url(seedPictures.optString(i)));
		}
		Set<String> visitors = new HashSet<String>();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			if (id.equals(message.optString("placeID"))) {
				visitors.add(message.optString("memberID"));
				for (JSONObject photo : Store.list(message.optJSONArray("listImageUrl"))) {
					if (!photo.optString("image").isEmpty()) {
						picture(pictures, photo.optString("image"), photo.optString("thumbnail"));
					}
				}
				if (message.optBoolean("isDarenSay")) {
					experts.put(message);
				}
			}
		}
		return new JSONObject().put("place", place.put("listActivity", activities).put("listDish", dishes).put("listImageUrl", pictures)
				.put("isShowRecommandDish", dishes.length() > 0).put("totalCheckIn", String.valueOf(visitors.size()))
				.put("isHaveMessageList", !visitors.isEmpty()).put("listMessage", experts).put("darenSayCount", experts.length())
				.put("favoriteUsers", String.valueOf(collects(call, 1, "placeID", id, null)))
				.put("favoriteStatus", collects(call, 1, "placeID", id, member) > 0 ? "1" : "2"));
	}

	/** Adds a picture of the place as listImageUrl lists it. */
	static void picture(JSONArray pictures, String image, String thumbnail) throws Exception {
		pictures.put(new JSONObject().put("imageID", String.valueOf(pictures.length() + 1)).put("image", image).put("thumbnail", thumbnail));
	}

	/**
	 * The offer as the member sees it: the count of the merchant's places it applies to, its
	 * validity, and its state (1 expired, 5 claimed by the member, with the code and its bar code).
	 */
	static JSONObject activity(Call call, JSONObject found, String member) throws Exception {
		JSONObject activity = new JSONObject(found.toString());
		int places = 0;
		for (JSONObject place : call.store.all("place")) {
			places += found.optString("merchantID").equals(place.optString("merchantID")) ? 1 : 0;
		}
		String end = found.optString("endDate");
		long left = OffsetDateTime.parse(end).toEpochSecond() - System.currentTimeMillis() / 1000;
		activity.put("placeCount", places).put("overplusDays", String.valueOf(Math.max(0, left / 86400)))
				.put("validDateDes", "有效期至" + end.substring(0, 10)).put("status", left < 0 ? "1" : "0");
		for (JSONObject claim : call.store.all("memberActivity")) {
			if (member.equals(claim.optString("memberID")) && found.optString("id").equals(claim.optString("activityID"))
					&& claim.optInt("actionType") == 1 && left >= 0) {
				activity.put("status", "5").put("code", claim.optString("code")).put("memberActivityId", claim.optString("id"))
						.put("barCodeUrl", call.url("/files/barcode/" + claim.optString("code") + ".png"));
			}
		}
		return activity;
	}
}
