package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data of the API server replacement, in memory: the seed (stubs/server/seed.json, read from
 * the working directory) and what clients write. Records are kept by kind in the form the client
 * parses, so an answer hands them on as they are (fields it doesn't read are ignored there):
 * "member" (password as md5 lower hex, jid "{id}@im"), "message" (check-ins: memberID,
 * createDate), "comment" (messageID, memberID, memberImage, createDate), "friend" (one row per
 * direction: memberID, friendID, status 3 once accepted), ... Dates are as now() gives them;
 * addresses of seed files are "/files/...", which Call.url() makes whole in an answer.
 */
public class Store {

	final JSONObject data;
	/** Served files by address. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int lastId = 1000;

	Store() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		JSONObject seedFiles = data.getJSONObject("files");
		for (String address : seedFiles.keySet()) {
			files.put(address, seedFiles.getString(address).getBytes(StandardCharsets.UTF_8));
		}
		// the seed's pictures, stubs/server/files/{path} served as /files/{path}
		Path pictures = Paths.get("stubs/server/files");
		try (Stream<Path> walk = Files.walk(pictures)) {
			for (Path picture : walk.filter(Files::isRegularFile).toList()) {
				files.put("/files/" + pictures.relativize(picture), Files.readAllBytes(picture));
			}
		}
	}

	List<JSONObject> all(String kind) {
		return list(data.optJSONArray(kind));
	}

	static List<JSONObject> list(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	/** The records of the kind, the latest by the field first (of one date, the latest added first). */
	List<JSONObject> latest(String kind, String dateField) {
		List<JSONObject> list = all(kind);
		list.sort(Comparator.comparing((JSONObject record) -> record.optString(dateField))
				.thenComparingLong(record -> Push.number(record.optString("id"))).reversed());
		return list;
	}

	JSONObject find(String kind, String field, Object value) {
		for (JSONObject record : all(kind)) {
			if (record.optString(field).equals(String.valueOf(value))) {
				return record;
			}
		}
		return null;
	}

	/** Stores the record, with a new id unless it has one. */
	JSONObject add(String kind, JSONObject record) throws Exception {
		if (!record.has("id")) {
			record.put("id", String.valueOf(++lastId));
		}
		if (!data.has(kind)) {
			data.put(kind, new JSONArray());
		}
		data.getJSONArray(kind).put(record);
		return record;
	}

	/** The member by id or jid ("{id}@..."). */
	JSONObject member(String idOrJid) {
		return find("member", "id", idOrJid.split("@")[0]);
	}

	/** The member whose id, mobile, email or nick is the login and whose password is the one sent (as sent or md5-hashed). */
	JSONObject login(String login, String password) {
		for (JSONObject member : all("member")) {
			if (!login.isEmpty() && (login.equals(member.optString("id")) || login.equals(member.optString("mobile"))
					|| login.equals(member.optString("email")) || login.equals(member.optString("nick")))) {
				String stored = member.optString("password");
				return stored.equalsIgnoreCase(password) || stored.equals(md5(password)) ? member : null;
			}
		}
		return null;
	}

	/** The ids of the member's accepted friends. */
	List<String> friends(String memberId) {
		List<String> friends = new ArrayList<String>();
		for (JSONObject friend : all("friend")) {
			if (memberId.equals(friend.optString("memberID")) && friend.optInt("status") == 3) {
				friends.add(friend.optString("friendID"));
			}
		}
		return friends;
	}

	/** A page of the records by the request's index (from 1) and size: {index, size, total, totalPageCount, {listName}}. */
	static JSONObject page(List<JSONObject> records, JSONObject in, String listName) throws Exception {
		int index = Math.max(1, in.optInt("index", 1)), size = Math.max(1, in.optInt("size", Math.max(1, records.size())));
		JSONArray list = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(records.size(), index * size); i++) {
			list.put(records.get(i));
		}
		return new JSONObject().put("index", index).put("size", size).put("total", records.size())
				.put("totalPageCount", (records.size() + size - 1) / size).put(listName, list);
	}

	/** The record nearest to the coordinates (its latitude and longitude), or null. */
	static JSONObject nearest(List<JSONObject> records, double latitude, double longitude) {
		JSONObject nearest = null;
		for (JSONObject record : records) {
			if (nearest == null || meters(record, latitude, longitude) < meters(nearest, latitude, longitude)) {
				nearest = record;
			}
		}
		return nearest == null || Double.isNaN(meters(nearest, latitude, longitude)) ? null : nearest;
	}

	/** The distance in meters from the record's latitude and longitude to the coordinates. */
	static double meters(JSONObject record, double latitude, double longitude) {
		double lat1 = Math.toRadians(record.optDouble("latitude")), lat2 = Math.toRadians(latitude);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(longitude - record.optDouble("longitude")) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** The time now as the client's dates are written: 2014-06-01T09:00:00+08:00. */
	static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return format.format(new Date());
	}

	static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
