package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the menu, settings, wallet and cashback, favourites and history, about, feedback,
 * news, update jobs, answered as DXAPIDataMode parses them. A cashback application is a
 * "cashback" record in the form the wallet parses (memberActivityId, memberID, activityID, status
 * 0 under review | 2 refused | 3 paid | 6 complaint under review, listProgress, ...); recharges and
 * vouchers are "recharge" records (memberID, name, date, description); the texts of the wallet
 * are in the seed's "wallet", the merchants' confirmation codes in its "merchantValidateCode"
 * (merchant id: code); favourites are the "collect" records of Places.
 */
class Home {

	static void register(ApiServer server) {
		server.on("user/getMyWallet", Home::getMyWallet);
		server.on("user/activityComplaint", Home::activityComplaint);
		server.on("user/getMyRechargeDetail", Home::getMyRechargeDetail);
		server.on("place/activityUserFeedback", Home::activityUserFeedback);
		server.on("place/getMyCollectionList", Home::getMyCollectionList);
		server.on("place/getFriendCollectionList", Home::getFriendCollectionList);
		server.on("place/delMyCollect", Home::delMyCollect);
		server.on("sys/checkVersion", Home::checkVersion);
		server.on("place/getLatestActivityList", Shared::getNotice);
		server.on("place/checkBarcode", Home::checkBarcode);
	}

