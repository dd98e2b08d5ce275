/*
 * Catalogue of relative server endpoint paths, each a fixed String in the form "group/method",
 * with no scheme, host or leading slash. The groups used are place, user, im, sys, push and hotel.
 * Every member is a static final String and there are no methods, so the class is only a lookup
 * table. A full request address comes only from joining a value to a base address that this class
 * does not hold.
 */
package com.gardavik.constants;

/**
 * Rely on the string values, not the constant names, which do not always match them. For example,
 * URL_CHANGEMEMBERHEAD points to "user/changeMemberAvatar" and URL_GETPOSTION to
 * "place/getPosition". The paths are case-sensitive, and URL_COMBINEIMAGE and URL_UPLOADIMAGE are
 * two different endpoints even though both are documented as uploads.
 */
public class InterfaceURLConstants {
	/*
	 * -----------places----------
	 */
	/**
	 * 签到
	 */
	public static final String URL_CHECKIN = "place/checkIn";

	/**
	 * 二维码签到
	 */
	public static final String URL_CHECKBARCODE = "place/checkBarcode";
	/**
	 * 地点详细信息
	 */
	public static final String URL_GETPLACEDETAIL = "place/getPlaceDetail";
	/**
	 * 地点评论详细信息
	 */
	public static final String URL_GETPLACEMESSAGELIST = "place/getPlaceMessageList";
	/**
	 * 获取地点图片
	 */
	public static final String URL_GETPLACEIMAGE = "place/getPlaceImage";

	/**
	 * 地点列表
	 */
	public static final String URL_GETPLACELIST = "place/getPlaceList";
	/**
	 * 拍摄地点历史列表
	 */
	public static final String URL_GETPLACEHISTORYLIST = "place/getPlaceHistoryList";
	/**
	 * 获取热词列表
	 */
	public static final String URL_GETHOTWORDLIST = "place/getHotWordList";
	/**
	 * 活动地点列表图片
	 */
	public static final String URL_GETPLACEBYACTIVITY = "place/getPlaceByActivity";
	/**
	 * 活动地点列表图片
	 */
	public static final String URL_GETPLACELISTBYACTIVITYID = "place/getPlaceListByActivityId";
	/**
	 * 获取附近的活动中的地址列表
	 */
	public static final String URL_GETACTIVITYAVAILABLEBYPLACE = "place/getActivityAvailableByPlace";
	/**
	 * 获取附近未活动中的地址列表
	 */
	public static final String URL_GETACTIVITYNOTAVAILABLEBYPLACE = "place/getActivityNotAvailableByPlace";
	/**
	 * 获取签到记录列表
	 */
	public static final String URL_GETCHECKINHISTORYLIST = "place/getCheckInHistoryList";
	/**
	 * 活动信息(按场所分类)
	 */
	public static final String URL_GETACTIVITYAVAILABLEBYCOORDINATE = "place/getActivityAvailableByCoordinate";

	/**
	 * 活动信息
	 */
	public static final String URL_GETACTIVITYAVAILABLEBYCITYID = "place/getActivityAvailableByCityID";

	/**
	 * 根据ID获取活动
	 */
	public static final String URL_GETACTIVITYBYID = "place/getActivityByID";

	/**
	 * 入住的用户信息
	 */
	public static final String URL_GETSDMEMBERLISTBYCHECKIN = "user/getSdMemberListByCheckIn";

	/**
	 * 牛X达人
	 */
	public static final String URL_GETRECOMMENDDARENLIST = "user/getRecommendDarenList";

	/**
	 * 最新活动列表
	 */
	public static final String URL_GETLATESTACTIVITYLIST = "place/getLatestActivityList";
	/**
	 * 活动(赞助信息)
	 */
	public static final String URL_GETSPECIALACTIVITYBYCITYID = "place/getSpecialActivityByCityID";

	/**
	 * 签到(用户和用户头像)
	 */
	public static final String URL_GETUSERIMAGELIST = "place/getUserImageList";

	/**
	 * 火的城市和商圈
	 */
	public static final String URL_GETCITYANDBUSINESSDISTRICT = "place/getCityAndBusinessDistrict";

	/**
	 * 获取首页信息
	 */
	public static final String URL_GETHOMEINDEX = "place/getHomeIndex";

	/**
	 * 获取重点推荐信息
	 */
	public static final String URL_GETHOMERECOMMENDINFOLIST = "place/getHomeRecommendInfoList";

