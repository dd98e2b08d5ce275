package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** The paths the start and every job share, answered as DXAPIDataMode parses them. */
class Shared {

	static void register(ApiServer server) {
		server.open("sys/loginConfiguration", Shared::loginConfiguration);
		server.open("sys/bugReport", Shared::bugReport);
		server.open("place/getCityList", Shared::getCityList);
		server.open("place/getCityByLocation", Shared::getCityByLocation);
		server.on("sys/addRecord", Shared::addRecord);
		server.on("sys/getNotice", Shared::getNotice);
		server.on("user/loginGardavik", Shared::loginGardavik);
		server.on("user/getMemberData", Shared::getMemberData);
		server.on("hotel/getNotifyBox", Shared::getNotifyBox);
		server.on("place/getHomeIndex", Shared::getHomeIndex);
	}

	/**
	 * Checks the client password (seed client.password), opens a session, logs in the auto-login
	 * member it carries (a wrong password gives the 1006 notification), and gives the seed's
	 * configuration with the update flags for the client's version and update times.
	 */
	static JSONObject loginConfiguration(Call call) throws Exception {
		JSONObject in = call.in, client = call.store.data.getJSONObject("client");
		if (!in.has("clientID") || !client.optString("password").equals(in.optString("clientPassword"))) {
			throw new Call.Refusal(Call.REFUSED, "客户端认证失败");
		}
		JSONObject out = new JSONObject(call.store.data.getJSONObject("configuration").toString());
		call.sessionId = UUID.randomUUID().toString().replace("-", "");
		call.bind(null);
		out.put("sessionID", call.sessionId).put("appID", in.optString("appID").isEmpty() ? UUID.randomUUID().toString() : in.optString("appID"));
		if (newer(client.optString("version"), in.optString("version"))) {
			// DXUpdateItem keeps updateInfo as Base64 and decodes it on reading
			out.put("isUpdate", true).put("updateMode", client.optString("updateMode"))
					.put("updateInfo", Base64.getEncoder().encodeToString(client.optString("updateInfo").getBytes(StandardCharsets.UTF_8))).put("url", call.url(client.optString("url")));
		}
		out.put("isIndexGridUpdate", "" + !client.optString("indexGridUpdateTime").equals(in.optString("indexGridUpdateTime")));
		out.put("isCityUpdate", "" + !client.optString("cityUpdateTime").equals(in.optString("cityUpdateTime")));
		int notices = 0;
		for (JSONObject notice : call.store.all("notice")) {
			notices += notice.optString("lastUpdate").compareTo(in.optString("noticeUpdateTime")) > 0 && shown(notice) ? 1 : 0;
		}
		out.put("noticeNum", notices).put("isNoticeUpdate", "" + (notices > 0));
		if (!in.optBoolean("isLogOut") && !in.optString("loginString").isEmpty()) {
			JSONObject member = call.store.login(in.optString("loginString"), in.optString("password"));
			call.bind(member);
			if (member == null) {
				call.giveNotification("1006", "密码错误，请重新登录");
			}
			out.putOpt("dxMember", member);
		}
		return out;
	}

	/** Whether version a (digits and dots) is above version b. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].replaceAll("\\D", "") : "", q = i < y.length ? y[i].replaceAll("\\D", "") : "";
			int difference = (p.isEmpty() ? 0 : Integer.parseInt(p)) - (q.isEmpty() ? 0 : Integer.parseInt(q));
			if (difference != 0) {
				return difference > 0;
			}
		}
		return false;
	}

	/** Checks the password (md5 hex as the client sends it) and logs the member in on the session. */
	static JSONObject loginGardavik(Call call) throws Exception {
		JSONObject member = call.store.login(call.in.optString("loginString"), call.in.optString("password"));
		if (member == null) {
			throw new Call.Refusal(Call.WRONG_PASSWORD, "用户名或密码错误");
		}
		member.put("devicetoken", call.in.optString("devicetoken")).put("lastLogin", Store.now());
		call.bind(member);
		return new JSONObject().put("dxMember", member).put("listThirdPartyMember", Account.partners(call.store, member.optString("id")));
	}

