package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * One request to the API server replacement: its body (DES-decrypted as util/des/Des encrypts,
 * plain JSON as sys/bugReport sends it, or multipart form data as place/uploadImage and the
 * upyun form post send it), its session and member, and the notification of its answer.
 */
public class Call {

	/** An answer of HTTP 200 with the ErrorCode and Base64 ErrorMessage headers. */
	public static class Refusal extends Exception {
		final String code;

		Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Codes as the client acts on them: a new configuration and login, the password dialog, the error dialog that closes the screen, the error dialog. */
	static final String SESSION_EXPIRED = "2000", WRONG_PASSWORD = "600", REFUSED = "300", NOT_FOUND = "400";
	/** DXHttpAgent.key */
	static final String KEY = "<des-key>";

	final ApiServer server;
	final Store store;
	final String path;
	final HttpExchange exchange;
	/** The request body, or the text parts of a multipart body; {} when empty. */
	JSONObject in;
	/** The parts of a multipart body by name. */
	final Map<String, byte[]> parts = new HashMap<String, byte[]>();
	String sessionId;
	JSONObject notification;

	Call(ApiServer server, HttpExchange exchange, String path, byte[] body) throws Exception {
		this.server = server;
		this.store = server.store;
		this.path = path;
		this.exchange = exchange;
		sessionId = exchange.getRequestHeaders().getFirst("sessionId");
		String type = "" + exchange.getRequestHeaders().getFirst("Content-Type");
		if (type.startsWith("multipart/form-data")) {
			in = new JSONObject();
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String piece : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int head = piece.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(piece);
				if (head > 0 && name.find() && name.start() < head) {
					byte[] value = piece.substring(head + 4, piece.length() - (piece.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
					parts.put(name.group(1), value);
					if (!piece.substring(0, head).contains("filename=")) {
						in.put(name.group(1), new String(value, StandardCharsets.UTF_8));
					}
				}
			}
		} else {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (!text.isEmpty() && !text.startsWith("{")) {
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 8), "DES"));
				text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
			}
			in = new JSONObject(text.isEmpty() ? "{}" : text);
		}
	}

	/** {"responseData": ..., "notification": ...} of the path (its own notification, else an operator's notice due), or a refusal in the headers. */
	byte[] answer(ApiServer.Path answer) throws Exception {
		String out = "{}";
		try {
			if (!server.open.contains(path) && !server.sessions.containsKey(sessionId)) {
				throw new Refusal(SESSION_EXPIRED, "会话已过期");
			}
			out = new JSONObject().put("responseData", answer.answer(this)).putOpt("notification", notification != null ? notification : Push.noticeFor(this)).toString();
		} catch (Refusal refusal) {
			exchange.getResponseHeaders().set("ErrorCode", refusal.code);
			exchange.getResponseHeaders().set("ErrorMessage", Base64.getEncoder().encodeToString(refusal.getMessage().getBytes(StandardCharsets.UTF_8)));
		}
		return out.getBytes(StandardCharsets.UTF_8);
	}

	/** The path's object as it is, for a service of another form than the API's. */
	byte[] raw(ApiServer.Path answer) throws Exception {
		return answer.answer(this).toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The member logged in on this session. */
	JSONObject member() throws Refusal {
		JSONObject member = store.find("member", "id", server.sessions.get(sessionId));
		if (member == null) {
			throw new Refusal(REFUSED, "请先登录");
		}
		return member;
	}

	/** Logs the member (null: nobody) in on this session. */
	void bind(JSONObject member) {
		server.sessions.put(sessionId, member == null ? "" : member.optString("id"));
	}

	void giveNotification(String code, String info) throws Exception {
		notification = new JSONObject().put("notifCode", code).put("notifInfo", info);
	}

	/** A stored address ("/files/...") as the client reaches it. */
	String url(String address) {
		return address.startsWith("/") ? "http://" + exchange.getRequestHeaders().getFirst("Host") + address : address;
	}
}