	/**
	 * 获取默认城市
	 */
	public static final String URL_GETCITYBYLOCATION = "place/getCityByLocation";

	/**
	 * 根据location获取默认热门活动
	 */
	public static final String URL_GETRECOMMENDACTIVITY = "place/getRecommendActivity";
	/**
	 * 获取城市列表
	 */
	public static final String URL_CITY_LIST = "place/getCityList";
	/**
	 * 模糊搜索城市
	 */
	public static final String URL_GETASSOCIATELIB = "place/getAssociateLib";

	/**
	 * 按省份获取城市列表
	 */
	public static final String URL_GETCITYBYPROVINCELIST = "place/getCityByProvinceList";

	/**
	 * 获取地图标记
	 */
	public static final String URL_GETROUNDPLACEBYKEYWORDANDCITY = "place/getRoundPlaceByKeywordAndCity";

	/**
	 * 上传图片
	 */
	public static final String URL_COMBINEIMAGE = "place/combineImage";

	/**
	 * 上传图片通知
	 */
	public static final String URL_UPLOADIMAGESUCCESSNOTIFY = "place/uploadImageSuccessNotify";

	/**
	 * 获取经纬对应地址
	 */
	public static final String URL_GETPOSTION = "place/getPosition";

	/**
	 * 收藏商家
	 */
	public static final String URL_ADDORCANCELFAVORITEPLACE = "place/addOrCancelFavoritePlace";

	/**
	 * 获取搜索结果
	 */
	public static final String URL_GETADDRESSBYKEYWORDS = "place/getAddressByKeywords";

	/**
	 * 获取提交地址
	 */
	public static final String URL_ADDPLACE = "place/addPlace";

	/**
	 * 我收藏的地点
	 */
	public static final String URL_GETMYFAVORITEPLACE = "user/getMyFavoritePlace";
	/**
	 * 获取当前地点信息接口
	 */
	public static final String URL_CORRECTCOORDINATE = "place/correctCoordinate";

	/**
	 * 推荐菜谱详细信息
	 */
	public static final String URL_GETRECOMMANDISH = "place/getRecommanDish";
	/**
	 * 推荐菜谱详细信息
	 */
	public static final String URL_GETDISHDETAIL = "place/getDishDetail";

	/**
	 * 发送评论
	 */
	public static final String URL_SENDRECOMMANDDISH = "place/sendRecommandDish";
	/**
	 * 评论详细信息
	 */
	public static final String URL_GETMESSAGEDETAIL = "place/getMessageDetail";
	/**
	 * 添加收藏
	 */
	public static final String URL_ADDORCANCELFAVORITEDISH = "place/addOrCancelFavoriteDish";

	/**
	 * 我的收藏
	 */
	public static final String URL_GETMYCOLLECTIONLIST = "place/getMyCollectionList";
	/**
	 * 获取我的活动
	 */
	public static final String URL_GETMYACTIVITYLIST = "place/getMyActivityList";

	/**
	 * 添加活动
	 */
	public static final String URL_ADDMYACTIVITY = "place/addMyActivity";

	/**
	 * 删除我的活动
	 */
	public static final String URL_DELMYACTIVITY = "place/delMyActivity";

	/**
	 * 删除我的收藏
	 */
	public static final String URL_DELMYCOLLECT = "place/delMyCollect";
	/**
	 * 私信
	 */
	public static final String URL_GETFRIENDMESSAGELISTBYMEMBERID = "user/getFriendMessageListByMemberID";
	/**
	 * 获取微博好友列表
	 */
	public static final String URL_GETWBFRIENDLIST = "user/getWBFriendList";
	/**
	 * 发送微博消息返回
	 */
	public static final String URL_SENDWBMESSAGE = "user/sendWBmessage";

	/**
	 * 意见反馈
	 */
	public static final String URL_FEEDBACK = "sys/feedback";
	/**
	 * 获取公告
	 */
	public static final String URL_GETNOTICE = "sys/getNotice";
	/**
	 * Bug提交
	 */
	public static final String URL_BUGREPORT = "sys/bugReport";

	/**
	 * 添加评论（活动）
	 */
	public static final String URL_ADDACTIVITYCOMMENT = "place/addActivityComment";

	/**
	 * 获取评论（活动）
	 */
	public static final String URL_GETACTIVITYCOMMENT = "place/getActivityComment";

	/**
	 * 获取附近指定分店的用户信息
	 */
	public static final String URL_GETMEMBERDATA = "user/getMemberData";
	/**
	 * 获取用户通知列表
	 */
	public static final String URL_GETMEMBERNOTIFYLIST = "user/getMemberNotifyList";

