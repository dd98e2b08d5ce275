/*
 * Holds the keys for the home screens: String extra keys and int codes for requests, dialogs and
 * image handling. It has no state or methods, and all values are compile-time constants.
 */
package com.gardavik.constants;

/**
 * 动态物主页使用到的常量
 * 
 */
public class HomeConstants {

    /** 评论活动的图片ID */
    public static final String GRADE_ID = "gradeID";
    /** medalID */
    public static final String MEDAL_ID = "badgeId";
    /** 勋章字列表文字 */
    public static final String MEDAL_LIST_TITLE = "medal_list_title";
    
    /*		************request	************			*/
    /** 刷新电话 */
	public static final int REFRESH_PHONE = 100;
	/** 修改个人设置刷新个人资料页面 */
	public static final int REFRESH_PERSONAL_SETTING_CODE = 102;
	/** 修改个人资料 */
	public static final String MODIFY_PERSON_MESSAGE = "modifyPersonMessage";
	/** 删除图片 */
	public static final String DELETE_IMAGE = "deleteImage";
	/** 上传图片的导入到个人资料修改ac */
	public static final int MODIFY_MESSAGE_REQUEST_CODE = 103;
	/**
	 * It follows MODIFY_MESSAGE_REQUEST_CODE (103), so the two image-related request codes stay
	 * distinct.
	 */
	public static final int DELETE_IMAGE_REQUEST_CODE = 104;

	/** 底部-登录 */
	public static final String CHUJIAN_LOGIN = "chuJianLogin";
	/** 七天-登录 */
	public static final String SEVEN_LOGIN = "sevenLogin";
    
    /** 图片处理的时候传图片*/
    public static final String IMAGE_DATA = "data";
    /** 上传图片的导入到上传界面下的动态物*/
    public static final int TAG_UPLOADIMAGE = 2007;
    /**请求码:进入裁剪图片 */
    public static final int CROP_IMAGE = 3;
    /**alertDailog显示的消息 */
    public static final int REFRESHATMY = 7;
    /**
     * The refresh codes count down, 7, 6 and 5, so each alert kind has its own int value.
     */
    public static final int REFRESHCOMMENTMY = 6;
    /**
     * Lowest of the three refresh codes, at 5.
     */
    public static final int REFRESHPRIPRIVATELETTER = 5;
    /**
     * Set to 0, which is also the value of ALERT_REPLY_ID's neighbours in other classes, such as
     * RECOMMEND_TYPE_HOTEL, so 0 only has meaning within this group.
     */
    public static final int ALERT_REPLY_ID = 0;
    
	/**   自定义弹框修改性别   */
	public static final int DIALOG_GENDER = 23;

	/** 头像尺寸*/
	public static final int  ICON_SIZE = 96;
    
}
