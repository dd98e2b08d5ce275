package stubserver;

/** The paths of the sharing and third-party accounts jobs, answered as DXAPIDataMode parses them. */
class Share {

	static void register(ApiServer server) {
	}
}
