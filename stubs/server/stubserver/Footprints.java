package stubserver;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the check-ins, photos, comments, footprints jobs, answered as DXAPIDataMode parses
 * them. A check-in is a "message" record with its author's nick, image, gender and expert flag,
 * the place's name, entityType "3" and entityID its id, the sync services it was shared to, and
 * listImageUrl: one {imageID, entityType, entityID, image, thumbnail} per photo announced, whose
 * addresses are filled in as the photos arrive. Answers add listMessageComment (latest first) and
 * commentCount from the "comment" records. A member's footprint cover is the member's coverImage.
 */
class Footprints {

	static void register(ApiServer server) {
		server.on("place/checkIn", Footprints::checkIn);
		server.on("place/uploadImage", Footprints::uploadImage);
		server.on("place/uploadImageSuccessNotify", Footprints::uploadImageSuccessNotify);
		server.on("place/getPlaceMessageList", Footprints::getPlaceMessageList);
		server.on("place/getMessageDetail", Footprints::getMessageDetail);
		server.on("place/addMessageComment", Footprints::addMessageComment);
		server.on("place/deleteCheckIn", Footprints::deleteCheckIn);
		server.on("place/getMessageByMemberID", Footprints::getMessageByMemberID);
		server.on("user/getMyUnreadMessage", Footprints::getMyUnreadMessage);
	}

