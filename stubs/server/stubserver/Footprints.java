package stubserver;

/** The paths of the check-ins, photos, comments, footprints jobs, answered as DXAPIDataMode parses them. */
class Footprints {

	static void register(ApiServer server) {
	}
}
