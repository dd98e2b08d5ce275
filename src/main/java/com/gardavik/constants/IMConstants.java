/*
 * Central holder for the instant-messaging settings: broadcast action names, string keys, numeric
 * type codes and cache directory paths. Most members are compile-time constants, but the cache
 * paths are plain static fields that stay null until initImCachePath fills them from the
 * application's cache directory and a version string. That call must come before any cache path
 * other than PATH_BOOT is read. The non-final fields AUDIO_URL, isCheckStatus, isAllowConnection,
 * FOOTPRINTS, BOOT and PATH_BOOT are shared by the whole process, and any code may reassign them.
 */
package com.gardavik.constants;

import android.content.Context;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.file.FileConstants;

/**
 * Has no instance state: every member is static, so it is only used through the class name.
 */
public class IMConstants {

	/**
	 * Assigned only by initImCachePath, and each cache path below is built from it, so all of them
	 * read null until that method has run.
	 */
	public static String IM_ROOT_DIRECTORY;

	/**
	 * Version-specific subdirectory of IM_ROOT_DIRECTORY, and the parent of the eight cache paths
	 * declared after it.
	 */
	public static String PATH_IM_CACHE;
	public static String PATH_NOTIFY_CACHE;
	public static String PATH_MERCHANTS_CACHE;
	// 聊天房间缓存
	public static String PATH_PARTYS_CACHE;
	// 个人聊天列表
	public static String PATH_PARTYS_MEMBER;
	// 个人主页信息列表
	public static String PATH_DXMEMBER;
	// 个人聊天图片文件等列表
	public static String PATH_PARTYS_FILE;
	// 语音缓存
	public static String PATH_VOICE_CACHE;
	// 上报足迹本地存储
	public static String PATH_FOOTPRINT_CACHE;

	/**
	 * Mutable and empty at start; it holds whatever a caller last assigned.
	 */
	public static String AUDIO_URL = "";

	/**
	 * Process-wide switch that starts true; being non-final, any caller can change it for
	 * everyone.
	 */
	public static boolean isCheckStatus = true;

	/**
	 * As a static final String literal this is a constant variable, so Java inlines it into each
	 * class that reads it, and changing it means recompiling those classes.
	 */
	public static final String SERVER_ADDRESS = "im-test.example";
	public static final String KEY_SERVER_ADDRESS = "server_address";

	public static final int SERVER_PORT = 5222;
	public static final String KEY_SERVER_PORT = "server_port";

	public static final String CHAT_DOMAIN_NAME = "@chujian";
	/**
	 * Equals MUC_DOMAIN_CONFERENCE followed by CHAT_DOMAIN_NAME without its leading '@', so the
	 * group-chat domain is the conference prefix on the chat domain.
	 */
	public static final String MUC_DOMAIN_NAME = "@conference.chujian";

	/**
	 * Prefix only, with a trailing dot, so a domain must be appended to it before use.
	 */
	public static final String MUC_DOMAIN_CONFERENCE = "@conference.";

	public static final String KEY_CHAT_DOMAIN_NAME = "chat_domain_name";
	public static final String KEY_QQ_SERVICE = "qq_service";
	public static final String KEY_SINA_SERVICE = "sina_service";

	public static final String KEY_MUC_DOMAIN_NAME = "muc_domain_name";

	/**
	 * Despite the KEY prefix, this holds a full address ending in the same suffix as
	 * CHAT_DOMAIN_NAME, not a lookup key.
	 */
	public static final String KEY_ADMIN_JID = "chujianadmin@chujian";

	/**
	 * Name of a value whose two known settings are the next two constants.
	 */
	public static final String KEY_ACT = "act";
	public static final String KEY_ACT_AUTOMATCH = "automatch";
	public static final String KEY_ACT_RECOMMEND = "recommend";

	// 登录添加广播
	public static final String LOGIN_FINISH = "dxim.login.finish";

	// 更新房间列表
	public static final String SHOW_PARTY_LIST = "dxim.party.list.show";

	/**
	 * A different action string from SHOW_PARTY_LIST, so a receiver registered for one does not
	 * get the other.
	 */
	public static final String PARTY_LIST_UPDATE = "dxim.party.list.update";