	/**
	 * 删除通知
	 */
	public static final String URL_DELETENOTIFY = "user/deleteNotify";
	/**
	 * 登陆接口地址
	 */
	public static final String URL_LOGINDIANXING = "user/loginGardavik";
	/**
	 * 第三方登陆接口
	 */
	public static final String URL_LOGINTHIRDPARTY = "user/loginThirdParty";
	/**
	 * 注册接口地址
	 */
	public static final String URL_REGISTER = "user/registerGardavik";
	/**
	 * 完善个人信息接口地址
	 */
	public static final String URL_COMPLETEDXMEMBERINFO = "user/completeDXMemberInfo";
	/**
	 * 第三方注册
	 */
	public static final String URL_REGISTERTHIRDPARTY = "user/registerThirdParty";
	/**
	 * 忘记密码接口
	 */
	public static final String URL_RESETPASSWORD = "user/resetPassword";

	/**
	 * 注销登陆信息
	 */
	public static final String URL_LOGOUT = "user/logout";
	/**
	 * 修改我的资料
	 */
	public static final String URL_MODIFYDXMEMBERINFO = "user/modifyDXMemberInfo";
	/**
	 * 修改我的资料密码设置
	 */
	public static final String URL_CHANGEMEMBERPASSWORD = "user/changeMemberPassword";
	/**
	 * 我的发布列表
	 */
	public static final String URL_GETMESSAGEBYMEMBERID = "place/getMessageByMemberID";

	/**
	 * 删除签到记录
	 */
	public static final String URL_DELETECHECKIN = "place/deleteCheckIn";
	/**
	 * 获取我的未读消息
	 */
	public static final String URL_GETMYUNREADMESSAGE = "user/getMyUnreadMessage";
	/**
	 * 修改我的资料-修改昵称
	 */
	public static final String URL_CHANGEMEMBERNICK = "user/changeMemberNick";
	/**
	 * 修改我的资料-修改签名
	 */
	public static final String URL_CHANGEMEMBERSIGN = "user/changeMemberSign";
	/**
	 * 修改我的资料-修改城市
	 */
	public static final String URL_CHANGEMEMBERCITY = "user/changeMemberCity";
	/**
	 * 修改我的资料-修改是否公开搜索
	 */
	public static final String URL_CHANGEMEMBERISOPENSEARCH = "user/changeMemberIsOpenSearch";
	/**
	 * 修改我的资料-修改邮箱
	 */
	public static final String URL_CHANGEMEMBEREMAIL = "user/changeMemberEmail";
	/**
	 * 修改我的资料-修改用户sex
	 */
	public static final String URL_CHANGEMEMBERGENDER = "user/changeMemberGender";
	/**
	 * 修改我的资料-修改头像
	 */
	public static final String URL_CHANGEMEMBERHEAD = "user/changeMemberAvatar";
	/**
	 * 取通信录好友FriendListbyDXMemberID
	 */
	public static final String URL_GETFRIENDLISTBYDXMEMBERID = "im/getFriendListbyDXMemberID";
	/**
	 * 绑定第三方登录
	 */
	public static final String URL_BINDTHIRDLOGIN = "user/bindThirdLogin";
	/**
	 * 设置是否对附近屏蔽我的位置
	 */
	public static final String URL_CHANGEMEMBERISSHOWSAMELIVE = "user/changeMemberIsShowSameLive";
	/**
	 * 获取我的钱包
	 */
	public static final String URL_GETMYWALLET = "user/getMyWallet";

	/**
	 * 获取第三方绑定信息
	 */
	public static final String URL_AVAILABLESYNCOBJECT = "user/availableSyncObject";

	/**
	 * 绑定第三方账户数据同步服务
	 */
	public static final String URL_BINDSYNCSERVICE = "user/bindSyncService";

	/**
	 * 解绑第三方账户数据同步服务
	 */
	public static final String URL_UNBINDSYNCSERVICE = "user/unbindSyncService";

	/**
	 * 获取当前版本等信息
	 */
	public static final String URL_CHECKVERSION = "sys/checkVersion";

	/**
	 * 上传图片
	 */
	public static final String URL_UPLOADIMAGE = "place/uploadImage";

	/**
	 * 上传图片成功回调
	 */
	public static final String URL_ADDRECORD = "sys/addRecord";

	/**
	 * 获取手机验证码接口定义
	 */
	public static final String URL_GETPHONEVALIDATECODE = "user/getPhoneValidateCode";

