package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stands in for the app's API server (the hosts of http/DXHttpAgent) and the image store of
 * util/upyun, on one local port: POST /cj342/{path} (main base) and /cj340/{path} (hotel base)
 * answer every registered path, /pagedata/sys/bugReport the bug report, POST /upyun/{bucket}
 * takes the form post of util/upyun, and GET serves the stored files under the addresses given
 * out. A path is one method that a class of its area registers (the constructor calls each
 * register) with on() (needs the session of sys/loginConfiguration) or open() (needs none).
 */
public class ApiServer {

	/** UpYunUtils.API_KEY, the form key of the image store */
	static final String UPYUN_KEY = "<upyun-form-key>";

	/** Answers one path: returns the responseData object. */
	public interface Path {
		JSONObject answer(Call call) throws Exception;
	}

	final Map<String, Path> paths = new HashMap<String, Path>();
	final Set<String> open = new HashSet<String>();
	/** session id -> id of the member logged in on it ("" for none) */
	final Map<String, String> sessions = new HashMap<String, String>();
	final Store store = new Store();
	private HttpServer http;

	ApiServer() throws Exception {
		Shared.register(this);
		Account.register(this);
		Places.register(this);
		Footprints.register(this);
		Home.register(this);
		Friends.register(this);
		Share.register(this);
		Push.register(this);
	}

	void on(String path, Path answer) {
		paths.put(path, answer);
	}

	void open(String path, Path answer) {
		paths.put(path, answer);
		open.add(path);
	}

	/** Starts a server on the port (0: a free one) of 127.0.0.1, with the seed read from stubs/server/seed.json. */
	public static ApiServer start(int port) throws Exception {
		ApiServer server = new ApiServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the system property gardavik.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** What the store holds, for an operator (or a test) to read and change in place. */
	public JSONObject data() {
		return store.data;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("API server replacement at " + server.baseUrl());
	}

	private void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] out = null;
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String address = exchange.getRequestURI().getPath();
			String[] uri = address.split("/", 3);
			String base = uri.length > 1 ? uri[1] : "", path = uri.length > 2 ? uri[2] : "";
			synchronized (store) {
				// a stored file, by GET or (ImageGetForHttp with a session) by POST
				out = store.files.get(address);
				if (out == null && "POST".equals(exchange.getRequestMethod())) {
					if ("upyun".equals(base)) {
						out = upyun(path, new Call(this, exchange, path, body));
					} else if ("geocode".equals(base) && open.contains(path)) {
						// the map service's geocoder (DXHttpAgent.GET_ADDRESS_URL_BY_MAP/_DITU), in its own form
						out = new Call(this, exchange, path, body).raw(paths.get(path));
					} else if (paths.containsKey(path) && ("cj342".equals(base) || "cj340".equals(base)
							|| "pagedata".equals(base) && "sys/bugReport".equals(path))) {
						out = new Call(this, exchange, path, body).answer(paths.get(path));
					}
				}
			}
			if (out == null) {
				status = 404;
				out = new byte[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = new byte[0];
		}
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream stream = exchange.getResponseBody();
		stream.write(out);
		stream.close();
	}

	/**
	 * The form post of util/upyun to /upyun/{bucket}: part "policy" (Base64 of the JSON object
	 * {bucket, save-key, expiration}), "signature" (md5 hex of "{policy}&{form key}") and "file".
	 * Stores the file for /upyun/{bucket}{save-key} and answers {"code":200,"message":"ok","url":
	 * save-key}, or code 401 for a policy or signature it refuses.
	 */
	private byte[] upyun(String bucket, Call call) throws Exception {
		String text = call.in.optString("policy");
		JSONObject policy = new JSONObject(new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8));
		JSONObject out = new JSONObject().put("code", 200).put("message", "ok").put("url", policy.optString("save-key"));
		if (!Store.md5(text + "&" + UPYUN_KEY).equals(call.in.optString("signature")) || !bucket.equals(policy.optString("bucket"))
				|| policy.optLong("expiration") < System.currentTimeMillis() / 1000 || !call.parts.containsKey("file")) {
			out.put("code", 401).put("message", "policy or signature refused");
		} else {
			store.files.put("/upyun/" + bucket + policy.optString("save-key"), call.parts.get("file"));
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}
}
