/*
 * Holds app-wide settings and keys: version switches, default update timestamps, status strings,
 * network and APN type values, broadcast actions, notification actions and size limits. Most
 * fields are compile-time constants, which Java copies into the classes that use them. A few are
 * plain mutable statics shared by the whole process: the consumer key fields and the image
 * compress width and height. PREFERRED_APN_URI is final but is built by Uri.parse when the class
 * is first loaded, so it is not a compile-time constant. Some String values repeat across groups:
 * "100" serves as both a screen code and the QQ sync id, and "101" likewise.
 */
package com.gardavik.constants;

import android.net.Uri;

/**
 * @description 一些常量
 * 
 */
public class Constants {
	/** 加入新版本时修改的版本号  <br>
	 * 1:测试版本  <br>
	 * 2：发布版本  <br>*/
	public static final int DX_VERSION_ID = 2;  //1:测试版本  2：发布版本   输入新版本时用到
	
	/** 项目开启生成数据库文件,加入新版本时设为false  */
	public static final boolean isMakDBFile = false;
	
	/** 增量表是否生成数据库文件  */
 	public static final boolean isMakDBFileSize = false;

	/** 四分钟切换头像图片*/
	public static final int KEY_SECOND_CLOCKWISE = 4;
	
	
	/** 城市列表版本更新时间设置默认值  */
	public static final String LOGIN_CONFIG_CITY_LIST_DEFAULT_DATE = "2013-05-27T14:00:00+08:00"; 
	/** 公用型配置版本更新时间设置默认值  */
	public static final String LOGIN_CONFIG_ASSOCIATE_LIB_DEFAULT_DATE = "2011-10-20T17:17:50+08:00";
	
	/** 首页版本更新时间设置默认值  */
	public static final String LOGIN_CONFIG_HOME_DEFAULT_DATE = "2013-03-14T17:59:34+08:00";  
	
	/** 通知配置更新时间设置默认值  */
	public static final String LOGIN_CONFIG_NOTICE_DEFAULT_DATE = "2012-04-17T10:32:51+08:00"; 
	
	
	/** 分类配置版本更新时间设置默认值  */
	public static final String LOGIN_CONFIG_CATEGORY_DEFAULT_DATE = "2012-03-14T00:00:00+08:00"; 
	/**
	 * Uses the same timestamp text as the category default, in ISO 8601 form with a time-zone
	 * offset, so any code that parses one of these defaults can parse all of them.
	 */
	public static final String SHORTCUT_CREATED_DEFAULT_DATE = "2012-03-14T00:00:00+08:00"; 
	
	/**7天分类配置版本更新时间设置默认值**/
	public static final String SHORTCUT_CREATED_7DAY_DEFAULT_DATE = "2012-03-14T00:00:00+08:00";
	
	/** 显示入住人信息*/
	public static final String SHOW_GUESTINFOACITIVTY  = "100";
	/** 显示酒店附加订单*/
	public static final String SHOW_HOTELSUPPLIESACTIVITY  = "101";

	/** 显示订单状态*/
	public static final String SHOW_BOOKORDERINFOACTIVITY  = "102";
	/** 同步sina */
    public static final String SYNC_SINA_ID = "1";
    /** 同步QQ */
    public static final String SYNC_QQ_ID = "100";
    /** 同步web */
    public static final String SYNC_WX_ID = "101";

    /**
     * 同步微博类型 ：腾讯微博
     */
 	public static final int TENCENT_MICROBLOG = 100;
 	
 	/** 同步微博类型：新浪微博*/ 
 	public static final int SINA_MICKROBLOG = 3;
 	
 	/** 推荐类型 */
 	public static final int  RECOMMEND_TYPE_HOTEL= 0;
 	/**
 	 * Together with RECOMMEND_TYPE_HOTEL it splits recommendations into two int kinds, 0 and 1.
 	 */
 	public static final int  RECOMMEND_TYPE_DX = 1;
 	
 	/**部分业务的时间间隔   */
 	public static final int PRIVATE_MESSAGE_UPDATE_INTERVAL = 30;
 	/** 更新动态物分类时间间隔*/
	public static final int UPDATE_INTERVAL = 10;
	