	/**
	 * The member's unread counts: friends' check-ins since friendMsgReadDate (listed, latest
	 * first) and others' comments on the member's check-ins since commentReadDate, with the image
	 * of the latest commenter. The reading paths set those two dates on the member.
	 */
	static JSONObject getMemberData(Call call) throws Exception {
		JSONObject member = call.store.member(call.in.optString("memberJid"));
		if (member == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "会员不存在");
		}
		String id = member.optString("id");
		List<String> friends = call.store.friends(id);
		JSONArray messages = new JSONArray();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			if (friends.contains(message.optString("memberID")) && message.optString("createDate").compareTo(member.optString("friendMsgReadDate")) > 0) {
				messages.put(message);
			}
		}
		int comments = 0;
		String image = "";
		for (JSONObject comment : call.store.latest("comment", "createDate")) {
			JSONObject message = call.store.find("message", "id", comment.optString("messageID"));
			if (message != null && id.equals(message.optString("memberID")) && !id.equals(comment.optString("memberID"))
					&& comment.optString("createDate").compareTo(member.optString("commentReadDate")) > 0) {
				image = comments++ == 0 ? comment.optString("memberImage") : image;
			}
		}
		return new JSONObject().put("friendMsgCount", messages.length()).put("nocommentCount", comments)
				.put("listMessage", messages).put("commentUserImage", image);
	}

	/** The count of the member's unread answers to special-price requests ("sspResponse": memberID, isRead). */
	static JSONObject getNotifyBox(Call call) throws Exception {
		String id = call.member().optString("id");
		int count = 0;
		for (JSONObject response : call.store.all("sspResponse")) {
			count += id.equals(response.optString("memberID")) && !response.optBoolean("isRead") ? 1 : 0;
		}
		return new JSONObject().put("newSSPRespCount", count);
	}

	/** The home grid: the seed's categories, those with the most places in the city first. */
	static JSONObject getHomeIndex(Call call) throws Exception {
		String city = call.in.optString("cityID");
		List<JSONObject> categories = call.store.all("category");
		categories.sort(Comparator.comparing((JSONObject category) -> {
			int places = 0;
			for (JSONObject place : call.store.all("place")) {
				places += place.optString("categoryID").equals(category.optString("id")) && ("0".equals(city) || city.equals(place.optString("cityID"))) ? 1 : 0;
			}
			return -places;
		}));
		return new JSONObject().put("listGridItem", new JSONArray(categories))
				.put("updateTime", call.store.data.getJSONObject("client").optString("indexGridUpdateTime"));
	}

	/** The notices shown by now (showTime), latest first; updateTime is the latest lastUpdate. */
	static JSONObject getNotice(Call call) throws Exception {
		JSONArray notices = new JSONArray();
		String updateTime = "";
		for (JSONObject notice : call.store.latest("notice", "lastUpdate")) {
			if (shown(notice)) {
				notices.put(new JSONObject(notice.toString()).put("image", call.url(notice.optString("image"))).put("contentUrl", call.url(notice.optString("contentUrl"))));
				updateTime = updateTime.isEmpty() ? notice.optString("lastUpdate") : updateTime;
			}
		}
		return new JSONObject().put("listNotice", notices).put("updateTime", updateTime);
	}

	static boolean shown(JSONObject notice) {
		return notice.optString("showTime").compareTo(Store.now()) <= 0;
	}

	/** The city whose centre is nearest (within 100 km), its nearest business district, and the nearest district as the address. */
	static JSONObject getCityByLocation(Call call) throws Exception {
		double latitude = call.in.optDouble("latitude"), longitude = call.in.optDouble("longitude");
		JSONObject out = new JSONObject(), city = Store.nearest(call.store.all("city"), latitude, longitude);
		if (city != null && Store.meters(city, latitude, longitude) < 100000) {
			JSONObject district = Store.nearest(Store.list(city.optJSONArray("listCityDistrict")), latitude, longitude);
			out.put("city", city).putOpt("businessDistrict", Store.nearest(Store.list(city.optJSONArray("listBusinessDistrict")), latitude, longitude))
					.put("address", city.optString("name") + (district == null ? "" : district.optString("name")));
		}
		return out;
	}

	static JSONObject getCityList(Call call) throws Exception {
		return new JSONObject().put("page", Store.page(call.store.all("city"), call.in, "listCity"))
				.put("updateTime", call.store.data.getJSONObject("client").optString("cityUpdateTime"));
	}

	/** Keeps the records of the app's use statistics. */
	static JSONObject addRecord(Call call) throws Exception {
		for (JSONObject record : Store.list(call.in.optJSONArray("listRecord"))) {
			call.store.add("record", record.put("sessionID", call.sessionId));
		}
		return new JSONObject();
	}

	/** Keeps the bug report (content is Base64 text). */
	static JSONObject bugReport(Call call) throws Exception {
		call.store.add("bugReport", call.in);
		return new JSONObject().put("isSucess", "true");
	}
}
