/*
 * Collects the shared status and result codes: String codes for server replies and long-connection
 * notifications, and int codes passed between screens as request and result codes. The class has
 * no state and no methods. String codes must be compared with equals, because == on strings only
 * tests whether two references are the same object. Some values repeat across groups, so a value
 * alone does not tell which group it belongs to. For example, "200" stands for both a successful
 * reply and a new private message, and "300" appears both as a String and as an int code.
 */
package com.gardavik.constants;

/**
 * Every field is public static final and set from a constant expression, including
 * CODE_HTTP_CODE_LOCATION, where 200 + 100 gives 300 to match the String "300" above. Java copies
 * such values into every class that reads them, so a changed value only reaches those classes
 * after they are recompiled too.
 */
public class CodeConstants {
	/** 默认 */
	public static final String CODE_ERROR_RIGHT = "0";
	/** 需要重新连接 */
	public static final String CODE_HTTPS_RECONNECT = "002";

	/** 与服务器连接异常 */
	public static final String CODE_SERVER_NOT_RESPONDING = "10000";

	/** 对请求的验证失败,跳转到登录界面显示登录失败 */
	public static final String CODE_HTTP_LOGIN_AUTHENTICATION_ERROR = "2010";

	/** HTTP返回码控制：CODE_HTTP_FAIL网络错误不处理，CODE_HTTP_FAIL_HINT网络错误提示 */
	public static final String CODE_HTTP_FAIL = "-1";
	/**  二级状态，提示出错   */
	public static final String CODE_HTTP_FAIL_HINT = "-2";

	/** 网关超时 */
	public static final String CODE_HTTP_ERROR = "504";

	/**
	 * 默认 200 OK,请求成功(其后是对GET和POST请求的应答文档)
	 */
	public static final int CODE_HTTP_CODE_SUCCEED = 200;

	/**
	 * 300 要定位到的城市数据库未下载
	 */
	public static final String CODE_HTTP_NOT_LOCATION_INFO = "300";

	/**
	 *   300 要定位到的城市数据库未下载
	 */
	public static final int CODE_HTTP_CODE_LOCATION = CODE_HTTP_CODE_SUCCEED + 100;

	/**  默认 */
	public static final String CODE_HTTP_SUCCEED = "200";

	/** 会话失效异常,需要自动登录*/
	public static final String CODE_SESSION_EXPIRED = "2000";
	
	/**
	 * 404	服务器无法找到被请求的页面。
	 */
	public static final String CODE_PAGE_NOT_FOUND = "404";

	/**
	 *  HTTP返回码2006内部错误
	 */
	public static final String CODE_BACK_VERIFY_ERROR = "2006";
	
	/** 房间已约满错误
	 */
	public static final String CODE_NO_ROOM_AVAILABLE = "400";
	
	/** 重新启动客户端,调用重新登录接口后返回失败即需要重新启动客户端首页4000 */
	public static final String CODE_HTTP_RESTART_CLIENT = "4000";
	
  	/**最终提交票券和订单的请求码   */
  	public static final int RESULT_CODE_VOUCHER_AND_VALUE_TOTAL_PAYMENT = 1001;
  	
  	/** 服务器内部错误，请稍等*/
  	public static final String CODE_STOP_SERVER = "5000";
  	/**
	 *  2070拦截，返回覆盖DXLoginActivity的界面
	 */
	public static final String CODE_BACK_DXLOGINACTIVITY = "2070";
	
	/** 过滤返回*/
	public static final int RESULT_CODE_BACK_filter = 1013;
	
	 /** 会话过期，跳转到登录界面要刷新代码*/
    public static final int REQUEST_CODE_OK = 10;
    /** errorCode=30000 按照统一的错误信息提示即可*/
	public static final String  CODE_SEND_ERROR_MESSAGE = "30000";
	
	/** 点击某项按钮跳转到登录界面要刷新代码*/
    public static final int RESULT_CODE_BACK_CODE = 11;
    
    /**返回首页*/
    public static final int RESULT_CODE_BACK_TO_FRIST = 12;
    
    /**绑定七天成功后返回到个人界面的requestCode*/
    public static final int REQUEST_CODE_BANDING_7DAY = 13;
    
    /**订单保留验证错误后重返酒店列表*/
    public static final int RESULT_CODE_BACK_BOOK_ORDER = 14;
    
    /**自动登录成功后，跳转到七天的酒店列表*/
    public static final int RESULT_CODE_BACK_TO_HOTEL_LIST = 15;
    
    /**从订单确认页面自动登录成功后，继续预订酒店*/
    public static final int RESULT_CODE_BACK_TO_CONTINUE_THE_HOTEL = 16;
    
    /**修改电话号码返回码*/
    public static final int REQUEST_CODE_LOGIN_FINISH = 213;

    /**返回的结果码，我的订单详情页面用到，因为修改了电话成功后，返回刷新订单详情页面*/
    public static final int RESULT_CODE_BACK_REFRESH_ORDER_DETAIL = 17;
    
	/**进入新浪微博*/
	public static final int WEIBO_REQUEST_CODE  = 2014;
	/**注册跳转*/
	public static final int REGISTER_REQUEST_CODE = 2013;
	/**进入到便捷拍摄页面*/
	public static final int ENTER_NEWREADILYSHOOTACTIVITY_REQUEST_CODE = 1123;
	/**进入到便捷拍摄的图片列表*/
	public static final int ENTER_CONVENIENTLYSHOOTLISTACTIVITY_REQUEST_CODE = 1122;
    /**进入到我的七天列表   */
    public static final int ENTER_MYSEVEN_REQUEST_CODE =1114;
	
	/** -- 提交图片失败-- */
	public static final String NOTIFICATION_CODE_ADD_IMAGE_FAIL = "107";
	
	/** -- 我的七天未定位-- */
	public static final String NOTIFICATION_CODE_NOT_MAP = "103";
	
	 /**    长连接的私信code       */
	public static final String NOTIFICATION_CODE_NEW_PRIVATE_MESSAGE = "200";
	
	/**    长连接新回复的    */
	public static final String NOTIFICATION_CODE_NEW_REPLAY = "210";
	/**    长连接新评论的    */
	public static final String NOTIFICATION_CODE_NEW_COMMENT = "220";
	/**    长连接新@我的    */
	public static final String NOTIFICATION_CODE_NEW_AT_ME = "230";
	/**    长连接回复@我的    */
	public static final String NOTIFICATION_CODE_NEW_REPLAY_AT_ME = "240";

	
}
