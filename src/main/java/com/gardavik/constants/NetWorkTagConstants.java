package com.gardavik.constants;

/**
 * Each constant here is a distinct int. A new tag must take a number not already in use: two equal
 * values could not both be case labels in one switch, and they could not be told apart anywhere
 * else either. Values are not declared in order and leave gaps, such as 4, 7, 12 and 14 to 18. The
 * highest in use is 229. Tags that share a doc comment still differ. TAG_LOGINCONFIGURATION is 19
 * but TAG_SESSION_EXPIRED_LOGIN_CONFIGURATION is 24. TAG_LOGINDIANXING is 20 but
 * TAG_SESSION_EXPIRED_LOGIN_GARDAVIK is 25. TAG_GET_CITY_LIST is 2 while TAG_GET_CITY_LIST_AGAIN
 * is 115. So a login after session expiry, or a repeated city fetch, stays separate from the first
 * one. TAG_NOTICE (23) and TAG_GETNOTIFYBOX (218) carry the same doc comment, for fetching
 * notices, yet are separate tags. Because these are static final ints set from literals, they are
 * compile-time constants copied into every class that reads them. Renumbering one therefore needs
 * every user recompiled, or old and new numbers will mix.
 */
public class NetWorkTagConstants {
	/** 解析地址 */
	public static final int TAG_ANALYSIS_ADDRESS = 0;
	/** 完善会员信息 */
	public static final int TAG_COMPLETE_MEMBER_INFO = 1;
	/** 获取城市列表 */
	public static final int TAG_GET_CITY_LIST = 2;
	/** 获取商区 */
	public static final int TAG_GET_AREA_OR_BUSINESS = 3;
	/** 会员注册 */
	public static final int TAG_REGISTRATION = 5;
	/** 解绑定 */
	public static final int TAG_UNBINDSYNCSERVICE = 6;
	/** 添加图像 */
	public static final int TAG_ADD_PIC = 9;
	/** 图片列表 */
	public static final int TAG_PLACE_IMAGE_LIST = 10;
	/** 切换头像 */
	public static final int TAG_MODIFY_HEAD_PORTRAIT = 11;
	/** 发送活动 */
	public static final int TAG_SEND_ACTIVITY = 13;
	/** 发送评论 */
	public static final int TAG_SEND_COMMENTS = 8;
	/** 添加录音 */
	public static final int TAG_ADD_RECORD = 26;
	/** 加载配置 */
	public static final int TAG_LOGINCONFIGURATION = 19;
	/** 登录电行 */
	public static final int TAG_LOGINDIANXING = 20;

	/** 加载配置 */
	public static final int TAG_SESSION_EXPIRED_LOGIN_CONFIGURATION = 24;
	/** 登录电行 */
	public static final int TAG_SESSION_EXPIRED_LOGIN_GARDAVIK = 25;

	/** 再次获取城市列表 */
	public static final int TAG_GET_CITY_LIST_AGAIN = 115;

