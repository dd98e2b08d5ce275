package stubserver;

/** The paths of the account screens (issue: log in, register, phone, password, profile) jobs, answered as DXAPIDataMode parses them. */
class Account {

	static void register(ApiServer server) {
	}
}