	/** 最近浏览最大存储量 */
	public static final int RECENTLY_VIEWED_MAX_COUNT = 50;
	
	/** 本地定位时间间隔 */
	 public static final long LOCATION_TIME_INTERVAL = 5 * 60 * 1000;

	
	
	/** 默认性别 */
	public static final String MALE = "1";
	/**
	 * Gender is kept as text: "1" for male and "0" for female, so these values are compared with
	 * equals and not as numbers.
	 */
	public static final String FEMALE = "0";
	/**
	 * This is the four-letter text "null", not a Java null reference; String.valueOf on a null
	 * object returns exactly this text, so it matches that output and never a real null.
	 */
	public static final String NULL = "null";
	/**
	 * Matches the text that Boolean.toString(true) returns.
	 */
	public static final String TRUE = "true";
	/**
	 * Matches the text that Boolean.toString(false) returns.
	 */
	public static final String FALSE = "false";
	/**
	 * Kept in lower case like the other APN names, so a comparison against raw APN text has to
	 * handle case itself.
	 */
	public static final String UNIWAP = "uniwap";
	/** 动态物中“关于”中的type */
	public static final String ABOUT_LISTINTERFACESTRING_ID ="1";
	
	/** 保留房间状态*/
	public static final String STATUS_EFFECTIVE ="1"; //有效
	/**
	 * The room statuses run "1" to "5" as text; each value stands for exactly one state, and a
	 * comparison must use equals.
	 */
	public static final String STATUS_IN_THE_MASTER ="2"; //在住
	/**
	 * Third status in the "1" to "5" text sequence.
	 */
	public static final String STATUS_CHECK_OUT ="3"; //已退房
	/**
	 * Fourth status in the "1" to "5" text sequence.
	 */
	public static final String STATUS_CANCEL ="4"; // 已取消
	/**
	 * Last status in the "1" to "5" text sequence; any text outside this range matches none of
	 * them.
	 */
	public static final String STATUS_NOT_YET_REACHED ="5"; // 未到达

	/** 服务类型*/
	public static final String CMNET = "cmnet";
	/**
	 * All APN names here are lower case, in the same form as CMNET above.
	 */
	public static final String CMWAP = "cmwap";
	/**
	 * Starts with a digit, unlike the other names, but is still compared as plain text.
	 */
	public static final String WAP_3G = "3gwap";
	/**
	 * Telecom WAP name, stored in lower case like the rest.
	 */
	public static final String CTWAP = "ctwap";
	/**
	 * Telecom net name, stored in lower case like the rest.
	 */
	public static final String CTNET = "ctnet";
	
	/** 客户段标识  **/
	public static String CONSUMER_KEY = "";
	/**
	 * Not final, so it starts empty and holds whatever text was last assigned anywhere in the
	 * process; read it only after it has been set.
	 */
	public static String CONSUMER_SECRET = "";
	/**
	 * Mutable like CONSUMER_KEY and starts empty, so Java does not copy its value into the classes
	 * that read it, and readers see the current assignment.
	 */
	public static String CONSUMER_URL = "";
	/**
	 * Mutable and empty until assigned, in the same way as the other consumer fields.
	 */
	public static String SINAURL = "";
	
	/** 截图后尺寸的存储*/
	public static int IMAGE_COMPRESS_WIDTH = 800;
	/**
	 * Mutable, so it can be changed at run time; with the default width of 800, a height of 600
	 * gives a 4:3 frame.
	 */
	public static int IMAGE_COMPRESS_HEIGHT = 600;

	/** 提交图片时，图片压缩值200K*/
	public static final int IMAGE_SIZE_COMPRESS = 200*1024;
	
	/** 提交图片时，图片压缩值200K*/
	public static final int POST_PICTURE_MAX_COMPRESS_SIZE = 200*1024;
	
