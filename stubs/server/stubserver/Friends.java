package stubserver;

/** The paths of the friends, requests, find, invite, circle, profiles jobs, answered as DXAPIDataMode parses them. */
class Friends {

	static void register(ApiServer server) {
	}
}
