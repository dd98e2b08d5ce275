package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the sharing and third-party accounts jobs, answered as DXAPIDataMode parses them.
 * The sync services (seed "syncService": Sina weibo "1", Tencent weibo "100", WeChat "101") a
 * member binds are "syncBinding" records (memberID, syncServiceID, authString, password,
 * isBinded), shown on the member as listSyncService. The weibo side is the seed's "weibo": its
 * users (the friends listed to invite), the invite text and the address of a place's page; the
 * posts sent to it are "weiboPost" records.
 */
class Share {

	static final String SINA = "1", TENCENT = "100", WECHAT = "101";
	/** The code on which the client asks to bind the weibo account again. */
	static final String NOT_BOUND = "401";

	static void register(ApiServer server) throws Exception {
		server.on("user/bindSyncService", Share::bindSyncService);
		server.on("user/unbindSyncService", Share::unbindSyncService);
		server.on("user/getWBFriendList", Share::getWBFriendList);
		server.on("user/sendWBmessage", Share::sendWBmessage);
		// the partner accounts' login (Account) answers every other login id
		ApiServer.Path partner = server.paths.get("user/loginThirdParty");
		server.on("user/loginThirdParty", call -> loginThirdParty(call, partner));
		for (JSONObject member : server.store.all("member")) {
			services(server.store, member);
		}
	}

	/** The binding in force of the service for the member (null: any member) with the account (null: any). */
	static JSONObject binding(Store store, String memberId, String service, String account) {
		for (JSONObject binding : store.all("syncBinding")) {
			if (binding.optBoolean("isBinded") && service.equals(binding.optString("syncServiceID"))
					&& (memberId == null || memberId.equals(binding.optString("memberID")))
					&& (account == null || account.equals(binding.optString("authString")))) {
				return binding;
			}
		}
		return null;
	}