	/** Stores the member's check-in at the place with room for imageCount photos; experts' sayings only from experts. */
	static JSONObject checkIn(Call call) throws Exception {
		JSONObject in = call.in, member = call.member(), place = call.store.find("place", "id", in.optString("placeID"));
		if (place == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "商户不存在");
		}
		if (in.optString("content").length() > 140) {
			throw new Call.Refusal(Call.REFUSED, "内容不能超过140个字");
		}
		JSONObject message = call.store.add("message", new JSONObject().put("placeID", place.optString("id")).put("placeName", place.optString("name"))
				.put("createDate", Store.now()).put("content", in.optString("content")).put("memberID", member.optString("id"))
				.put("memberNick", member.optString("nick")).put("memberImage", call.url(member.optString("image"))).put("memberGender", member.optString("gender"))
				.put("memberIsDaren", member.optBoolean("isDaren")).put("isDarenSay", in.optBoolean("isDarenSay") && member.optBoolean("isDaren"))
				.put("messageSource", 0).put("entityType", "3").put("listSyncService", in.optString("listSyncService"))
				.put("latitude", in.optString("latitude")).put("longitude", in.optString("longitude")));
		String id = message.getString("id");
		JSONArray images = new JSONArray();
		for (int i = 1; i <= in.optInt("imageCount"); i++) {
			images.put(new JSONObject().put("imageID", String.valueOf(i)).put("entityType", "3").put("entityID", id).put("image", "").put("thumbnail", ""));
		}
		message.put("entityID", id).put("listImageUrl", images);
		// the client reads the notification's code (401: share again) of every check-in
		call.notification = new JSONObject();
		return new JSONObject().put("entityID", id).put("entityType", "3").put("message", answer(call, message));
	}

	/** The direct upload of one photo of the member's check-in (multipart part imageFile), served back under /files/checkin/. */
	static JSONObject uploadImage(Call call) throws Exception {
		byte[] file = call.parts.get("imageFile");
		if (file == null || file.length == 0) {
			throw new Call.Refusal(Call.REFUSED, "没有图片");
		}
		JSONObject image = photo(call, call.in.optString("entityID"), call.in.optString("messageImageID"));
		String address = "/files/checkin/" + call.in.optString("entityID") + "_" + image.optString("imageID") + "." + call.in.optString("imageFileSuffix");
		call.store.files.put(address, file);
		image.put("image", call.url(address)).put("thumbnail", call.url(address));
		return new JSONObject().put("succeed", true).put("imageUrl", image).put("image", image.optString("image")).put("thumbs", image.optString("thumbnail"));
	}

	/**
	 * A photo that the image store holds now (cloudImageUrl): one of the member's check-in
	 * (entityType 3, entityID, messageImageID) or the member's footprint cover (entityType 7).
	 */
	static JSONObject uploadImageSuccessNotify(Call call) throws Exception {
		JSONObject in = call.in, member = call.member();
		String url = in.optString("cloudImageUrl");
		if (url.isEmpty() || !call.store.files.containsKey(new URL(url).getPath())) {
			throw new Call.Refusal(Call.NOT_FOUND, "图片不存在");
		}
		JSONObject image;
		if ("7".equals(in.optString("entityType"))) {
			member.put("coverImage", url).put("coverImageThumbs", url);
			image = new JSONObject().put("entityType", "7").put("entityID", member.optString("id"));
		} else if ("3".equals(in.optString("entityType"))) {
			image = photo(call, in.optString("entityID"), in.optString("messageImageID"));
		} else {
			throw new Call.Refusal(Call.REFUSED, "不支持的图片类型");
		}
		image.put("image", url).put("thumbnail", url);
		return new JSONObject().put("succeed", true).put("imageUrl", image);
	}

	/** The photo entry of the logged-in member's check-in. */
	static JSONObject photo(Call call, String messageId, String imageId) throws Exception {
		JSONObject message = call.store.find("message", "id", messageId);
		if (message == null || !message.optString("memberID").equals(call.member().optString("id"))) {
			throw new Call.Refusal(Call.NOT_FOUND, "足迹不存在");
		}
		for (JSONObject image : Store.list(message.optJSONArray("listImageUrl"))) {
			if (image.optString("imageID").equals(imageId)) {
				return image;
			}
		}
		throw new Call.Refusal(Call.NOT_FOUND, "图片不存在");
	}

	/** A page of the place's check-ins, latest first: all, or with isDarenSay the experts' sayings alone. */
	static JSONObject getPlaceMessageList(Call call) throws Exception {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			if (message.optString("placeID").equals(call.in.optString("placeID")) && (message.optBoolean("isDarenSay") || !call.in.optBoolean("isDarenSay"))) {
				messages.add(answer(call, message));
			}
		}
		return new JSONObject().put("page", Store.page(messages, call.in, "listMessage"));
	}

	static JSONObject getMessageDetail(Call call) throws Exception {
		JSONObject message = call.store.find("message", "id", call.in.optString("messageID"));
		if (message == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "足迹已删除");
		}
		return new JSONObject().put("message", answer(call, message));
	}

	/** Stores the member's comment on the check-in. */
	static JSONObject addMessageComment(Call call) throws Exception {
		JSONObject member = call.member(), message = call.store.find("message", "id", call.in.optString("messageID"));
		if (message == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "足迹已删除");
		}
		if (call.in.optString("commentContent").trim().isEmpty()) {
			throw new Call.Refusal(Call.REFUSED, "评论内容不能为空");
		}
		JSONObject comment = call.store.add("comment", new JSONObject().put("messageID", message.optString("id")).put("placeID", message.optString("placeID"))
				.put("memberID", member.optString("id")).put("memberNick", member.optString("nick")).put("memberImage", call.url(member.optString("image")))
				.put("memberGender", member.optString("gender")).put("createDate", Store.now()).put("content", call.in.optString("commentContent")));
		return new JSONObject().put("messageComment", comment).put("listDXPoint", new JSONArray());
	}

	/** Deletes the member's own check-in and its comments. */
	static JSONObject deleteCheckIn(Call call) throws Exception {
		String id = call.in.optString("id"), member = call.member().optString("id");
		JSONObject message = call.store.find("message", "id", id);
		if (message == null || !member.equals(message.optString("memberID"))) {
			throw new Call.Refusal(Call.NOT_FOUND, "足迹不存在");
		}
		remove(call.store.data.getJSONArray("message"), "id", id);
		remove(call.store.data.optJSONArray("comment"), "messageID", id);
		return new JSONObject().put("succeed", true);
	}

	static void remove(JSONArray records, String field, String value) {
		for (int i = records == null ? -1 : records.length() - 1; i >= 0; i--) {
			if (value.equals(records.optJSONObject(i).optString(field))) {
				records.remove(i);
			}
		}
	}

	/** A page of the member's check-ins (memberID as id or jid; none: the logged-in member), latest first, with the member's cover. */
	static JSONObject getMessageByMemberID(Call call) throws Exception {
		JSONObject member = call.in.has("memberID") ? call.store.member(call.in.optString("memberID")) : call.member();
		if (member == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "会员不存在");
		}
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			if (message.optString("memberID").equals(member.optString("id"))) {
				messages.add(answer(call, message));
			}
		}
		JSONObject cover = new JSONObject().put("image", call.url(member.optString("image"))).put("memberId", member.optString("id")).put("nick", member.optString("nick"))
				.put("sign", member.optString("sign")).put("isDaren", member.optBoolean("isDaren"))
				.put("coverImage", new JSONObject().put("image", member.optString("coverImage")).put("thumbnail", member.optString("coverImageThumbs")));
		return new JSONObject().put("page", Store.page(messages, call.in, "listMessage")).put("cover", cover);
	}

	/**
	 * A page of the member's check-ins that others commented on since the member's
	 * commentReadDate, each with those comments. Reading the last page sets commentReadDate.
	 */
	static JSONObject getMyUnreadMessage(Call call) throws Exception {
		JSONObject member = call.member();
		String id = member.optString("id");
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			JSONArray comments = new JSONArray();
			for (JSONObject comment : call.store.latest("comment", "createDate")) {
				if (id.equals(message.optString("memberID")) && message.optString("id").equals(comment.optString("messageID"))
						&& !id.equals(comment.optString("memberID")) && comment.optString("createDate").compareTo(member.optString("commentReadDate")) > 0) {
					comments.put(comment);
				}
			}
			if (comments.length() > 0) {
				messages.add(new JSONObject(message.toString()).put("listMessageComment", comments));
			}
		}
		JSONObject page = Store.page(messages, call.in, "listMessage");
		if (page.getInt("index") >= page.getInt("totalPageCount")) {
			member.put("commentReadDate", Store.now());
		}
		return new JSONObject().put("page", page);
	}

	/** The check-in as the client reads it: with its comments, latest first, and their count. */
	static JSONObject answer(Call call, JSONObject message) throws Exception {
		JSONArray comments = new JSONArray();
		for (JSONObject comment : call.store.latest("comment", "createDate")) {
			if (message.optString("id").equals(comment.optString("messageID"))) {
				comments.put(comment);
			}
		}
		return new JSONObject(message.toString()).put("listMessageComment", comments).put("commentCount", String.valueOf(comments.length()));
	}
}