	// 有新消息时需要改变房间列表新消息数量
	public static final String PARTY_TOTAL_NEW_MESSAGE = "dxim.party.list.newmessage";

	// Entry与用户联系人表的变化
	public static final String ROSTER_ADDED = "dxim.roster.added";
	public static final String ROSTER_DELETED = "dxim.roster.deleted";
	public static final String ROSTER_UPDATED = "dxim.roster.updated";
	public static final String ROSTER_PRESENCE_CHANGED = "dxim.presence.changed";

	/**
	 * Each of these four keys is its matching action string plus ".key", so an action name and its
	 * extra key never collide.
	 */
	public static final String ROSTER_ADDED_KEY = "dxim.roster.added.key";
	public static final String ROSTER_DELETED_KEY = "dxim.roster.deleted.key";
	public static final String ROSTER_UPDATED_KEY = "dxim.roster.updated.key";
	public static final String ROSTER_PRESENCE_CHANGED_KEY = "dxim.presence.changed.key";

	public static final String ROSTER_SUBSCRIPTION = "dxim.subscribe";
	public static final String ROSTER_SUB_FROM = "dxim.subscribe.from";

	// 新的消息来到时发送的广播
	public static final String NEW_MESSAGE_ACTION = "dxim.newmessage";
	public static final String MUC_RECV_MESSAGE_ACTION = "dxim.muc.recv.message";

	// 新的入住和退房时发送的广播
	public static final String NEW_CHECKIN = "dxim.checkin";

	// 群聊
	public static final String MUC_CREATE_SUCCESS = "dxim.muc.create.success";
	public static final String MUC_CREATE_FAIL = "dxim.muc.create.fail";
	public static final String MUC_MEMBERS_CHANGE = "dxim.muc.members.change";

	/**
	 * Includes the leading dot and can be appended straight to a base file name.
	 */
	public static final String FILE_SUFFIX = ".dat";

	/**
	 * The two audio suffixes differ only by the leading dot: use the dotted one to build file
	 * names and the bare one where an extension without a dot is expected.
	 */
	public static final String AUDIO_SUFFIX = ".amr";
	public static final String AUDIO_SUFFIX_NOT_DOT = "amr";

	/**
	 * Ends in "#audioid=", so an audio id is meant to follow this marker in the same string.
	 */
	public static final String MARK_AUDIO = "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$#audioid=";

	public static final String RESOURCEID = "xiangju";

	// Key for save username in sharepreferences
	public static final String KEY_USERNAME = "username";

	// Key for save password in sharepreferences
	public static final String KEY_PASSWORD = "password";

	// Key for this build environment
	public static final boolean IS_OFFLINE = false;

	// Key for recent history max size
	public static final int HISTORY_MAX_SIZE_NEARLIST = 20;

	// Key for recent history max size
	public static final int HISTORY_MAX_SIZE_MUC = 50;

	/**
	 * Like MARK_AUDIO, a marker that ends in '=' and is followed by an id.
	 */
	public static final String MARK_MERCHANT = "#merchantid=";

	/**
	 * Non-final, and its value is the same as KEY_IM_UNREAD_COUNT_FOOTPRINTS, so the two cannot be
	 * told apart by value.
	 */
	public static String FOOTPRINTS = "footprints";

	public static String BOOT = "boot";

	/**
	 * Evaluated once, when the class is initialized, from FileConstants.SAVE_FILE_PATH as it is at
	 * that moment; initImCachePath does not touch it.
	 */
	public static String PATH_BOOT = FileConstants.SAVE_FILE_PATH
			+ "/chujianboot";
	public static final String CONVENIENTLYSHOOT = "convenientlyShoot";

	public static final String NOTIFY_ADDUSER = "notifyadduser";

	public static final String NOTIFY_MESSAGE = "notifymessage";

	public static final String LOCATION = "locationCacheInfo";

	/**
	 * This and FRIEND_CIRCLE differ in letter case, so they are distinct keys under String.equals.
	 */
	public static final String FRIENDS_CIRCLE = "friendsCircle";