	/** The records of the kind whose memberID is one of the ids, the latest by the date field first. */
	static List<JSONObject> of(Call call, String kind, String dateField, List<String> memberIds) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (JSONObject record : call.store.latest(kind, dateField)) {
			if (memberIds.contains(record.optString("memberID"))) {
				records.add(record);
			}
		}
		return records;
	}

	/** The member's cashback applications, latest first, with a summary of them and the wallet's texts. */
	static JSONObject getMyWallet(Call call) throws Exception {
		List<JSONObject> cashbacks = new ArrayList<JSONObject>();
		int review = 0, paid = 0;
		for (JSONObject cashback : of(call, "cashback", "applyTime", List.of(call.member().optString("id")))) {
			cashbacks.add(cashback(cashback));
			review += cashback.optInt("status") == 0 || cashback.optInt("status") == 6 ? 1 : 0;
			paid += cashback.optInt("status") == 3 ? 1 : 0;
		}
		JSONObject wallet = call.store.data.getJSONObject("wallet");
		return new JSONObject().put("tips", wallet.optString("tips")).put("activityComplaintMessage", wallet.optString("activityComplaintMessage"))
				.put("comment", "共申请" + cashbacks.size() + "笔，审核中" + review + "笔，已返利" + paid + "笔")
				.put("page", Store.page(cashbacks, call.in, "listCashback"));
	}

	/** A complaint (text and/or the address of a bill picture) about one of the member's refused applications. */
	static JSONObject activityComplaint(Call call) throws Exception {
		JSONObject cashback = call.store.find("cashback", "memberActivityId", call.in.optString("memberActivityId"));
		if (cashback == null || !cashback.optString("memberID").equals(call.member().optString("id"))) {
			throw new Call.Refusal(Call.NOT_FOUND, "返利申请不存在");
		}
		if (cashback.optInt("status") != 2 || cashback.optInt("complaintState") == 1) {
			throw new Call.Refusal(Call.REFUSED, "该申请不能申诉");
		}
		if (call.in.optString("content").trim().isEmpty() && call.in.optString("image").isEmpty()) {
			throw new Call.Refusal(Call.REFUSED, "请提交申诉内容或重传账单");
		}
		cashback.put("status", 6).put("complaintState", 1).put("stateDes", "申诉处理中").put("description", "申诉处理中")
				.put("complaint", call.in.optString("content")).put("complaintImage", call.in.optString("image"))
				.put("listProgress", cashback.optJSONArray("listProgress").put(new JSONObject().put("name", "提交申诉").put("date", Store.now())));
		return new JSONObject().put("cashBack", cashback(cashback));
	}

	/** The application as the client reads it: the dates of its steps Base64-encoded (model/Progress decodes them). */
	static JSONObject cashback(JSONObject cashback) throws Exception {
		JSONArray steps = new JSONArray();
		for (JSONObject step : Store.list(cashback.optJSONArray("listProgress"))) {
			steps.put(new JSONObject(step.toString()).put("date", Base64.getEncoder().encodeToString(step.optString("date").getBytes(StandardCharsets.UTF_8))));
		}
		return new JSONObject(cashback.toString()).put("listProgress", steps);
	}

	static JSONObject getMyRechargeDetail(Call call) throws Exception {
		List<JSONObject> recharges = of(call, "recharge", "date", List.of(call.member().optString("id")));
		return new JSONObject().put("tips", call.store.data.getJSONObject("wallet").optString("rechargeTips"))
				.put("page", Store.page(recharges, call.in, "listRecharge"));
	}

	/**
	 * An application for the cashback of an offer (ruleType 4): the amount, the bill number, the
	 * address of the bill picture in the image store and, at a merchant with a confirmation code,
	 * that code. Stored under review.
	 */
	static JSONObject activityUserFeedback(Call call) throws Exception {
		JSONObject in = call.in, member = call.member(), activity = call.store.find("activity", "id", in.optString("activityID"));
		if (activity == null || activity.optInt("ruleType") != 4) {
			throw new Call.Refusal(Call.NOT_FOUND, "返利活动不存在");
		}
		String code = call.store.data.getJSONObject("merchantValidateCode").optString(activity.optString("merchantID"));
		String money = in.optString("consumeMoney"), bill = in.optString("checketOutNum"), image = in.optString("imageCloudUrl");
		if (!money.matches("[0-9]+\\.?[0-9]{0,2}") || bill.isEmpty() || image.isEmpty()) {
			throw new Call.Refusal(Call.REFUSED, "请填写消费金额、账单号并上传账单照片");
		}
		if (!code.isEmpty() && !code.equalsIgnoreCase(in.optString("validateCode"))) {
			throw new Call.Refusal(Call.NOT_FOUND, "商家确认码不正确");
		}
		String now = Store.now();
		JSONObject cashback = call.store.add("cashback", new JSONObject().put("memberID", member.optString("id")).put("activityID", activity.optString("id"))
				.put("status", 0).put("stateDes", "审核中").put("description", "审核中").put("complaintState", 0)
				.put("merchantName", activity.optString("merchantName")).put("activityTitle", activity.optString("name"))
				.put("applyTime", now).put("billNumOrDes", bill).put("billNumTitle", "账单号：" + bill).put("amountTitle", "消费金额：￥" + money)
				.put("imageUrl", new JSONObject().put("image", image).put("thumbnail", image))
				.put("listProgress", new JSONArray().put(new JSONObject().put("name", "提交申请").put("date", now))));
		cashback.put("memberActivityId", cashback.optString("id"));
		return new JSONObject().put("succeed", true).put("entityID", cashback.optString("id")).put("entityType", "8").put("image", image)
				.put("bindWBInfo", call.store.data.getJSONObject("wallet").optString("bindWBInfo"));
	}

	/** The favourites of the member (memberID, or the one logged in), latest first. */
	static JSONObject getMyCollectionList(Call call) throws Exception {
		String memberId = call.in.optString("memberID");
		return collections(call, List.of(memberId.isEmpty() || "-1".equals(memberId) ? call.member().optString("id") : memberId), false);
	}

	/** The favourites of the member's friends, latest first, each with its friend. */
	static JSONObject getFriendCollectionList(Call call) throws Exception {
		return collections(call, call.store.friends(call.member().optString("id")), true);
	}

	/** A page of the collect records as the list shows them: the place, dish or offer with its place. */
	static JSONObject collections(Call call, List<String> memberIds, boolean withMember) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject collect : of(call, "collect", "collectime", memberIds)) {
			JSONObject dish = call.store.find("dish", "id", collect.optString("dishID")), activity = call.store.find("activity", "id", collect.optString("activityID"));
			String placeId = dish != null ? dish.optString("placeID") : activity != null ? activity.optString("placeID") : collect.optString("placeID");
			JSONObject place = call.store.find("place", "id", placeId), thing = dish != null ? dish : activity != null ? activity : place;
			JSONObject friend = new JSONObject(call.store.member(collect.optString("memberID")).toString());
			friend.remove("password");
			if (place != null && thing != null) {
				rows.add(new JSONObject().put("id", collect.optString("id")).put("type", collect.optInt("type")).put("collectime", collect.optString("collectime"))
						.put("name", thing.optString("name")).put("address", place.optString("address"))
						.put("description", thing == dish ? place.optString("name") : thing.optString("description"))
						.put("costPerPerson", dish != null ? dish.optString("price") : place.optString("costPerPerson"))
						.put("placeID", placeId).put("dishID", collect.optString("dishID")).put("activityID", collect.optString("activityID"))
						.putOpt("dish", dish).putOpt("dxMember", withMember ? friend : null));
			}
		}
		return new JSONObject().put("page", Store.page(rows, call.in, "listCollect"));
	}

	/** Removes one of the member's favourites by its id and type. */
	static JSONObject delMyCollect(Call call) throws Exception {
		JSONArray collects = call.store.data.optJSONArray("collect");
		for (int i = 0; collects != null && i < collects.length(); i++) {
			JSONObject collect = collects.getJSONObject(i);
			if (collect.optString("id").equals(call.in.optString("id")) && collect.optInt("type") == call.in.optInt("type")
					&& collect.optString("memberID").equals(call.member().optString("id"))) {
				collects.remove(i);
				return new JSONObject().put("succeed", true).put("prompt", "已取消收藏");
			}
		}
		throw new Call.Refusal(Call.NOT_FOUND, "收藏不存在");
	}

	/** Whether the seed's client version is above the one the client runs, and if so where its package is. */
	static JSONObject checkVersion(Call call) throws Exception {
		JSONObject client = call.store.data.getJSONObject("client"), out = new JSONObject();
		out.put("isUpdate", Shared.newer(client.optString("version"), call.in.optString("version")));
		if (out.getBoolean("isUpdate")) {
			out.put("url", call.url(client.optString("url"))).put("versionUpd", client.optString("version"))
					.put("updateInfo", client.optString("updateInfo")).put("releaseDate", client.optString("releaseDate"));
		}
		return out;
	}

	/**
	 * A scanned text: a link naming a stored place (placeID=...) opens the place (action 2), another
	 * web link opens as a page (action 3), anything else does nothing (action 1).
	 */
	static JSONObject checkBarcode(Call call) throws Exception {
		String content = call.in.optString("content");
		Matcher place = Pattern.compile("[?&]placeID=([^&]+)").matcher(content);
		if (place.find() && call.store.find("place", "id", place.group(1)) != null) {
			return new JSONObject().put("actionID", 2).put("parameter", place.group(1));
		}
		return new JSONObject().put("actionID", content.matches("https?://.+") ? 3 : 1).put("parameter", "");
	}
}