	/** 绑定账号 */
	public static final int TAG_BINDTHIRDLOGIN = 33;
	/** 获取品牌列表 */
	public static final int TAG_GETBRANDLIST = 34;
	/** 获取预约状况列表 */
	public static final int TAG_GETRESERVATIONSTATUSLIST = 35;
	/** 获取特惠活动 */
	public static final int TAG_GETACTIVITYAVAILABLEBYCITYID = 36;
	/** 添加活动 */
	public static final int TAG_ADDMYACTIVITY = 37;
	/** 使用活动 */
	public static final int TAG_USEMYACTIVITY = 39;
	/** 删除活动 */
	public static final int TAG_DELMYACTIVITY = 38;
	/** 获取我的活动列表 */
	public static final int TAG_GETMYACTIVITYLIST = 40;
	/** 获取签到记录 */
	public static final int TAG_GETCHECKINHISTORYLIST = 41;
	/** 获取集合点列表 */
	public static final int TAG_GETRALLYPOINTLIST = 42;
	/** 获取话题列表 */
	public static final int TAG_GETTOPICLIST = 44;
	/** 获取集合点热门关键字列表 */
	public static final int TAG_GETRALLYPOINTHOTKEYWORDSLIST = 45;
	/** 根据集合点或地点获取用户列表 */
	public static final int TAG_GETMEMBERLISTBYRALLYPOINTORPLACE = 46;
	/** 搜索话题 */
	public static final int TAG_GETTHREADLISTBYKEYWORDSORNICK = 49;
	/** 我的话题 */
	public static final int TAG_GETTHREADLISTBYMEMBER = 50;
	/** 获取我的集合点 */
	public static final int TAG_GETMYRALLYPOINT = 57;
	/** 根据城市获取集合点列表 */
	public static final int TAG_GETRALLYPOINTLISTBYCITYID = 58;
	/** 获取地点动态消息列表 */
	public static final int TAG_GETPLACEMESSAGELIST = 59;
	/** 根据memberid获取用户动态消息列表 */
	public static final int TAG_GETMESSAGEBYMEMBERID = 60;
	/** 获取附近的活动列表 */
	public static final int TAG_GET_NEARBY_ACTIVITYLIST = 61;
	/** 获取地点历史列表 */
	public static final int TAG_GETPLACEHISTORYLIST = 62;
	/** 获取表情列表 */
	public static final int TAG_GETFACELIST = 63;
	/** 根据昵称获取电行用户 */
	public static final int TAG_GETDXMEMBERBYNICK = 64;
	/** 获取电行用户 */
	public static final int TAG_GETDIANXINGMEMBER = 65;
	/** 获取消息评论列表 */
	public static final int TAG_GETMESSAGECOMMENT = 69;
	/** 获取集合点 */
	public static final int TAG_GETRALLYPOINT = 68;
	/** 更改用户性别 */
	public static final int TAG_CHANGEMEMBERGENDER = 67;
	/** 修改用户昵称 */
	public static final int TAG_CHANGENICK = 86;
	/** 改密码 */
	public static final int TAG_CHANGEPASSWORD = 103;
	/** 添加关注 */
	public static final int TAG_ADDFRIENDBYID = 220;
	/** 修改用户邮箱 */
	public static final int TAG_CHANGEMEMBEREMAIL = 105;
	/** 更改用户所在城市 */
	public static final int TAG_CHANGEMEMBERCITY = 102;
	/** 更改用户个性信息 */
	public static final int TAG_CHANGEMEMBERSIGN = 70;
	/** 获取酒店推荐活动 */
	public static final int TAG_HTOEL_GETRECOMMENDACTIVITY = 96;
	/** 反馈 */
	public static final int TAG_FEEDBACK = 84;
	/** 获取地点详细信息 */
	public static final int TAG_GETPLACEDETAIL = 83;
	/** 根据历史获取酒店房态 */
	public static final int TAG_GETHOTELROOMSTATUSBYHISTORY = 85;
	/** 推荐菜列表 */
	public static final int TAG_GETRECOMMANDISH = 122;
	/** 获取七天酒店城市列表 */
	public static final int TAG_7DAYSINNCITY_LIST = 92;
	/** 获取城市信息 */
	public static final int TAG_GETCITYBYLOCATION = 91;
	/** 获取城市和商圈 */
	public static final int TAG_GETCITANDBUSINESS = 97;
	/** 反向地址解析 */
	public static final int TAG_ANALYSIS_CURRENT_ADDRESS = 98;
	/** 第三方注册 */
	public static final int TAG_REGISTERTHIRDPARTY = 110;
	/** 7天酒店账号注册 */
	public static final int TAG_REGISTER7DAYSINN = 108;
	/** 电行账号注册 */
	public static final int TAG_REGISTERDIANXING = 106;
	/** 获取第三方信息 */
	public static final int TAG_GETTHIRDPARTYMEMBER = 111;
	/** 重置7天酒店城市ID */
	public static final int TAG_RESET_7DAYSINNCITY_LIST = 93;
	/** 重置密码 */
	public static final int TAG_RESETPASSWORD = 87;
	/** 获取七天酒店相近酒店 */
	public static final int TAG_FIND_SUB_HOTEL_LIST = 81;
	/** 获取首页信息 */
	public static final int TAG_GETHOMEINDEX = 22;
	/** 第三方登录 */
	public static final int TAG_LOGINTHIRDPARTY = 32;
	/** 获取通知 */
	public static final int TAG_NOTICE = 23;
	/** 获取推荐内容 */
	public static final int TAG_GETRECOMMENDACTIVITY = 82;
	/** 匹配经纬度 */
	public static final int TAG_MATCH_LATITUDE_LONGITUDE = 80;
	/** 查询评论 */
	public static final int TAG_GETCOMMENT = 79;
	/** 获取酒店的特惠 */
	public static final int TAG_GETACTIVITYAVAILABLEBYPLACE = 76;
	/** 获取酒店不可用的特惠 */
	public static final int TAG_GETACTIVITYNOTAVAILABLEBYPLACE = 77;
	/** 根据活动获取地点 */
	public static final int TAG_GETPLACEBYACTIVITY = 78;
	/** 根据关键字和城市获取周边地点 */
	public static final int TAG_GETROUNDPLACEBYKEYWORDANDCITY = 73;
	/** 绑定会话ID */
	public static final int TAG_BINDSESSIOINIDBYGRIDITEM = 27;
	/** 获取场景分类 */
	public static final int TAG_GETPLACECATEGORYANDSCENCE = 28;
	/** 完成支付登录 */
	public static final int TAG_COMPLETE_PAYMENT_LOGINTHIRDPARTY = 29;
	/** 获取首页推荐信息列表 */
	public static final int TAG_GETHOMERECOMMENDINFOLIST = 141;
	/** 删除好友请求 */
	public static final int TAG_DELETEREQUESTFRIEND = 176;
	/** 获取好友消息列表 */
	public static final int TAG_GETFRIENDMESSAGELISTBYMEMBERID = 174;
	/** 获取请求好友列表 */
	public static final int TAG_GETREQUESTFRIENDLIST = 175;
	/** 获取位置 */
	public static final int TAG_GETPOSTION = 177;
	/** 注册推送设备 */
	public static final int TAG_REGPUSHDEVICEINFO = 178;
	/** 根据关键字获取电行用户列表 */
	public static final int TAG_GETDXMEMBERLISTBYKEYWORDS = 154;
	/** 根据城市获取特别活动 */
	public static final int TAG_GETSPECIALACTIVITYBYCITYID = 180;
	/** 创建聊天群 */
	public static final int TAG_CREATEMUC = 181;
	/** 获取聊天群成员 */
	public static final int TAG_GETMEMBERSBYMUC = 182;
	/** 添加好友到聊天群 */
	public static final int TAG_ADDFRIENDTOMUC = 183;
	/** 检查版本 */
	public static final int TAG_CHECKVERSION = 184;
	/** 获取我的收藏列表 */
	public static final int TAG_GETMYCOLLECTIONLIST = 185;
	/** 获取微博好友列表 */
	public static final int TAG_GETWBFRIENDLIST = 186;
	/** 分享到开放微博 */
	public static final int TAG_SENDWBMESSAGE = 187;
	/** 同步联系人 */
	public static final int TAG_SYNCCONTACTS = 188;
	/** 获取用户资料 */
	public static final int TAG_GETMEMBERDATA = 190;
	/** 获取我的未读电行消息 */
	public static final int TAG_GETMYUNREADMESSAGE = 191;
	/** 获取手机验证码 */
	public static final int TAG_GETPHONEVALIDATECODE = 164;
	/** 获取SD用户列表 */
	public static final int TAG_GETSDMEMBERLISTBYCHECKIN = 192;
	/** 七天酒店密码变更 */
	public static final int TAG_PASSWORDCHANGESD = 193;
	/** 发送短信验证码SD */
	public static final int TAG_SENDVERIFICATIONCODESD = 194;
	/** 上传IM文件 */
	public static final int TAG_UPLOADIMFILE = 195;
	/** 获取热词列表 */
	public static final int TAG_GETHOTWORDLIST = 138;
	/** 通知用推送启动服务 */
	public static final int TAG_NOTIFYSTARTWITHPUSH = 136;
	/** 根据ID获取城市 */
	public static final int TAG_GET_CITY_BY_ID = 137;
	/** 绑定同步服务 */
	public static final int TAG_BINDSYNCSERVICE = 135;
	/** 获取推送记录 */
	public static final int TAG_GETPUSHNOTIFICATION = 134;
	/** 删除缓存的活动项 */
	public static final int TAG_DELETECACHEDXACTIVITYITEM = 133;

