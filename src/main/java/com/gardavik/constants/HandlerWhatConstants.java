package com.gardavik.constants;

/**
 * 一个类中handler具有相同的作用标识
 * 
 */
public class HandlerWhatConstants {
	/** 左侧Tab标签的刷新状态的标志值 */
	public static final byte HANDLER_REFRESH_LEFTTAB = 1;
	/** 左中Tab标签的刷新状态的标志值 */
	public static final byte HANDLER_REFRESH_LCENTERTAB = 2;
	/** 右中Tab标签的刷新状态的标志值 */
	public static final byte HANDLER_REFRESH_RCENTERTAB = 3;
	/** 右侧Tab标签的刷新状态的标志值 */
	public static final byte HANDLER_REFREASH_RIGHTTAB = 4;

	/** 取消Dialog的 */
	public static final byte HANDLER_DISMISS_PROGRESSDIALOG = 5;
	/** 显示Dialog的 */
	public static final byte HANDLER_SHOW_PROGRESSDIALOG = 6;
	/** 显示toast的 */
	public static final byte HANDLER_SHOW_TOAST = 7;
	/** 显示错误信息 */
	public static final byte HANDLER_SHOW_ERRORMESSAGE = 8;
	/** 获取主页数据失败 */
	public static final byte HANDLER_GET_HOMEPAGE_FAILED = 9;
	/** 获取主页数据成功 */
	public static final byte HANDLER_GET_HOMEPAGE_SUCCESSED = 10;
	/** 显示通知成功 */
	public static final byte HANDLER_SHOW_NOTIFICATION = 11;
	/** 获取相应勋章数据成功 */
	public static final byte HANDLER_GET_BADGES_SUCCESSED = 12;
	/** 表明刚拿到了各二级分类LIST ， 但条目数都是null */
	public static final byte HANDLER_INIT_TABNAME = 13;
	/**签到详情*/
	public static final byte HANDLER_GET_SIGNIN_DETAIL = 14;
	/** 刷新View */
	public static final byte HANDLER_REFRESH_VIEW = 15;
	/** 已绑定七天 */
	public static final byte HANDLER_HAS_BINDED_7DAY = 16;
	/** 未绑定七天 */
	public static final byte HANDLER_HASNT_BINDED_7DAY = 17;
	/** 将商家添加成功*/
	public static final byte HANDLER_TOADD_PLACE_SUCCESS = 18;
	/**将商家添加失败*/
	public static final byte HANDLER_TOADD_PLACE_FAILED = 19;
	/**注册成功*/
	public static final byte HANDLER_REGISTER_SUCCEED = 20;
	/**刷新LeftTab适配器*/
	public static final byte HANDLER_LEFTTAB_ADDDATA = 21;
	/**刷新L表模块*/
	public static final byte HANDLER_LCENTERTAB_ADDDATA = 22;
	/**刷新R表模块*/
	public static final byte HANDLER_RCENTERTAB_ADDDATA = 23;
	/**刷新RightTab模块*/
	public static final byte HANDLER_RIGHTTAB_ADDDATA = 24;
	/**刷新评论数据*/
	public static final byte HANDLER_REFRESH_COMMENT_DATA = 25;
	/**刷新地址*/
	public static final byte HANDLER_REFRESH_ADDRESSS = 26;
	/** 刷新评论界面*/
	public static final byte HANDLER_REFRESH_COMMENT_DATA_AGAIN = 27;
	/** HTTP连接失败,换个链接尝试 或网络不可用 不作处理 */
	public static final byte HANDLER_HTTP_FAILED = 28;
	/** 刷新界面图标*/
	public static final byte HANDLER_REFRESH_ICON = 29;
	/** 刷新LeftTab图标*/
	public static final byte HANDLER_REFRESH_LEFTTAB_ICON = 30;
	/** 刷新CenterTab图标*/
	public static final byte HANDLER_REFRESH_CENTERTAB_ICON = 31;
	/** logo图片刷新失败*/
	public static final byte HANDLER_LOGO_HTTP_FAILED = 33;
	/** 刷新RightTab图标*/
	public static final byte HANDLER_REFRESH_RIGHTTAB_ICON = 32;
	/**会话过期*/
	public static final byte HANDLER_SESSION_EXPIRED = 34;
	/**解析当前地址*/
	public static final byte HANDLER_ANALYSIS_CURRENT_ADDRESS = 35;
	/**后台登录*/
	public static final byte HANDLER_BACKGROUND_AUTO_LOGIN = 36;
	/**非强制更新*/
	public static final byte HANDLER_DIALOG_SUGGEST_UPDATE  = 37;
	/**强制更新*/
	public static final byte HANDLER_DIALOG_FORCE_UPDATE  = 38;
	/**解析地址成功  */
	public static final byte HANDLER_ANALYSIS_ADDRESS  = 39;
	/**用户信息修改成功*/
	public static final byte CHANGING_SUCCESSED  = 40;
	/** 显示带进度的对话框  */
	public static final byte HANDLER_SHOW_UPLOAD_PROGRESSDIALOG  = 41;
	/** 显示透明进度对话框     */
	public static final byte HANDLER_SHOW_TRANSPARENT_PROGRESSDIALOG = 42;
	/** 取消透明进度对话框     */
	public static final byte HANDLER_DISMISS_TRANSPARENT_PROGRESSDIALOG = 43;
	/**  刷新当前位置*/
	public static final byte HANDLER_REFRESH_CURRENT_POSITION = 44;
	/**  显示错误码提示对话框*/
	public static final byte HANDLER_SHOW_DIALOG_CODE_ID  = 45;
	/** 清除错误码提示对话框 */
	public static final byte HANDLER_DISMISS_DIALOG_CODE_ID  = 46;
}
