/*
 * Holds int codes and string keys that other classes read by name; nothing here runs logic. Values
 * repeat across groups: 3 is EXTRA_VALUE_STANDARD_MODE, OTHER_LOCATIONS and NOT_BIND_SYNC_SERVICE,
 * 5 is CTIY_SELECT_REQUEST_CODE and RETRIEVE_GET_SYNC_LIST, and 0 is used by several fields, so a
 * code only has meaning within the group that checks it. Final fields set from literals are copied
 * into reading classes at compile time. The non-final static fields are read at run time, and any
 * code can reassign them.
 */
package com.gardavik.constants;

public class PeripheryConstants {

	/**
	 * The four EXTRA_VALUE_ codes run from 1 to 4 with no 0, so a value of 0 matches none of them.
	 */
	public static final int EXTRA_VALUE_FROM_MENU = 1;
	public static final int EXTRA_VALUE_FROM_RECOMMEND = 2;
	public static final int EXTRA_VALUE_STANDARD_MODE = 3;
	public static final int EXTRA_VALUE_TARGET_MODE = 4;

	public static final String EXTRA_NAME_FROM = "search_from";
	public static final String EXTRA_NAME_HOTEL_NAME = "hotel_name";
	public static final String EXTRA_NAME_HOTEL_ID = "hotel_id";
	public static final String EXTRA_NAME_LAUNCH_MODE = "launch_mode";
	public static final String EXTRA_NAME_SEARCH_REQUIRED = "search_required";
	public static final String EXTRA_NAME_LOGIN_REQUIRED = "login_required";

	public static final String EXTRA_NAME_TARGET_ID = "target_id";
	public static final String SEARCHLISTHOTWORD = "search_list_hotword";

	public final static int OTHER_LOCATIONS = 3;
	public final static int RECOMMENT_DISH_LIST_REQUEST_CODE_REFRESH = 13;

	public final static int TAKE_PICTURE = 0;
	/**
	 * LOCAL_PICTURE, DELETE_PICTURE and CROP_IMAGE are offsets from TAKE_PICTURE, giving 1, 2 and
	 * 3; changing TAKE_PICTURE shifts all three together.
	 */
	public final static int LOCAL_PICTURE = TAKE_PICTURE + 1;
	public final static int DELETE_PICTURE = TAKE_PICTURE + 2;
	public final static int CROP_IMAGE = TAKE_PICTURE + 3;
	/**
	 * Mutable static shared by every reader in the process; it starts at 0, the same value as
	 * TAKE_PICTURE.
	 */
	public static int mCurrentPicState = 0;
	public final static int SIGN_COMMENT_UPDATE_INTENT_CODE = 111;
	public final static int SIGN_COMMENT_INTENT_CODE = 101;
	public static String KEY_IMAGEURI = "ImageUri";
	public static String KEY_CURRENT_POSITION = "position";
	public static String KEY_LIST_IMAGE_URL = "listImage";
	public static String KEY_LIST_IMAGE_URLS = "listImageUrl";
	public static String KEY_LIST_HOTEL_IMAGE_URL = "ListImageHotel";
	public static String KEY_LIST_MESSAGE_IMAGE_URL = "listMessageImage";
	public static String KEY_UPLOADFAILEDIMGE = "uploadFailedImge";
	public final static int NOT_BIND_SYNC_SERVICE = 3;// 切换用户的时候去绑定电行
	public final static int MARGINS = 25;// 二维码边距
	public final static int DEFAULT_SCENE_ITEM = 0;// 未登录默认场景
	public static int CTIY_SELECT_REQUEST_CODE = 5;
	public static int RESULTREQUESTCODEDISTRUCT = 6;
	public static int RESULTREQUESTCODEDLISTPLACECATEGORY = 7;
	/***
	 * 更新界面的ListView
	 */
	public final static int REQUEST_CODE_REFRESH = 11;
	/***
	 * 插入图片
	 */
	public final static int REQUEST_CODE_INSERT_PICTURE = 14;
	/***
	 * 选择联系人
	 */
	public final static int REQUEST_CODE_SELECT_CONTACTER = 15;
	/***
	 * 添加收藏
	 */
	public final static int REQUEST_CODE_ADD_FAVORITE = 16;
	/***
	 * 退出评论页面
	 */
	public final static int REQUEST_CODE_SEND_COMMENT = 17;
	/***
	 * 退出商品列表界面
	 */
	public final static int REQUEST_CODE_FINISH_RESULT_MODE_LIST = 18;
	/***
	 * 微博分享
	 */
	public final static int REQUEST_CODE_BLOG_SHARE = 19;
	/**
	 * 好友列表界面同步
	 */
	public final static int REQUEST_RETRIEVE_GET_SYNC_LIST = 20;

	/**
	 * 分享列表
	 */

	public final static int REQUEST_CODE_SHARE_LIST = 21;
	// 同步聊天提示弹窗
	public final static int RETRIEVE_GET_SYNC_LIST = 5;// comet返回同步
	/** 展示同步对话框 */
	public final static int SHOW_SYNCHRON_DIALOG = 0;
	/** 展示列表 */
	public final static int SHOW_SCENE_LIST = 0;

	public final static int PIC_ADD = 0;
	public final static int PIC_DELETE = 1;

}