	/** 从网络获取我的权限并缓存 */
	public static final int TAG_GETNETMYPRIVIALAGETOCACHE = 132;

	/** 添加我的权限 */
	public static final int TAG_ADDMYPRIVILAGE = 131;
	/** 从本地读取我的权限 */
	public static final int TAG_READERCACHEMYPRIVILAGE = 130;

	/** 发送推荐菜 */
	public static final int TAG_SENDRECOMMANDDISH = 128;

	/** 获取用户图片列表 */
	public static final int TAG_GETUSERIMAGELIST = 127;
	/** 获取列表 */
	public static final int TAG_GETPLACELIST = 126;

	/** 获取我的收藏 */
	public static final int TAG_GETMYFAVORITEPLACE = 125;

	/** 添加取消地点收藏 */
	public static final int TAG_ADDORCANCELFAVORITEPLACE = 124;
	/** 查询关键字 */
	public static final int TAG_GETASSOCIATELIB = 123;

	/** 更新酒店房态 */
	public static final int TAG_GETHOTELROOMSTATE_UPDATA = 113;

	/** 添加取消酒店收藏 */
	public static final int TAG_ADDORCANCELFAVORITEHOTEL_SYN = 114;

	/** 获取菜品详情 */
	public static final int TAG_GETDISHDETAIL = 121;

