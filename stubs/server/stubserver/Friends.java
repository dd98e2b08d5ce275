package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the friends, requests, find, invite, circle, profiles jobs, answered as
 * DXAPIDataMode parses them. A friendship is two "friend" records, one per direction (memberID,
 * friendID, status 3, isPublic: whether memberID shows to friendID, remarkNick: memberID's name
 * for friendID); following an expert is one record from the follower. A friend request is a
 * "friendRequest" record (memberID who asks, friendID who is asked, comment, time, status 2
 * waiting | 3 accepted). Synced address books are "contactBook" records (memberID, listMobile as
 * md5 hex), SMS invitations "invite" records (memberID, mobile, date). A member's partner account
 * is the "partnerMember" of brand 1 bound to it (Account).
 */
class Friends {

	/** The first GB2312 codes of the pinyin initials, level-1 hanzi being in pinyin order there. */
	private static final int[] PINYIN_CODES = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896,
			50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290 };
	private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** The code on which the profile asks for the partner account's password. */
	static final String PARTNER_PASSWORD = "2010";

	static void register(ApiServer server) {
		server.on("im/getFriendListbyDXMemberID", Friends::getFriendListbyDXMemberID);
		server.on("im/setFriendPublic", Friends::setFriendPublic);
		server.on("im/deleteFriend", Friends::deleteFriend);
		server.on("im/setRemarkNameByFriendID", Friends::setRemarkNameByFriendID);
		server.on("im/getRequestFriendList", Friends::getRequestFriendList);
		server.on("im/deleteRequestFriend", Friends::deleteRequestFriend);
		server.on("im/allowAddFriendRequest", Friends::allowAddFriendRequest);
		server.on("im/addFriendByID", Friends::addFriendByID);
		server.on("im/syncContacts", Friends::syncContacts);
		server.on("im/addInviteContactMobile", Friends::addInviteContactMobile);
		server.on("user/getGardaVikMember", Friends::getGardaVikMember);
		server.on("user/changeMemberIsOpenSearch", Friends::changeMemberIsOpenSearch);
		server.on("user/changeMemberIsShowSameLive", Friends::changeMemberIsShowSameLive);
		server.on("user/getDXMemberListByKeywords", Friends::getDXMemberListByKeywords);
		server.on("user/getRecommendDarenList", Friends::getRecommendDarenList);
		server.on("user/getSdMemberListByCheckIn", Friends::getSdMemberListByCheckIn);
		server.on("user/getFriendMessageListByMemberID", Friends::getFriendMessageListByMemberID);
	}

	/** The record from the member to the other one, or null. */
	static JSONObject row(Store store, String memberId, String friendId) {
		for (JSONObject friend : store.all("friend")) {
			if (memberId.equals(friend.optString("memberID")) && friendId.equals(friend.optString("friendID"))) {
				return friend;
			}
		}
		return null;
	}

	/** The member of the id or jid, or a refusal. */
	static JSONObject member(Call call, String idOrJid) throws Call.Refusal {
		JSONObject member = call.store.member(idOrJid);
		if (member == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "会员不存在");
		}
		return member;
	}

	/** The member's friend record for the other one, or a refusal. */
	static JSONObject friend(Call call, JSONObject member, String friendJid) throws Call.Refusal {
		JSONObject row = row(call.store, member.optString("id"), member(call, friendJid).optString("id"));
		if (row == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "对方不是你的好友");
		}
		return row;
	}

	/** The request waiting from the one member to the other, or null. */
	static JSONObject request(Store store, String fromId, String toId) {
		for (JSONObject request : store.all("friendRequest")) {
			if (fromId.equals(request.optString("memberID")) && toId.equals(request.optString("friendID")) && request.optInt("status") == 2) {
				return request;
			}
		}
		return null;
	}

	/** 3 friends (or following), 2 the other one asks the viewer, 1 neither. */
	static int status(Store store, String viewerId, String otherId) {
		return row(store, viewerId, otherId) != null ? 3 : request(store, otherId, viewerId) != null ? 2 : 1;
	}

	/** The section letter of the text: its first letter, or the pinyin initial of its first hanzi; else "#". */
	static String pinyin(String text) throws Exception {
		char first = text.isEmpty() ? ' ' : text.charAt(0);
		if (first < 128) {
			return Character.isLetter(first) ? String.valueOf(first).toUpperCase() : "#";
		}
		byte[] bytes = String.valueOf(first).getBytes("GB2312");
		int code = bytes.length < 2 ? 0 : (bytes[0] & 0xff) << 8 | bytes[1] & 0xff;
		for (int i = PINYIN_LETTERS.length() - 1; i >= 0; i--) {
			if (code >= PINYIN_CODES[i] && code < PINYIN_CODES[PINYIN_LETTERS.length()]) {
				return String.valueOf(PINYIN_LETTERS.charAt(i));
			}
		}
		return "#";
	}

	/** The member as a row of a friend list, seen by the viewer; row is the viewer's record for it (or null). */
	static JSONObject entry(Call call, JSONObject member, JSONObject row, String viewerId) throws Exception {
		String id = member.optString("id");
		return new JSONObject().put("jid", member.optString("jid")).put("nick", member.optString("nick")).put("image", call.url(member.optString("image")))
				.put("sign", member.optString("sign")).put("pinyin", pinyin(member.optString("nick"))).put("isDaren", member.optBoolean("isDaren"))
				.put("roleType", member.optInt("roleType")).put("status", row == null ? status(call.store, viewerId, id) : row.optInt("status"))
				.put("isPublic", row == null || row.optBoolean("isPublic", true)).put("remarkNick", row == null ? "" : row.optString("remarkNick"))
				.put("isSinaBound", Share.binding(call.store, id, Share.SINA, null) != null)
				.put("isQQBound", Share.binding(call.store, id, Share.TENCENT, null) != null);
	}

	/**
	 * The member's friends in the order of their section letters; the caller's own list also
	 * tells the requests: the latest one and how many wait since the request list was read.
	 */
	static JSONObject getFriendListbyDXMemberID(Call call) throws Exception {
		JSONObject member = member(call, call.in.optString("memberJid")), me = call.member();
		String id = member.optString("id");
		List<JSONObject> friends = new ArrayList<JSONObject>();
		for (JSONObject row : call.store.all("friend")) {
			JSONObject friend = call.store.member(row.optString("friendID"));
			if (id.equals(row.optString("memberID")) && friend != null) {
				JSONObject entry = entry(call, friend, row, id);
				friends.add(me == member ? entry : entry.put("remarkNick", ""));
			}
		}
		friends.sort(Comparator.comparing((JSONObject friend) -> friend.optString("pinyin")).thenComparing(friend -> friend.optString("nick")));
		JSONObject out = new JSONObject().put("totalFriend", friends.size()).put("listFriend", new JSONArray(friends));
		List<JSONObject> requests = requests(call, id);
		if (me == member && !requests.isEmpty()) {
			int count = 0;
			for (JSONObject request : requests) {
				count += request.optInt("status") == 2 && request.optString("time").compareTo(member.optString("requestReadDate")) > 0 ? 1 : 0;
			}
			JSONObject latest = call.store.member(requests.get(0).optString("memberID"));
			out.put("reqFriendMessage", new JSONObject().put("newMessageCount", count).put("content", latest.optString("nick") + "请求加你为好友"));
		}
		return out;
	}

	/** The requests to the member whose askers still exist, latest first. */
	static List<JSONObject> requests(Call call, String memberId) {
		List<JSONObject> requests = new ArrayList<JSONObject>();
		for (JSONObject request : call.store.latest("friendRequest", "time")) {
			if (memberId.equals(request.optString("friendID")) && call.store.member(request.optString("memberID")) != null) {
				requests.add(request);
			}
		}
		return requests;
	}

	/** Shows the caller to the friend or hides the caller from the friend (the friend no longer sees the caller's check-ins). */
	static JSONObject setFriendPublic(Call call) throws Exception {
		JSONObject me = call.member();
		if (!me.optString("jid").equals(call.in.optString("memberJid"))) {
			throw new Call.Refusal(Call.REFUSED, "只能设置自己的好友");
		}
		friend(call, me, call.in.optString("friendJid")).put("isPublic", call.in.optBoolean("isPublic"));
		return new JSONObject().put("succeed", "true");
	}

	/** Ends the friendship both ways, or the following of an expert. */
	static JSONObject deleteFriend(Call call) throws Exception {
		JSONObject me = call.member(), row = friend(call, me, call.in.optString("friendJid"));
		JSONArray rows = call.store.data.getJSONArray("friend");
		for (int i = rows.length() - 1; i >= 0; i--) {
			JSONObject other = rows.getJSONObject(i);
			if (other == row || other.optString("memberID").equals(row.optString("friendID")) && other.optString("friendID").equals(row.optString("memberID"))) {
				rows.remove(i);
			}
		}
		return new JSONObject().put("succeed", "true");
	}

	/** The caller's name for the friend (memberID is the friend's jid). */
	static JSONObject setRemarkNameByFriendID(Call call) throws Exception {
		friend(call, call.member(), call.in.optString("memberID")).put("remarkNick", call.in.optString("remarkName").trim());
		return new JSONObject().put("succeed", "true");
	}

	/** The requests to the caller, latest first; reading them marks them read. */
	static JSONObject getRequestFriendList(Call call) throws Exception {
		JSONObject me = call.member();
		JSONArray list = new JSONArray();
		for (JSONObject request : requests(call, me.optString("id"))) {
			JSONObject asker = call.store.member(request.optString("memberID"));
			list.put(new JSONObject().put("id", request.optString("id")).put("jid", asker.optString("jid")).put("nick", asker.optString("nick"))
					.put("image", call.url(asker.optString("image"))).put("time", request.optString("time")).put("status", request.optInt("status"))
					.put("typeDescript", "请求加你为好友").put("title", asker.optString("nick")).put("comment", request.optString("comment")).put("pic", "2"));
		}
		me.put("requestReadDate", Store.now());
		return new JSONObject().put("listRequestFriend", list);
	}

	static JSONObject deleteRequestFriend(Call call) throws Exception {
		String me = call.member().optString("id");
		JSONObject request = call.store.find("friendRequest", "id", call.in.optString("requestFriendID"));
		if (request == null || !me.equals(request.optString("friendID"))) {
			throw new Call.Refusal(Call.NOT_FOUND, "该请求不存在");
		}
		Footprints.remove(call.store.data.getJSONArray("friendRequest"), "id", request.optString("id"));
		return new JSONObject().put("succeed", "true");
	}

	/** Accepts the request of the member (memberID is the asker's jid) to the caller. */
	static JSONObject allowAddFriendRequest(Call call) throws Exception {
		JSONObject me = call.member(), asker = member(call, call.in.optString("memberID"));
		JSONObject request = request(call.store, asker.optString("id"), me.optString("id"));
		if (request == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "该请求不存在");
		}
		befriend(call.store, request);
		return new JSONObject().put("succeed", "true");
	}

	/** Accepts the request: friends both ways. */
	static void befriend(Store store, JSONObject request) throws Exception {
		request.put("status", 3);
		String asker = request.optString("memberID"), asked = request.optString("friendID");
		for (String[] pair : new String[][] { { asker, asked }, { asked, asker } }) {
			if (row(store, pair[0], pair[1]) == null) {
				store.add("friend", new JSONObject().put("memberID", pair[0]).put("friendID", pair[1]).put("status", 3).put("isPublic", true).put("createDate", Store.now()));
			}
		}
	}

	/**
	 * Asks the member (memberID its jid) to be the caller's friend with the greeting (request):
	 * status 0 asked, or an expert followed at once; 1 friends now, as the member had asked the
	 * caller; 2 not sent, being friends already.
	 */
	static JSONObject addFriendByID(Call call) throws Exception {
		JSONObject me = call.member(), other = member(call, call.in.optString("memberID"));
		String id = me.optString("id"), otherId = other.optString("id");
		if (id.equals(otherId)) {
			throw new Call.Refusal(Call.REFUSED, "不能添加自己为好友");
		}
		JSONObject theirs = request(call.store, otherId, id), mine = request(call.store, id, otherId);
		int status = 0;
		if (row(call.store, id, otherId) != null) {
			status = 2;
		} else if (other.optBoolean("isDaren")) {
			call.store.add("friend", new JSONObject().put("memberID", id).put("friendID", otherId).put("status", 3).put("isPublic", true).put("createDate", Store.now()));
		} else if (theirs != null) {
			befriend(call.store, theirs);
			status = 1;
		} else if (mine != null) {
			mine.put("comment", call.in.optString("request")).put("time", Store.now());
		} else {
			call.store.add("friendRequest", new JSONObject().put("memberID", id).put("friendID", otherId).put("comment", call.in.optString("request"))
					.put("time", Store.now()).put("status", 2));
		}
		return new JSONObject().put("status", status);
	}

	/** Keeps the caller's address book (md5 of each number) in place of the one before. */
	static JSONObject syncContacts(Call call) throws Exception {
		JSONObject me = call.member();
		Footprints.remove(call.store.data.optJSONArray("contactBook"), "memberID", me.optString("id"));
		call.store.add("contactBook", new JSONObject().put("memberID", me.optString("id")).put("listMobile", call.in.optJSONArray("listMobile")).put("date", Store.now()));
		return new JSONObject().put("succeed", "true");
	}

	/** Records the caller's SMS invitations to the numbers. */
	static JSONObject addInviteContactMobile(Call call) throws Exception {
		String me = call.member().optString("id");
		for (int i = 0; i < call.in.optJSONArray("listMobile").length(); i++) {
			call.store.add("invite", new JSONObject().put("memberID", me).put("mobile", call.in.optJSONArray("listMobile").optString(i))
					.put("roomJid", call.in.optString("roomJid")).put("date", Store.now()));
		}
		return new JSONObject().put("succeed", "true");
	}

	/**
	 * A member's page (memberID; none: the caller's) as the caller (or nobody) sees it: the
	 * friendship, the caller's name for the member, the member's friend count, city and latest
	 * check-in photos.
	 * The caller's own page of a member with a partner account shows its card number (sdMemberID)
	 * only once the partner password has been given in this session: before, code 2010.
	 */
	static JSONObject getGardaVikMember(Call call) throws Exception {
		JSONObject me = call.store.member(call.server.sessions.get(call.sessionId));
		JSONObject member = call.in.has("memberID") || me == null ? member(call, call.in.optString("memberID")) : me;
		String id = member.optString("id"), viewer = me == null ? "" : me.optString("id");
		JSONObject out = new JSONObject(member.toString()), row = row(call.store, viewer, id);
		if (member == me) {
			JSONObject partner = partner(call.store, id);
			if (partner != null && !call.sessionId.equals(partner.optString("verifiedSession"))) {
				if (!Account.matches(partner.optString("password"), call.in.optString("password"))) {
					throw new Call.Refusal(PARTNER_PASSWORD, "请输入合作酒店会员密码");
				}
				partner.put("verifiedSession", call.sessionId);
			}
			out.putOpt("sdMemberID", partner == null ? null : partner.optString("memberNumber"));
		} else {
			out.remove("password");
			out.put("imFriendStatus", String.valueOf(status(call.store, viewer, id))).put("isPublic", row == null || row.optBoolean("isPublic", true))
					.put("remarkNick", row == null ? "" : row.optString("remarkNick"));
		}
		out.put("imFriendNum", String.valueOf(call.store.friends(id).size())).put("image", call.url(member.optString("image")));
		JSONObject city = call.store.find("city", "id", member.optString("cityID"));
		if (city != null) {
			out.put("city", new JSONObject().put("id", city.optInt("id")).put("name", city.optString("name")));
		}
		JSONArray images = new JSONArray();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			for (JSONObject image : Store.list(id.equals(message.optString("memberID")) ? message.optJSONArray("listImageUrl") : null)) {
				if (images.length() < 3 && !image.optString("image").isEmpty()) {
					images.put(image);
				}
			}
		}
		return new JSONObject().put("dxMember", out.put("listImageUrl", images));
	}

	static JSONObject changeMemberIsOpenSearch(Call call) throws Exception {
		JSONObject me = call.member().put("isOpenSearch", call.in.optBoolean("isOpenSearch"));
		return new JSONObject().put("succeed", true).put("dxMember", me);
	}

	static JSONObject changeMemberIsShowSameLive(Call call) throws Exception {
		call.member().put("isShowSameLive", call.in.optBoolean("isShowSameLive"));
		return new JSONObject().put("succeed", "true").put("prompt", call.in.optBoolean("isShowSameLive") ? "已开启显示同城" : "已关闭显示同城");
	}

	/** The member's partner account (brand 1), or null. */
	static JSONObject partner(Store store, String memberId) {
		for (JSONObject account : store.all("partnerMember")) {
			if (account.optInt("brandID") == 1 && memberId.equals(account.optString("dxMemberID"))) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Members who let themselves be searched, other than the caller, whose nick holds the keywords
	 * or whose mobile or e-mail address they are (thirdPartyID 2); or members with a partner
	 * account whose holder's name, card number or mobile they match (thirdPartyID 1); experts
	 * only with isDaren.
	 */
	static JSONObject getDXMemberListByKeywords(Call call) throws Exception {
		String me = call.member().optString("id"), keywords = call.in.optString("keywords").trim();
		boolean partners = "1".equals(call.in.optString("thirdPartyID"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject member : call.store.all("member")) {
			JSONObject partner = partner(call.store, member.optString("id"));
			boolean matches = partners ? partner != null && (partner.optString("name").contains(keywords) || keywords.equals(partner.optString("memberNumber"))
					|| keywords.equals(partner.optString("mobile"))) : member.optString("nick").contains(keywords)
					|| keywords.equals(member.optString("mobile")) || keywords.equals(member.optString("email"));
			if (!keywords.isEmpty() && matches && !me.equals(member.optString("id")) && member.optBoolean("isOpenSearch")
					&& (!call.in.optBoolean("isDaren") || member.optBoolean("isDaren"))) {
				found.add(entry(call, member, null, me));
			}
		}
		return new JSONObject().put("page", Store.page(found, call.in, "listFriend"));
	}

	/** Experts other than the caller, the one whose latest check-in is nearest the coordinates first. */
	static JSONObject getRecommendDarenList(Call call) throws Exception {
		String me = call.member().optString("id");
		double latitude = call.in.optDouble("latitude"), longitude = call.in.optDouble("longitude");
		List<JSONObject> experts = new ArrayList<JSONObject>();
		for (JSONObject member : call.store.all("member")) {
			if (member.optBoolean("isDaren") && !me.equals(member.optString("id"))) {
				double meters = Double.MAX_VALUE;
				for (JSONObject message : call.store.latest("message", "createDate")) {
					meters = meters == Double.MAX_VALUE && member.optString("id").equals(message.optString("memberID")) ? Store.meters(message, latitude, longitude) : meters;
				}
				experts.add(entry(call, member, null, me).put("meters", Double.isNaN(meters) ? Double.MAX_VALUE : meters));
			}
		}
		experts.sort(Comparator.comparingDouble((JSONObject expert) -> expert.optDouble("meters")));
		return new JSONObject().put("page", Store.page(experts, call.in, "listFriend"));
	}

	/** Members with a partner account who show themselves to their city, in the caller's city, other than the caller. */
	static JSONObject getSdMemberListByCheckIn(Call call) throws Exception {
		JSONObject me = call.member();
		JSONObject city = call.store.find("city", "id", me.optString("cityID"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject member : call.store.all("member")) {
			if (city != null && member != me && member.optBoolean("isShowSameLive") && partner(call.store, member.optString("id")) != null
					&& me.optString("cityID").equals(member.optString("cityID"))) {
				found.add(entry(call, member, null, me.optString("id")));
			}
		}
		return new JSONObject().put("content", city == null ? "请先设置你所在的城市" : "与你同在" + city.optString("name") + "的合作酒店会员")
				.put("page", Store.page(found, call.in, "listFriend"));
	}

	/**
	 * The friends circle of the member: its own check-ins, those of the friends who show
	 * themselves to it and those of the experts it follows, latest first, with its cover (the
	 * caller's) and the unread counts; reading the first page marks the friends' check-ins read.
	 */
	static JSONObject getFriendMessageListByMemberID(Call call) throws Exception {
		JSONObject member = member(call, call.in.optString("memberJid"));
		String id = member.optString("id");
		JSONObject out = Shared.getMemberData(call);
		out.remove("listMessage");
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (JSONObject message : call.store.latest("message", "createDate")) {
			String author = message.optString("memberID");
			JSONObject theirs = row(call.store, author, id);
			if (id.equals(author) || row(call.store, id, author) != null && (theirs == null || theirs.optBoolean("isPublic", true))) {
				messages.add(Footprints.answer(call, message));
			}
		}
		JSONObject page = Store.page(messages, call.in, "listMessage");
		if (page.getInt("index") == 1) {
			member.put("friendMsgReadDate", Store.now());
		}
		JSONObject cover = Footprints.getMessageByMemberID(call).getJSONObject("cover");
		return out.put("page", page).put("cover", cover);
	}
}