	/** Sets the member's listSyncService: each service, bound or not. */
	static JSONArray services(Store store, JSONObject member) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject service : store.all("syncService")) {
			list.put(new JSONObject(service.toString()).put("isBinded", "" + (binding(store, member.optString("id"), service.optString("id"), null) != null)));
		}
		member.put("listSyncService", list);
		return list;
	}

	/** Binds the service to the member with the account, in place of the member's earlier one. */
	static void bind(Store store, JSONObject member, String service, String account, String password) throws Exception {
		String id = member.optString("id");
		JSONObject earlier = binding(store, id, service, null);
		if (earlier != null) {
			earlier.put("isBinded", false);
		}
		store.add("syncBinding", new JSONObject().put("memberID", id).put("syncServiceID", service).put("authString", account)
				.put("password", password).put("isBinded", true).put("createDate", Store.now()));
		services(store, member);
	}

	/** WeChat binds without an account; a weibo needs its token, and one not bound to another member. */
	static JSONObject bindSyncService(Call call) throws Exception {
		JSONObject member = call.member();
		String service = call.in.optString("syncServiceID"), account = call.in.optString("authString");
		if (call.store.find("syncService", "id", service) == null) {
			throw new Call.Refusal(Call.NOT_FOUND, "不支持的同步方式");
		}
		if (!WECHAT.equals(service) && account.isEmpty()) {
			throw new Call.Refusal(Call.REFUSED, "授权失败，请重新授权");
		}
		JSONObject other = binding(call.store, null, service, account);
		if (!account.isEmpty() && other != null && !other.optString("memberID").equals(member.optString("id"))) {
			throw new Call.Refusal(Call.REFUSED, "该账号已绑定其他会员");
		}
		bind(call.store, member, service, account, call.in.optString("password"));
		return new JSONObject().put("succeed", "true").put("listSyncService", member.get("listSyncService"));
	}

	static JSONObject unbindSyncService(Call call) throws Exception {
		JSONObject member = call.member();
		JSONObject binding = binding(call.store, member.optString("id"), call.in.optString("syncServiceID"), null);
		if (binding != null) {
			binding.put("isBinded", false);
		}
		return new JSONObject().put("succeed", "true").put("listSyncService", services(call.store, member));
	}

	/**
	 * A weibo login (id 3 Sina, 100 Tencent; loginCode the token): the member the account is
	 * bound to, else the member of dxMemberID and dxPassword, else a new member, each then bound.
	 */
	static JSONObject loginThirdParty(Call call, ApiServer.Path partner) throws Exception {
		String id = call.in.optString("loginThirdPartyID"), account = call.in.optString("loginCode");
		String service = "3".equals(id) ? SINA : TENCENT.equals(id) ? TENCENT : null;
		if (service == null) {
			if (partner == null) {
				throw new Call.Refusal(Call.NOT_FOUND, "不支持的登录方式");
			}
			return partner.answer(call);
		}
		if (account.isEmpty()) {
			throw new Call.Refusal(Call.REFUSED, "授权失败，请重新授权");
		}
		JSONObject binding = binding(call.store, null, service, account);
		JSONObject member = binding == null ? call.store.login(call.in.optString("dxMemberID"), call.in.optString("dxPassword")) : call.store.member(binding.optString("memberID"));
		boolean created = member == null;
		if (created) {
			member = call.store.add("member", new JSONObject().put("password", Store.md5(UUID.randomUUID().toString())));
			String name = call.store.find("syncService", "id", service).optString("name");
			member.put("jid", member.optString("id") + "@im").put("nick", name + "用户" + member.optString("id"));
		}
		if (binding == null) {
			bind(call.store, member, service, account, call.in.optString("password"));
		}
		call.bind(member);
		return new JSONObject().put("dxMember", member).put("isBindVerify", "false").put("isNewDXMember", "" + created);
	}

	/** The users of the weibo the member has bound, to invite, and the invite text. */
	static JSONObject getWBFriendList(Call call) throws Exception {
		JSONObject member = call.member(), weibo = call.store.data.getJSONObject("weibo");
		String service = call.in.optString("syncServiceID");
		if (binding(call.store, member.optString("id"), service, null) == null) {
			throw new Call.Refusal(NOT_BOUND, "请先绑定微博账号");
		}
		JSONArray friends = new JSONArray();
		for (JSONObject user : Store.list(weibo.optJSONArray("users"))) {
			if (service.equals(user.optString("syncServiceID"))) {
				friends.put(user);
			}
		}
		return new JSONObject().put("totalFriend", friends.length()).put("listWBFriend", friends).put("invite", weibo.optString("invite"));
	}

	/**
	 * Posts the content to the bound weibo of syncServiceID ("0": every bound one), with the
	 * address of the place's page when it shares a place (placeId).
	 */
	static JSONObject sendWBmessage(Call call) throws Exception {
		JSONObject member = call.member(), in = call.in;
		String service = in.optString("syncServiceID"), placeId = in.optString("placeId"), content = in.optString("content");
		List<JSONObject> bindings = new ArrayList<JSONObject>();
		for (String each : "0".equals(service) ? new String[] { SINA, TENCENT } : new String[] { service }) {
			JSONObject binding = binding(call.store, member.optString("id"), each, null);
			if (binding != null) {
				bindings.add(binding);
			}
		}
		if (bindings.isEmpty()) {
			throw new Call.Refusal(NOT_BOUND, "微博账号未绑定，请重新授权");
		}
		if (!placeId.isEmpty()) {
			if (call.store.find("place", "id", placeId) == null) {
				throw new Call.Refusal(Call.NOT_FOUND, "地点不存在");
			}
			content += " " + call.store.data.getJSONObject("weibo").optString("placeUrl") + "/" + placeId;
		}
		for (JSONObject binding : bindings) {
			call.store.add("weiboPost", new JSONObject().put("memberID", member.optString("id")).put("syncServiceID", binding.optString("syncServiceID"))
					.put("authString", binding.optString("authString")).put("content", content).put("type", in.optInt("type")).put("placeId", placeId)
					.put("memberActivityId", in.optString("memberActivityId")).put("createDate", Store.now()));
		}
		return new JSONObject().put("succeed", "true");
	}
}