	/** 添加地点 */
	public static final int TAG_ADDPLACE = 120;

	/** 退出账号 */
	public static final int TAG_LOGOUT = 118;

	/** 更改用户是否开放搜索 */
	public static final int TAG_CHANGEMEMBERISOPENSEARCH = 202;

	/** 取消关注 */
	public static final int TAG_DELETEFRIEND = 179;

	/** 检测是否被踢 */
	public static final int TAG_CHECKISKICKED = 201;

	/** 更改是否显示同城 */
	public static final int TAG_CHANGEMEMBERISSHOWSAMELIVE = 200;

	/** 合并图片 */
	public static final int TAG_COMBINEIMAGE = 199;

	/** 根据ID获取活动 */
	public static final int TAG_GETACTIVITYBYID = 197;

	/** 获取IM文件 */
	public static final int TAG_GETIMFILE = 196;

	/** 检查条形码 */
	public static final int TAG_CHECKBARCODE = 211;

	/** 转换经纬度 */
	public static final int TAG_CONVERTLATLON = 208;

	/** 根据坐标获取可用活动 */
	public static final int TAG_GETACTIVITYAVAILABLEBYCOORDINATE = 198;

	/** 获取缓存城市列表 */
	public static final int TAG_GET_CACHE_CITY_LIST = 204;
	/** 获取好友收藏列表 */
	public static final int TAG_GETFRIENDCOLLECTIONLIST = 205;
	/** 获取我的钱包 */
	public static final int TAG_GETMYWALLET = 206;
	/** 活动码查询到商户列表 */
	public static final int TAG_GETPLACELISTBYACTIVITYID = 207;
	/** 获取附近商户列表 */
	public static final int TAG_GETNEARBYLISTMERCHANT = 209;
	/** 上传图片到又拍云 */
	public static final int TAG_UPLOADIMAGE_TO_UPYUN = 224;

	// 取消收藏
	/** 取消收藏 */
	public static final int TAG_DELMYCOLLECT = 227;

	// 获取商圈和商区
	/** 获取商区和商圈 */
	public static final int TAG_GETCITYANDBUSINESSDISTRICT = 229;

