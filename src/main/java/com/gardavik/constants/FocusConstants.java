/*
 * Holds the fixed keys for the focus module: one broadcast action, two int function codes, one
 * screen tag, and a default id.
 */
package com.gardavik.constants;

/**
 * 专注模块使用到的常量
 * 
 */
public class FocusConstants
{
	/** 专注刷新回复的广播 */
	 public static final String REFRESH_REPLY_LIST = "RefreshReplyList";
	 /**
	  * The default rally point id is 0, so a stored 0 cannot be told apart from "no value set".
	  */
	 public static final int DEFAULT_RALLY_POINT_ID = 0;
	 
	 // 专注首页注册生命周期方法的requestor功能号
	 public static final int FOCUS_HOME_INIT_ONCREATE_CODE = 10002;
	
	 /** 专注我说的功能号，从专注详情页跳转我说功能使用，如果需要刷新评论列表，会使用onActivityResult的resultCode返回这个值*/
	 public static final int SPEAK_MESSAGE_CODE = 10001;
	 
	 /**从评论列表或详情页跳转到ShareMessageActivity的标志，在组合显示ActionBarItemTitle时会使用到*/
	 public static final String SPEAKMESSAGE = "SpeakMessageActivity";
}
