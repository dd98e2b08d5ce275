package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paths of the push notifications and the phone maker's push jobs, answered as DXAPIDataMode
 * parses them. Pushes are kept as "push" records: id (a number), title, actionID, showTime (the
 * delay in seconds), url, pid, mid, updateBody (updateMode, updateInfo, url), and memberID for a
 * push to one member only; an operator adds them with send(), and the notices that answers carry
 * with sendNotice().
 */
public class Push {

	/** Seconds the client waits between two polls. */
	static final int INTERVAL = 1800;

	private static Store store;

	static void register(ApiServer server) {
		store = server.store;
		server.open("push/getPushNotification", Push::getPushNotification);
		server.open("push/notifyStartWithPush", Push::notifyStartWithPush);
		server.on("push/regPushDeviceInfo", Push::regPushDeviceInfo);
	}

	/** The operator's send: keeps the push (JSON text) and returns its id. */
	public static String send(String push) throws Exception {
		synchronized (store) {
			return store.add("push", new JSONObject(push)).optString("id");
		}
	}

	/**
	 * The operator's notice (JSON text: notifCode, notifInfo, title, buttonText, action,
	 * listActionParm, and memberID for one member only): kept as a "notification" record and
	 * given once with the next answer to that member, or to each session for everyone.
	 */
	public static void sendNotice(String notice) throws Exception {
		synchronized (store) {
			store.add("notification", new JSONObject(notice).put("givenTo", new JSONArray()));
		}
	}

	/** The first kept notice that the call's member (or session) has not had yet, now given to it; null for none. */
	static JSONObject noticeFor(Call call) throws Exception {
		String member = Places.memberId(call);
		for (JSONObject notice : call.store.all("notification")) {
			String to = notice.has("memberID") ? notice.optString("memberID") : call.sessionId;
			JSONArray given = notice.getJSONArray("givenTo");
			boolean had = false;
			for (int i = 0; i < given.length(); i++) {
				had |= given.optString(i).equals(to);
			}
			if (call.server.sessions.containsKey(call.sessionId) && (!notice.has("memberID") || to.equals(member)) && !had) {
				given.put(to);
				return new JSONObject().put("notifCode", notice.optString("notifCode")).put("notifInfo", notice.optString("notifInfo"))
						.put("title", notice.optString("title")).put("buttonText", notice.optString("buttonText"))
						.put("action", notice.optString("action")).putOpt("listActionParm", notice.optJSONArray("listActionParm"));
			}
		}
		return null;
	}

	/** The records of a kind that the server keeps (the operator's view of the pushes started and the devices). */
	public static List<JSONObject> kept(String kind) {
		synchronized (store) {
			return store.all(kind);
		}
	}

	/**
	 * The pushes after lastPushID, in id order, for everyone or for the member that the auto-login
	 * credentials name (then also given as dxMember), and the poll interval.
	 */
	static JSONObject getPushNotification(Call call) throws Exception {
		JSONObject member = call.store.login(call.in.optString("loginString"), call.in.optString("password"));
		String memberId = member == null ? "" : member.optString("id");
		long last = number(call.in.optString("lastPushID"));
		List<JSONObject> pushes = call.store.all("push");
		pushes.sort((a, b) -> Long.compare(number(a.optString("id")), number(b.optString("id"))));
		JSONArray list = new JSONArray();
		for (JSONObject push : pushes) {
			if (number(push.optString("id")) > last && (!push.has("memberID") || memberId.equals(push.optString("memberID")))) {
				list.put(new JSONObject().put("id", push.optString("id")).put("title", push.optString("title"))
						.put("actionID", push.optInt("actionID")).put("showTime", push.optInt("showTime"))
						.put("url", call.url(push.optString("url"))).put("pid", push.optString("pid")).put("mid", push.optString("mid"))
						.putOpt("updateBody", update(call, push.optJSONObject("updateBody"))));
			}
		}
		return new JSONObject().put("getInterval", INTERVAL).putOpt("dxMember", member).put("listPushNotification", list);
	}

	/** The update of a push as the client reads it: the text in Base64. */
	static JSONObject update(Call call, JSONObject update) throws Exception {
		return update == null ? null : new JSONObject().put("updateMode", update.optInt("updateMode")).put("url", call.url(update.optString("url")))
				.put("updateInfo", Base64.getEncoder().encodeToString(update.optString("updateInfo").getBytes(StandardCharsets.UTF_8)));
	}

	/** Keeps the report of an app start from a notification: the pushes it names, the client and the time. */
	static JSONObject notifyStartWithPush(Call call) throws Exception {
		JSONArray ids = call.in.optJSONArray("listID");
		boolean known = false;
		for (int i = 0; ids != null && i < ids.length(); i++) {
			known |= call.store.find("push", "id", ids.get(i)) != null;
		}
		call.store.add("pushStart", new JSONObject().put("listID", ids).put("clientID", call.in.optString("clientID"))
				.put("channelID", call.in.optString("channelID")).put("date", Store.now()));
		return new JSONObject().put("succeed", "" + known);
	}

	/** Keeps the phone maker's push token of the device, with the member logged in on the session. */
	static JSONObject regPushDeviceInfo(Call call) throws Exception {
		String token = call.in.optString("devicetoken");
		JSONObject device = call.store.find("device", "devicetoken", token);
		if (device == null) {
			device = call.store.add("device", new JSONObject().put("devicetoken", token));
		}
		device.put("clientID", call.in.optString("clientID")).put("appID", call.in.optString("appID")).put("channelID", call.in.optString("channelID"))
				.put("memberID", call.server.sessions.get(call.sessionId)).put("date", Store.now());
		return new JSONObject().put("succeed", "true");
	}

	static long number(String id) {
		return id.matches("\\d+") ? Long.parseLong(id) : 0;
	}
}
