package stubserver;

import java.time.OffsetDateTime;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the place search, city, map, place detail, coupons jobs, answered as DXAPIDataMode
 * parses them. Favourites are "collect" records (memberID, type 1 place | 2 dish | 3 offer,
 * placeID, dishID, activityID, collectime); an offer claimed, sent or collected is a
 * "memberActivity" record (memberID, activityID, actionType, mobile, code, createDate).
 */
class Places {

	static void register(ApiServer server) {
		server.on("place/getPlaceDetail", Places::getPlaceDetail);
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
	 * dishes, footprint counts and experts' check-ins, and the favourite state of the member.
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
				dishes.put(new JSONObject(dish.toString()).put("placeName", found.optString("name"))
						.put("collectnum", String.valueOf(collects(call, 2, "dishID", dish.optString("id"), null)))
						.put("favoriteStatus", collects(call, 2, "dishID", dish.optString("id"), member) > 0 ? "1" : "2"));
			}
		}
		JSONArray experts = new JSONArray();
		Set<String> visitors = new HashSet<String>();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			if (id.equals(message.optString("placeID"))) {
				visitors.add(message.optString("memberID"));
				if (message.optBoolean("isDarenSay")) {
					experts.put(message);
				}
			}
		}
		return new JSONObject().put("place", place.put("listActivity", activities).put("listDish", dishes)
				.put("isShowRecommandDish", dishes.length() > 0).put("totalCheckIn", String.valueOf(visitors.size()))
				.put("isHaveMessageList", !visitors.isEmpty()).put("listMessage", experts).put("darenSayCount", experts.length())
				.put("favoriteUsers", String.valueOf(collects(call, 1, "placeID", id, null)))
				.put("favoriteStatus", collects(call, 1, "placeID", id, member) > 0 ? "1" : "2"));
	}

	/**
	 * The offer as the member sees it: the count of the merchant's places it applies to, its
	 * validity, and its state (1 expired, 5 claimed by the member, with the code).
	 */
	static JSONObject activity(Call call, JSONObject found, String member) throws Exception {
		JSONObject activity = new JSONObject(found.toString());
		int places = 0;
		for (JSONObject place : call.store.all("place")) {
			places += found.optString("merchantID").equals(place.optString("merchantID")) ? 1 : 0;
		}
		String end = found.optString("endDate");
		long days = (OffsetDateTime.parse(end).toEpochSecond() - System.currentTimeMillis() / 1000) / 86400;
		activity.put("placeCount", places).put("overplusDays", String.valueOf(Math.max(0, days)))
				.put("validDateDes", "有效期至" + end.substring(0, 10)).put("status", days < 0 ? "1" : "0");
		for (JSONObject claim : call.store.all("memberActivity")) {
			if (member.equals(claim.optString("memberID")) && found.optString("id").equals(claim.optString("activityID"))
					&& claim.optInt("actionType") == 1 && days >= 0) {
				activity.put("status", "5").put("code", claim.optString("code")).put("memberActivityId", claim.optString("id"));
			}
		}
		return activity;
	}
}
