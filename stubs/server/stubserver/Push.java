package stubserver;

/** The paths of the push notifications and the phone maker's push jobs, answered as DXAPIDataMode parses them. */
class Push {

	static void register(ApiServer server) {
	}
}