	/**
	 * 获取IM服务器地址
	 */
	public static final String URL_LOGINCONFIGURATION = "sys/loginConfiguration";

	/**
	 * 获取个人IM页图片信息
	 */
	public static final String URL_GETMEMBERIMAGELIST = "im/getMemberImageList";

	/**
	 * 修改好友备注
	 */
	public static final String URL_SETREMARKNAMEBYFRIENDID = "im/setRemarkNameByFriendID";

	/**
	 * 删除好友
	 */
	public static final String URL_DELETEFRIEND = "im/deleteFriend";

	/**
	 * 邀请好友通过短信
	 */
	public static final String URL_GETINVITELISTBYMOBILE = "im/getInviteListByMobile";

	/**
	 * 添加好友
	 */
	public static final String URL_ADDFRIENDBYID = "im/addFriendByID";

	/**
	 * 添加邀请中的通信录号码
	 */
	public static final String URL_ADDINVITECONTACTMOBILE = "im/addInviteContactMobile";

	/**
	 * 设置好友可见性
	 */
	public static final String URL_SETFRIENDPUBLIC = "im/setFriendPublic";

	/**
	 * 根据联系人信息搜索相关好友
	 */
	public static final String URL_GETDXMEMBERLISTBYKEYWORDS = "user/getDXMemberListByKeywords";

	/**
	 * 同步通讯录
	 */
	public static final String URL_SYNCCONTACTS = "im/syncContacts";

	/**
	 * 根据昵称搜索用户
	 */
	public static final String URL_GETDXMEMBERBYNICK = "user/getDxMemberByNick";

	/**
	 * 允许添加好友
	 */
	public static final String URL_ALLOWADDFRIENDREQUEST = "im/allowAddFriendRequest";

	/**
	 * 获取我请求的添加好友列表
	 */
	public static final String URL_GETREQUESTFRIENDLIST = "im/getRequestFriendList";
	/**
	 * 删除请求添加好友列表
	 */
	public static final String URL_DELETEREQUESTFRIEND = "im/deleteRequestFriend";

	/**
	 * 矫正坐标名称
	 */
	public static final String URL_CONVERTLATLON = "place/convertLatLon";

	/**
	 * 页面推荐
	 */
	public static final String URL_GETDIANXINGMEMBER = "user/getGardaVikMember";

	/**
	 * 好友收藏列表
	 */
	public static final String URL_GETFRIENDCOLLECTIONLIST = "place/getFriendCollectionList";

	/**
	 * 使用我的活动
	 */
	public static final String URL_USEMYACTIVITY = "place/useMyActivity";

	/**
	 * 注册IM的推送
	 */
	public static final String URL_REGPUSHDEVICEINFO = "push/regPushDeviceInfo";

	/**
	 * 获取IM的推送通知
	 */
	public static final String URL_GETPUSHNOTIFICATION = "push/getPushNotification";

	/**
	 * 添加点赞或者评论（地点，消息）
	 */
	public static final String URL_ADDMESSAGECOMMENT = "place/addMessageComment";

	/**
	 * 获取点赞或者评论的汇总信息（地点）
	 */
	public static final String URL_GETMESSAGECOMMENT = "place/getMessageComment";

	/**
	 * 预约爽快支付下单
	 */
	public static final String URL_PASSWORDCHANGESD = "hotel/passwordChangeSd";

	/**
	 * 获取爽快通知信息
	 */
	public static final String URL_GETNOTIFYBOX = "hotel/getNotifyBox";

	/**
	 * 获取门牌公子号
	 */
	public static final String URL_GETTHIRDPARTYMEMBER = "hotel/getThirdPartyMember";

	/**
	 * 预爽快绑定的门牌号获取验证码
	 */
	public static final String URL_SENDVERIFICATIONCODESD = "hotel/sendVerificationCodeSd";

	/**
	 * 获取个人钱包明细
	 */
	public static final String URL_GETMYRECHARGEDETAIL = "user/getMyRechargeDetail";

	/**
	 * 数据上报 入口
	 */
	public static final String URL_NOTIFYSTARTWITHPUSH = "push/notifyStartWithPush";

	/**
	 * 举报活动
	 */
	public static final String URL_ACTIVITYCOMPLAINT = "user/activityComplaint";

	/**
	 * 活动反馈
	 */
	public static final String URL_ACTIVITYUSERFEEDBACK = "place/activityUserFeedback";
}
