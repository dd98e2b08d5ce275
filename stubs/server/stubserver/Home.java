package stubserver;

/** The paths of the menu, settings, wallet and cashback, favourites and history, about, feedback, news, update jobs, answered as DXAPIDataMode parses them. */
class Home {

	static void register(ApiServer server) {
	}
}