	/******************连接4.0手机的的APN********************/
	/** 网络类型未知 */
	public static final int TYPE_NET_WORK_DISABLED = 0;
	/** 中国移动GPRS连接 */
	public static final int TYPE_MNO_CM = 1;
	/** 中国联通GPRS连接. */
	public static final int TYPE_MNO_CU = 2;
	/** 中国电信GPRS连接. */
	public static final int TYPE_MNO_CT = 3;
	/** 中国移动及联通WAP连接. */
	public static final int TYPE_CM_CU_WAP = 4;
	/** 中国电信WAP连接. */
	public static final int TYPE_CT_WAP = 5;
	/** 连接其他网络，具体名称请查看系统中列表 */
	public static final int TYPE_OTHER_NET = 6;

	/** 获取手机的APN */
	public static final Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	/** Receiver 接收的信息 */
	/** 解析地址成功*/
	public static final String RECEIVERE_ANALYSIS_ADDRESS_SUCCESS = "analysisAddress";
	/** "没有加载地图也可以打开GPS进行定位" */
	public static final String RECEIVER_NOT_OPEN_GPS="notOpenLocation";
	/** "足迹"类型,提示用户足迹提交成功或失败*/
	public static final String FOOTMARK_BROADCAST_ACTION = "com.gardavik.ui.FOOTMARKBROADCASTACTION";
	/** "足迹列表"，足迹图片上传成功或是签到成功 */
	public static final String FOOTMARK_FOOTMARKDETAIL="com.gardavik.ui.FOOTMARKDETAIL";
	/**   评论详情页面刷新*/
    public static final String SPEAKMESSAGE_DETAIL_ACTION = "SpeakMessageDetailAction";
    
	
	
	/**首页的recommendDate.tag   定位城市*/
	public static final String HEADER_GPS_TEXT = "GPS定位城市";
	/**首页的recommendDate.tag   热门城市*/
	public static final String HEADER_RECOMMEND_TEXT = "热门城市";
	
	/**   发动态时发送数据的上限*/
	public static final int ADD_RECORD_SEND_DATA_LIMIT = 10;
	/**   发动态时清除数据的上限 */
	public static final int ADD_RECORD_CLEAR_DATA_LIMIT = 200;
	
	/**     通知中的点击动作*/
	public static final String NOTIFICATION_ACTION_PLACEDETAIL = "placeDetail";
	/**
	 * Each notification action is a distinct String, so matching an incoming action with equals
	 * selects exactly one of them.
	 */
	public static final String NOTIFICATION_ACTION_ACTIVITYDETAIL = "activityDetail";
	/**
	 * Text key for the collection list action; it is case-sensitive when compared with equals.
	 */
	public static final String NOTIFICATION_ACTION_MYCOLLECTIONLIST = "myCollectionList";
	/**
	 * Text key for the wallet action; it is case-sensitive when compared with equals.
	 */
	public static final String NOTIFICATION_ACTION_MYWALLET = "myWallet";
	/**
	 * Text key for the open-URL action; it is case-sensitive when compared with equals.
	 */
	public static final String NOTIFICATION_ACTION_OPENURL = "openUrl";
	/**
	 * Last of the six action keys; text that matches none of them selects no action.
	 */
	public static final String NOTIFICATION_ACTION_LATESTACTIVITYLIST = "latestActivityList";
	
	/**
	 *  防止用户在点击输入框之前弹出软键盘或popDialog,在规定的时间之内不能再点击其它点击事件
	 */
	public static final int CLICK_EVENTS_INTERVAL_TIMES = 3000;
	
	/**   申请返现跳转地址*/
	public static final String APPLYFORCASHBACK_SKIPURL = "http://q.shortlink.example/ac";
	
	/**   注册账号订单的跳转   */
	public static final String REGISTRATIONACTIVITY_SKIPURL = "http://q.shortlink.example/f";
	
	/**   DXDealerDescribeActivity文本纠错   */
	public static final String DXDEALERDESCRIBEACTIVITY_SKIPURL = "http://q.shortlink.example/w";
	
	/**    七天酒店ID   */
	public static final int SEVEN_DAY_HOTEL_ID = 1 ;
	
	
}