	/** 修改电行用户信息 */
	public static final int TAG_MODIFYDXMEMBERINFO = 153;
	/** 获取最新活动列表 */
	public static final int TAG_GETLATESTACTIVITYLIST = 225;
	/** 活动商品投诉 */
	public static final int TAG_ACTIVITYCOMPLAINT = 226;
	/** 我的充值明细 */
	public static final int TAG_GETMYRECHARGEDETAIL = 228;
	/** 获取更多地点消息 */
	public static final int TAG_GETPLACEMESSAGELIST_MORE = 210;

	/** 上传图片 */
	public static final int TAG_UPLOADIMAGE = 165;
	/** 上传图片消息成功回调 */
	public static final int TAG_UPLOADIMAGESUCCESSNOTIFY = 223;
	/** 纠正坐标 */
	public static final int TAG_CORRECTCOORDINATE = 166;

	/** 错误报告 */
	public static final int TAG_BUGREPORT = 167;

	/** 删除Checkin */
	public static final int TAG_DELETECHECKIN = 168;

	/** 根据关键字获取地址 */
	public static final int TAG_GETADDRESSBYKEYWORDS = 169;

	/** 刷新热搜词 */
	public static final int TAG_REFRESHHOTWORDS = 171;

	/** 读取热搜词 */
	public static final int TAG_READHOTWORDS = 172;

	/** 好友可见 */
	public static final int TAG_SETFRENDPUBLIC = 170;

	/** 登出房间 */
	public static final int TAG_LOGOUTROOM = 173;

	/** 删除通知 */
	public static final int TAG_DELETENOTIFY = 163;

	/** 增加地点的聚会次数 */
	public static final int TAG_ADDMEETINGCOUNTSBYPLACE = 162;

	/** 变更活动属性 */
	public static final int TAG_CHANGEACTIVITYATTRIBUTEBYID = 158;

	/** 获取消息详情 */
	public static final int TAG_GETMESSAGEDETAIL = 157;

	/** 获取通知 */
	public static final int TAG_GETNOTIFYBOX = 218;

	/** 允许好友请求并添加好友 */
	public static final int TAG_ALLOWADDFRIENDREQUEST = 219;

	/** 备注关注用户名称 */
	public static final int TAG_SETREMARKNAMEBYFRIENDID = 221;

	/** 获取推荐达人 */
	public static final int TAG_GETRECOMMENDDARENLIST = 222;

	/** 添加聚会地点消息 */
	public static final int TAG_ADDMEETINGPLACEMESSAGE = 189;

	/** 添加通讯录至未登录用户通讯录 */
	public static final int TAG_ADDINVITECONTACTMOBILE = 161;

	/** 获取聚会地点关键字列表 */
	public static final int TAG_GETKEYWORDOFPLACELISTBYMEETING = 156;

	/** 获取聚会推荐地点列表 */
	public static final int TAG_GETRECOMMENDOFPLACELISTBYMEETING = 155;

	/** 获取用户通知列表 */
	public static final int TAG_GETMEMBERNOTIFYLIST = 152;

	/** 添加或取消收藏菜品 */
	public static final int TAG_ADDORCANCELFAVORITEDISH = 140;

	/** 根据房间获取商户列表 */
	public static final int TAG_GETMERCHANTLISTBYROOMID = 142;

	/** 根据用户获取商户列表 */
	public static final int TAG_GETMERCHANTLISTBYMEMBERS = 143;

	/** 获取商户列表 */
	public static final int TAG_GETMERCHANTLIST = 147;

	/** 活动用户反馈 */
	public static final int TAG_ACTIVITYUSERFEEDBACK = 148;

	/** 获取关注列表 */
	public static final int TAG_GETFRIENDLISTBYDXMEMBERID = 146;

	/** 获取聊天室或私聊的地点列表 */
	public static final int TAG_GETPLACEMINILISTOFMUCROOMORWHISPER = 145;

	/** 获取用户的聊天室列表 */
	public static final int TAG_GETMUCROOMLISTBYDXMEMBERID = 144;

	/** 根据省份获取城市列表 */
	public static final int TAG_GETCITYBYPROVINCELISST = 151;

}