	public static final String FRIEND_CIRCLE = "FriendsCirCle";

	public static final String RequestFriend = "RequestFriend";

	public static final String PARTYS = "partys";

	/**
	 * Warning kinds use 0 to 2, which do not overlap the party operation codes 10 to 13 further
	 * down.
	 */
	public static final int WARNING_TYPE_MUC = 0;// 聊天广场

	public static final int WARNING_TYPE_CHAT = 1;// 单聊

	public static final int WARNING_TYPE_ADDUSER = 2;// 加好友

	public static final String KEY_JID = "jid";

	public static final String KEY_NICKNAME = "nickname";

	public static final String KEY_STAMP = "stamp";

	public static final String IMLOGININFO = "imlogininfo";

	public static final String NEARLIST = "nearlist";

	public static final String FRIEND = "Friend";

	public static final String KEY_ALREADY_SELECTED_USER = "already_selected_user";

	public static final int SELECT_USERS_OK = 30;

	public static final String KEY_SELECTED_USER = "selecteduser";

	// 私信
	public static final String KEY_CHAT_USER = "chatUser";

	// 创建房间时，选着添加你想要的人
	public static final String KEY_PHONE_SELECTED_USER = "phoneselecteduser";

	public static final String KEY_IM_LOGIN_INFORMATION = "IMLoginInformation";

	public static final String KEY_IM_TOKEN = "token";

	public static final String KEY_IM_NICK = "nick";

	public static final String KEY_IM_IMAGE = "image";

	public static final String KEY_IM_CHECKIN = "checkin";

	public static final String KEY_IM_UNREAD_COUNT_REPLY = "reply";

	public static final String KEY_IM_UNREAD_COUNT_FOOTPRINTS = "footprints";

	public static final String KEY_IM_CHANNELID = "channelID";

	public static final String KEY_IM_SUBSCRIBE_BODY = "sbody";

	public static final String KEY_IM_INVITE_WITH_PLACE = "imInviteWithPlace";

	public static final String KEY_IM_INVITE_WITHOUT_PLACE = "imInviteWithoutPlace";

	public static final String KEY_PARTY_TYPE = "party_type";

	public static final String KEY_PARTY_NAME = "party_name";

	public static final String KEY_PARTY_ROOM_ID = "room_id";

	public static final String KEY_FROM_TAG = "from_tag";

	public static final String TAG_MUC_NAME = "muc_name";

	public static final String TAG_QQ_FRIEND = "FromQQFriend";

	public static final String TAG_SINA_FRIEND = "FromSinaFriend";

	public static final String TAG_FRIENDACTIVITY = "FriendActivity";

	public static final String TAG_FROM_OFFLINE_NOTICEFICATION = "from_offline_noticefication";

	public static final String KEY_PARTY_CHAT_USER = "Participant";

	/**
	 * Party operation codes run 10 to 13, one per kind of membership event.
	 */
	public static final int TYPE_PARTY_MUC_ADDUSER = 10;

	public static final int TYPE_PARTY_CHAT_ADDUSER = 11;

	public static final int TYPE_PARTY_MUC_EXIT = 12;

	public static final int TYPE_PARTY_MUC_CREATE = 13;

	public static final String XMPP_PROPERTY_CHUJIAN_NOTIFY = "cjn";

	public static final String XMPP_PROPERTY_CHUJIAN_NOTIFY_MEMBER_CHANGE = "mc";

	public static boolean isAllowConnection = true;

	/**
	 * Kick reasons are kept as the strings "1" to "3", not ints, so compare them with equals
	 * rather than ==.
	 */
	public static final String TPYE_KICKED_NONE = "1";

	public static final String TPYE_KICKED_SAME_DEVICE = "2";

	public static final String TPYE_KICKED_DIFFERENT_DEVICE = "3";

	public static final String ADD_USER_SUCCEED = "fromuserid";

	/**
	 * Literal error text, whole and case-sensitive, including the parenthesised reason.
	 */
	public static final String ERROR_CONFLICT = "stream:error (conflict)";

	public static final String KEY_SELECTED_ADDRESSBOOK_USER = "selected_addressbook_user";

	// 新浪微博添加好友
	public static final int REQUEST_SINA_ADD_CODE = 100;

	// QQ添加好友
	public static final int REQUEST_QQ_ADD_CODE = 101;

	// 通知IM服务线程状态启动的间隔时间(秒)
	public static final int CHECK_APP_RUNING_INTERVAL = 2;

	// APP 运行在前台
	public static final int APP_RUNING_FOREGROUND = 1;

	// APP 运行在后台
	public static final int APP_RUNING_BACKGROUND = 2;

	public static final String NOTIFICATION_SOUND_KEY = "notification_sound";

	// im唤醒触发时间
	public static final int IM_TRIGGERATTIME = 15;

	// im唤醒执行周期
	public static final int IM_INTERVAL = 300;

	// 是否开启im聊天
	public static final boolean IS_OPEN_IM = true;

	// 是否启用通知提醒
	public static final boolean NOTIFICATION = true;

	// 是否启用声音提醒
	public static final boolean VOICEREMINDER = true;

	// 退出不清除缓存设置
	public static final boolean EXIT_CLEAN_UP_CACHE = true;

	// 升级不清除缓存设置
	public static final boolean UPATE_CLEAN_UP_CACHE = true;

	public static final int FRIEND_ROLE_TYPE_DEFAULT = 0;
	
	public static final int FRIEND_ROLE_TYPE_CHUJIAN = 1;

	/**
	 * 初始化缓存目录路径
	 * 
	 * @param versionPath
	 * @param context
	 */
	public static void initImCachePath(String versionPath, Context context) {
		// The guard means the concatenated message is only built when debug logging is on.
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("versionPath === " + versionPath);
		}

		// The application context must be a DXCacheApplication; any other type makes this cast
		// throw ClassCastException.
		DXCacheApplication application = (DXCacheApplication) context
				.getApplicationContext();

		// The root is the cache dir plus "imcache/", with no separator added in front; for
		// example, if the cache dir is "/c/" the root is "/c/imcache/".
		IMConstants.IM_ROOT_DIRECTORY = application.getCacheFileDirPath()
				+ "imcache/";

		// versionPath is appended as given, so each version gets its own subtree; a null
		// versionPath becomes the text "null" through string concatenation. For example, with root
		// "/c/imcache/" and "v2" the result is "/c/imcache/v2".
		IMConstants.PATH_IM_CACHE = IMConstants.IM_ROOT_DIRECTORY + versionPath;

		// Every path from here on hangs off PATH_IM_CACHE, so the two assignments above must run
		// first; with "/c/imcache/v2" this gives "/c/imcache/v2/notify". Calling the method again
		// overwrites all of them.
		IMConstants.PATH_NOTIFY_CACHE = IMConstants.PATH_IM_CACHE + "/notify";
		IMConstants.PATH_MERCHANTS_CACHE = IMConstants.PATH_IM_CACHE
				+ "/merchants";

		IMConstants.PATH_PARTYS_CACHE = IMConstants.PATH_IM_CACHE + "/partys";
		IMConstants.PATH_PARTYS_MEMBER = IMConstants.PATH_IM_CACHE
				+ "/partymember";

		IMConstants.PATH_DXMEMBER = IMConstants.PATH_IM_CACHE + "/dxmember";
		IMConstants.PATH_PARTYS_FILE = IMConstants.PATH_IM_CACHE + "/file";

		IMConstants.PATH_VOICE_CACHE = IMConstants.PATH_IM_CACHE + "/voice";

		IMConstants.PATH_FOOTPRINT_CACHE = IMConstants.PATH_IM_CACHE
				+ "/footprint";
	}

	/**
	 * File result codes: 0 to 2 are outcomes that are not errors, and the two error outcomes are
	 * the negative values.
	 */
	public static final int FILE_CREATE = 0;
	public static final int FILE_EXISTS = 1;
	public static final int FILE_EXISTS_NULL = 2;
	public static final int FILE_ERROR = -1;
	public static final int FILE_ERROR_WRITE = -2;
}
