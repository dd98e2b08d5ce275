/*
 * Declares a flat table of named String values, each a short camel-case token whose trailing note
 * describes one user action on the app's screens, such as hotel booking, friends, parties,
 * activities, search and footprints. The file has no methods and no instance state. Every member
 * is a public static final String set from a literal, so each is a compile-time constant that the
 * Java compiler copies into any class that reads it. Text comparison with equals is exact and
 * case-sensitive, so the value, not the identifier, is what has to match, and several identifiers
 * do not spell their value.
 */
package com.gardavik.constants;

/**
 * Every field is static, so callers read the values through the class name and no instance is ever
 * needed. Because the compiler inlines constant strings, changing a value here takes effect in
 * another class only when that class is recompiled too.
 */
public class AddRecordNameConstants {
    /**
     * The value registerGardavik does not echo the identifier REGISTERDIANXING, so a text search
     * for the identifier will not find the value, and the reverse is also true.
     */
    public final static String REGISTERDIANXING = "registerGardavik";//点星注册
    public final static String THROUGHVERIFICATION = "throughVerification";//验证成功
    public final static String LOGINTHIRDPARTY = "loginThirdParty";//第三方登录

    /**
     * These two values differ only in the words Myself and Other. Code that picks between them has
     * to know whose home page is open before it chooses a token.
     */
    public final static String ENTERMYSELFHOMEPAGE = "enterMyselfHomePage";//进入自己的9宫格页面统计
    public final static String ENTEROTHERHOMEPAGE = "enterOtherHomePage";//进入他人主页
    public final static String CHECKININFONEXT = "checkinInfoNext";//点击签到信息页继续

    /**
     * In this group the value is not always the lowercase form of the name. CLICKHOTELDETAILBOOK
     * holds chickHotelDetailBook, which starts with chick, not click, so a search for
     * clickHotelDetailBook matches nothing here.
     */
    public final static String HOTELGOODLISTNEXT = "hotelGoodListNext";//酒店特价房列表选定酒店
    public final static String CLICKHOTELDETAILBOOK = "chickHotelDetailBook";//酒店详情选择预订
    public final static String HOTELDETAILCHANNGEDATE = "hotelDetailChanngeDate";//酒店详情修改日期
    public final static String CLICKHOTELDETAILMAP = "clickHotelDetailMap";//酒店详情点击地图
    public final static String CLICKHOTELDETAILPHONE = "clickHotelDetailPhone";//酒店详情点击电话
    public final static String SELECTPAYTYPE = "selectPayType";//预订酒店时，选择支付方式
    public final static String CHICKHOTELDETAILBOOKPOINT = "chickHotelDetailBookPoint";//酒店详情选择点哪预订
    public final static String CLICKHOTELDETAILPHONEBOOK = "clickHotelDetailPhoneBook";//酒店详情电话预订
    public final static String CLICKSCREENBTN = "clickScreenBtn";//筛选按钮
    public final static String CLICKSCREENFINISH = "clickScreenFinish";//筛选确定按钮
    public final static String ENTERHOTELDETAILBYBARCODE = "enterHotelDetailByBarCode";//点星二维码进入酒店详情
    public final static String ENTERPLACEDETAILBYBARCODE = "enterPlaceDetailByBarCode";//点星二维码进入商家详情
    public final static String PLACEDETAILCLICKTAG = "placeDetailClickTag";//商家详情点击标签
    public final static String SENDMSGINPLACEDETAIL = "sendMsgInPlaceDetail";//商家详情回复留言
    public final static String CLICKCONTINUEBOOK = "clickContinueBook";//点击继续预定

    /**
     * This value and the ones that follow in this group are plain lowerCamelCase forms of their
     * identifiers, so here the identifier and the value can be read one from the other.
     */
    public final static String ENTERFRIENDPAGE = "enterFriendPage";//进入好友页面
    public final static String DELETEFRIEND = "deleteFriend";//删除好友
    public final static String HIDEFRIEND = "hideFriend";//隐藏好友
    public final static String INVITEFRIEND = "inviteFriend";//邀约好友
    public final static String STARTPARTYINFRIENDPAGE = "startPartyInFriendPage";//好友页面点组局
    public final static String PARTTING = "partting";//点组局
    public final static String WATCHFRIENDLISTINFRIENDPAGE = "watchFriendListInFriendPage";//好友页面看朋友的列表
    public final static String ADDFRIEND = "addFriend";//添加好友
    public final static String CHECKPHOTO = "checkPhoto";//查看相片
    public final static String FRIENDLIST = "friendList";//查看朋友之外的他人的好友列表
    public final static String MODIFYPARTYSUBJECT = "modifyPartySubject";//修改组局主题
    public final static String MODIFYPERSONMESSAGE = "modifyPersonMessage";//修改个人信息
    public final static String CLICKSETINMAINMENU = "clickSetInMainMenu";//点击主菜单设置
    public final static String CLICKABOUTINMAINMENU = "clickAboutInMainMenu";//点击主菜单关于
    public final static String CLICKFRIENDLIKE = "clickFriendLike";//主菜单我的朋友喜欢
    public final static String CLICKMYHOTEL = "clickMyHotel";//点击我的酒店
    public final static String CLICKRESIDENTHOTEL = "clickResidentHotel";//点击我的常驻酒店
    public final static String CLICKBOOKINMAINMENU = "clickBookInMainMenu";//点击主菜单点哪预订
    public final static String CLICKSEARCHINMAINMENU = "clickSearchInMainMenu";//点击主菜单搜索
    public final static String CLICKLIKEINMAINMENU = "clickLikeInMainMenu";//点击主菜单我的喜欢
    public final static String CLICKPARTYINMAINMENU = "clickPartyInMainMenu";//点击主菜单我的派对
    public final static String CHANGEMEMBERAVATAR = "changeMemberAvatar";//修改头像
    public final static String REGISTERTHIRDPARTY = "registerThirdParty";//第三方注册
    public final static String CLICKBARCODEINMAINMENU = "clickBarCodeInMainMenu";//点击主菜单二维码
    public final static String CLICKGETPASSWORD = "clickGetPassword";//点击获取密码
    public final static String CLICKHOMEINMAINMENU = "clickHomeInMainMenu";//点击主菜单首页
    public final static String CLICKNINEGRID = "clickNineGrid";//首页按键
    public final static String CHANGEARROUNDLOC = "changeArroundLoc";//修改周边你页面的定位
    public final static String SHOWCHECKINDETAIL = "showCheckInDetail";//点击签到详情
    public final static String CHANGEACTIVITYLOC = "changeActivityLoc";//修改活动页面的定位
    /**
     * This is the first identifier with underscores, yet the value queryRouteInHotelDetail has
     * none. The underscore style in the name therefore says nothing about how the value is
     * spelled.
     */
    public final static String QUERY_ROUTE_IN_HOTEL_DETAIL = "queryRouteInHotelDetail";//点击HotelDetail路线查询
    /**
     * The identifier uses underscores while the value is camel-case. Both words Reservation and
     * List begin with a capital in the value, which an exact match has to reproduce.
     */
    public final static String QUERY_RESERVATION_LIST_BY_STATUS ="queryReservationListByStatus";//预定列表查询状态
    public final static String SHOWPARTYMEMBER = "showPartyMember";//显示派对成员
    public final static String GETMOREINMAPWATCHMODE = "getMoreInMapWatchMode";//地图模式查看更多个人信息
    public final static String SHOWPLACEDETAILINPARTY = "showPlaceDetailInParty";//查看地图地点详情
    public final static String CHECKMYPRIVILAGE = "checkMyPrivilage";//查看我的优惠
    public final static String CHECKMYPRIVILAGEDETAIL = "checkMyPrivilageDetail";//查看我的优惠详情
    public final static String DELETEMYPRIVILAGE = "deleteMyPrivilage";//删除我的优惠
    public final static String CHECKMYDISHFAVOURITE = "checkMyDishFavourite";//查看个人中心菜品收藏
    public final static String CHECKMYNOTIFY = "checkMyNotify";//查看我的通知
    public final static String CHECKMYFAVOURITE = "checkMyFavourite";//查看我的收藏
    public final static String CHECKMYPLACEFAVOURITE = "checkMyPlaceFavourite";//查看个人中心地点商家收藏
    public final static String PLACEDETAILSHARETOWXFRIEND = "PlaceDetailShareToWXFriend";//点击朋友圈分享
    public final static String PLACEDETAILSHARESINAWEIBO = "placeDetailShareSinaWeibo";//点击sina微博分享
    public final static String PLACEDETAILSHAREQQWEIBO= "placeDetailShareQQWeibo";//点击qq微博分享
    public final static String CREATENEWPARTYFROMPLACEDETAIL = "createNewPartyFromPlaceDetail";//以一家餐厅为起点创建新组局
    public final static String GOPERSONPAGEFROMPARTYMEMBER = "goPersonPageFromPartyMember";//从派对成员中某一个进入个人页面
    public final static String MODIFYMOBILE = "modifyMobile";//点击修改手机号码
    public final static String LOOKMYSELFINFO = "lookMyselfInfo";//查看自己的信息
    public final static String SHOWMYFAVORITEPLACE = "showMyFavoritePlace";//查看自己的地点或商家收藏
    public final static String CHECKMYPHOTO = "checkMyPhoto";//查看自己的相册
    public final static String OPENORCLOSEMYSDTRAIN = "openOrCloseMySDTrain";//打开关闭小点筛选
    public final static String SENDACTIVITY ="sendActivity";//发布活动
    public final static String RECEIVEACTIVITY="receiveActivity";//接收活动订阅
    public final static String RELOCATIONACTIVITY="reLocationActivity";//重新定位活动
    public final static String CHANGECITYINAROUND="changeCityInAround";//切换周边城市
    public final static String RELOCATIONINAROUND="reLocationInAround";//重新定位周边
    public final static String SHOWMYACTIVITYLIST="showMyActivityList";//我发布的活动列表
    public final static String SHOWPLACEDETAIL = "showPlaceDetail";//查看商家详情
    public final static String SHOWACTIVITYDETAIL = "showActivityDetail";//查看活动详情
    public final static String SHOWBOOKHOTELSUCCESSDIALOG ="showBookHotelSuccessDialog"; //显示预订酒店成功对话框
    public final static String SHOWNINEGRID = "showNineGrid";//查看查看首页或“我”页面九宫格
    public final static String TRANSFERMESSAGETOEXISTPARTY = "transferMessageToExistParty";//转达信息给现有派对
    public final static String TRANSFERMESSAGETONEWPARTY =  "transferMessageToNewParty";//转达信息给新派对
    public final static String	ENTEREXISTPARTYFROMPLACEDETAIL =  "enterExistPartyFromPlaceDetail";//进入一个现有派对
    public final static String SHOWMYRESERVATIONLIST="showMyReservationList";//点击'我'页面的预订列表
    public final static String CLICKMYSDPOINT="clickMySDPoint";//点击'我'页面小点积分
    public final static String CLICKMAINNAVI="clickMainNavi";//点击'首页'大导航
    public final static String LIKEPICTUREINDISH="likePictureInDish";//赞菜品图片
    public final static String MOVETONEXTDISH="moveToNextDish";//进入下一菜品
    public final static String CLICKDISHDETAILUPLOAD="clickDishDetailUpload";//点击详情页上传照片
    public final static String CLICKDISHLISTUPLOAD="clickDishListUpload";//点击列表页上传照片
    public final static String CLICKDISHDETAIL="clickDishDetail";//点击图片进入详情页
    public final static String CLICKRECOMMENDDISHINPLACEDETAIL="clickRecommendDishInPlaceDetail";//点击商户详情页的推荐菜品
    public final static String CLICKDISHDETAILPLACE="clickDishDetailPlace";//从菜品进入餐厅
    public final static String CLICKDISHDETAILPERSON="clickDishDetailPerson";//从菜品进入会员
    public final static String CLICKDISHLIST="clickDishList";//菜品列表点击
    public final static String CLICKSEARCHINMAINMENT="clickSearchINMainMent";//点击搜索框直接进入搜索页面
    public final static String CLICKPLACETAB="clickPlaceTab";//点击搜索页面中的商家tab
    public final static String CLICKHOTELTAB="clickHotelTab";//点击搜索页面中的酒店tab
    public final static String FROMQQADDFRIEND="fromQQAddFriend";//从QQ好友添加好友
    public final static String FROMSINAADDFRIEND="fromSinaAddFriend";//从新浪微薄添加好友
    public final static String FROMCONTACTADDFRIEND="fromContactAddFriend";//从通讯录添加好友
    public final static String FROMCHUJIANSEARCHFRIEND="fromChujianSearchFriend";//从通过点星号搜索添加
    public final static String CLICKAROUNDONHOTELRECOMMEND="clickAroundOnHotelRecommend";//酒店推荐页点击周边
    public final static String CLICKSTRONGHOLDONHOTELRECOMMEND="clickStrongHoldOnHotelRecommend";//酒店推荐页据点
    public final static String QUERY_ROUTE_IN_RESERVATION_DETAIL="queryRouteInReservationDetail";//预订详情路线查询
    public final static String ADDHOTELRESERVATION="addHotelReservation";//创建一个酒店预约
    public final static String ENTERRADAR="enterRadar";//进入扫雷模式
    public final static String CLICKTHIRDPARTYRESERVATION="clickThirdPartyReservation";//点击第三方订房
    public final static String CLICKMAPONRESERVATIONDETAIL="clickMapOnReservationDetail";//点击地图按钮
    public final static String CLICKCHECKINONRESERVATIONDETAIL="clickCheckinOnReservationDetail";//点击我已入住
    public final static String CLICKPHONEONRESERVATIONDETAIL="clickPhoneOnReservationDetail";//点击客服热线电话
    public final static String CLICKSTRONGHOLDONRESERVATIONDETAIL="clickStrongHoldOnReservationDetail";//点击我要据点给小点
    public final static String CLICKFINISHPAYONRESERVATIONDETAIL="clickFinishPayOnReservationDetail";//点击去支付
    public final static String ADDINVITECONTACTMOBILE="addInviteContactMobile";//从页面添加邀请好友方式
    public final static String SHOWHOTELDETAIL="showHotelDetail";//我的酒店列表查看酒店详情
    public final static String SELECTDOWNHIGHQUALITYIMAGE="selectDownHighQualityImage";//选择下载高清图片
    public final static String CONFIRMRETURNCASH="confirmReturnCash";//点击确认返现按钮
    public final static String CLICKAPPLYRETURNCASH="clickApplyReturnCash";//点击申请返现按钮
    public final static String MODIFYDXMEMBERINFO="modifyDXMemberInfo";//点击修改点星用户信息到服务器
    public final static String ENTERHOMEPAGE="enterHomePage";//统计进入7天酒店首页
    public final static String CLICKCONTINUEBOOKHOTEL="clickContinueBookHotel";//点击继续预定
    public final static String CLICKAROUNDAFTERFINISHBOOKHOTEL="clickAroundAfterFinishBookHotel";//预订成功完成点击周边三个标签中的一个
    public final static String CLICKFAVORITEHOTEL="clickFavoriteHotel";//点击收藏
    public final static String CLICKOTHERFAVORITE="clickOtherFavorite";//点击收藏
    public final static String GETPLACELISTINHOTELDETAIL="getPlaceListInHotelDetail";//在酒店详情页面点击更多查看更多地点标签
    public final static String CLICKFAVORITEINACTIVITYDETAIL="clickFavoriteInActivityDetail";//在酒店活动详情页面点击收藏活动
    public final static String CLICKACTIVITYCHECKANDUSE="clickActivityCheckAndUse";//在优惠券查看和使用
    public final static String CLICKACTIVITYCHANGEPOSITION="clickActivityChangePosition";//在活动页面切换定位
    public final static String CLICKACTIVITYLIST="clickActivityList";//点击选择周边活动
    public final static String CLICKAROUNDACTIVITYLIST="clickAroundActivityList";//点击最热活动
    public final static String CLICKAROUNDACTIVITYDETAIL="clickAroundActivityDetail";//点击活动详情
    public final static String CLICKMYACTIVITYLIST="clickMyActivityList";//点击我的活动
    public final static String CLICKMYACTIVITYDETAIL="clickMyActivityDetail";//点击我的活动详情
    public final static String SHOWMYFAVORITEHOTEL="showMyFavoriteHotel";//查看自己的酒店或商家收藏
    public final static String SHOWMYFAVORITEHOTELANDPLACE="showMyFavoriteHotelAndPlace";//查看自己的地点或商家收藏
    public final static String PAYHOTELORDERBYONLINE="payHotelOrderByOnline";//在线支付
    public final static String PAYHOTELORDERBYTRAIN="payHotelOrderByTrain";//现场支付
    public final static String QUERY_RESERVATION_DETAIL_AFTER_BOOK_SUCCESS="queryReservationDetailAfterBookSuccess";//预订成功后查询预订详情
    public final static String FEEDBACKFOOTPRINT="feedBackFootprint";//反对小点记录
    public final static String DELETEFOOTPRINTDETAIL="deleteFootprintDetail";//删除足迹
    public final static String DELETEPARTYFROMLIST="deletePartyFromList";//从派对列表删除派对
    public final static String STARTPARTYFROMLIST="startPartyFromList";//在派对列表中组局
    public final static String CLICKRALLYPOINTMAIN="clickRallyPointMain";//点击集合点
    public final static String CHECKFOOTMARKDETAIL="checkFootmarkDetail";//查看足迹详情
    public final static String DELETEFOOTPRINT="deleteFootPrint";//删除足迹条目
    public final static String EXITPARTY="exitParty";//退出派对
    public final static String CHECKFOOTMARK="checkFootmark";//查看足迹
    public final static String SETTINGPERSONNICK="settingPersonNick";//设置成员昵称
    public final static String CLICKACTIVITYINPLACEDETAIL="clickActivityInPlaceDetail";//商家页面查看活动
    public final static String CLICKHOTELINPLACEDETAIL="clickHotelInPlaceDetail";//商家页面查看酒店
    /**
     * The value clickLatestBrowser and checkRecentBrowse on the next line share no common prefix,
     * even though both deal with recent browsing. Matching has to list both values explicitly.
     */
    public final static String CLICKLATESTBROWSER="clickLatestBrowser";//打开最近浏览
    public final static String CHECKRECENTBROWSE="checkRecentBrowse";//查看最近浏览
    public final static String CHECKMYFOOTMARK="checkMyFootmark";//查看我的足迹
    public final static String WATCHFOOTPRINTOFFRIEND="watchFootprintOfFriend";//查看朋友足迹
    public final static String CLICKASSOCIATEINSEARCH="clickAssociateInsearch";//搜索联想
    public final static String CLICKPLACEINSEARCHOUT="clickPlaceInSearchOut";//进入搜索结果页面并点击商家
    public final static String CLICKPLACEINRECOMMENDSEARCHOUT="clickPlaceInRecommendSearchOut";//进入搜索结果页面并点击推荐商家
    public final static String CLICKPLACEINMAPSEARCHOUT="clickPlaceInMapSearchOut";//进入搜索结果页面并点击地图商家
    public final static String CLICKMOREINSEARCHOUT="clickMoreInsearchOut";//进入搜索结果页面并点击更多
    public final static String FILLMOBILE="fillMobile";//留下小点信息
    public final static String CLICKSELECTMOBILEFRIEND="clickSelectMobileFriend";//选择手机好友进行邀请
    public final static String FOLLOWFROMSEARCHRESULT="followFromSearchResult";//搜索结果中加关注
    public final static String ENTERDARENPAGEFROMSEARCHRESULT="enterDarenPageFromSearchResult";//搜索结果中进入达人页面
    public final static String CHECKMYPARTTING="checkMyPartting";//查看我的组局
    public final static String CLICKSTARTINRADAR="clickStartInRadar";//雷达启动
    public final static String POPKNOCKTIP="popKnockTip";//弹出敲门提示
    public final static String FOLLOWFROMRECOMMEND="followFromRecommend";//首页推荐达人
    public final static String ENTERDARENPAGEINRECOMMEND="enterDarenPageInRecommend";//首页推荐页面中进入达人页面
    public final static String ENTERDARENSAYLISTINPLACE="enterDarenSayListInPlace";//商家页面中进入达人说
    public final static String ENTERDARENINDARENSAYLIST="enterDarenInDarenSayList";//达人说列表中进入达人
    public final static String HOTELCALL="hotelCall";//酒店电话拨打统计
    public final static String ADDPLACETOPARTY="addPlaceToParty";//在组局页面加地点
    public final static String ADDMEMBERTOPARTY="addMemberToParty";//在组局页面加人
    public final static String SHOWRALLYPOINTMAIN="showRallyPointMain";//查看集合点
    public final static String ADDLOGFILE="addLogFile";//添加日志文件
    public final static String SELECTRECVPUSH="selectRecvPush";//选择是否接收推送
    public final static String SELECTRECVIMMESSAGE="selectRecvImMessage";//选择是否接收ＩＭ信息
    /**
     * The extra spaces before the identifier here and on later lines are only layout. They do not
     * affect the constant or its value.
     */
    public final static String  CLEARCHATHISTORYINPARTYMEMBER="clearChatHistoryInPartyMember";//清空派对成员聊天记录
    public final static String  AUDIOINPUTINSEARCH="audioInputInSearch";//搜索音频输入
    public final static String CLICKHOTWORDINSEARCH="clickHotWordInSearch";//搜索中点击热门词汇
    public final static String  CLICKALLCATEGORYINAROUND="clickAllCategoryInAround";//类型中点击全部分类
    public final static String CLICKCHANGELATLNGINRADAR="clickChangeLatLngInRadar";//雷达中点击改变定位
    public final static String  SELECTONECATEGORY="selectOneCategory";//类型中点击选择的某一分类
    public final static String ENTERLATESTACTIVITYDETAIL="enterLatestActivityDetail";//从最近访问中进入活动详情
    public final static String  WATCHSINAWEIBO="watchSinaWeibo";//查看新浪微博
    public final static String  WATCHTENCENTWEIBO="watchtencentWeibo";//查看腾讯微博
    public final static String  SEARCHADDRESSINHOTEL="searchAddressInHotel";//在酒店页面中搜索地址
    public final static String  SEARCHADDRESSINOTHER="searchAddressInOther";//在其它页面中搜索地址
    public final static String ENTERMAPWATCHMODE="enterMapWatchMode";//进入地图查看模式
    public final static String ENTERMAPPAGE="enterMapPage";//进入地图页面并统计
    public final static String  CLICKLATESTACTIVITYLIST="clickLatestActivityList";//点击最近访问
    public final static String  ENTERACITIVITYPAGE="enterAcitivityPage";//进入活动页面并统计
    public final static String  CLICKQUERYHOTELBYLATLNG="clickQueryHotelByLatLng";//点击按照经纬度查询酒店信息
    public final static String  CLICKQUERYHOTELBYCITY="clickQueryHotelByCity";//点击按照城市查询酒店信息
    public final static String  CLICKQUERYHOTELBYKEYWORD="clickQueryHotelByKeyWord";//点击按照关键词查询酒店信息
    public final static String  CLICKQUERYBYMAP="clickQueryByMap";//点击列表页 地图按钮
    public final static String  CLICKLISTBUTONINMAPOFAROUNDHOTEL="clickListButonInMapOfAroundHotel";//周边酒店地图中点击列表按钮
    public final static String  CLICKNOTICE="clickNotice";//点击侧滑中的通知
    public final static String  SETTING="setting";//设置
    public final static String ENTERRADARRESULTPAGE="enterRadarResultPage";//进入扫雷结果页面
    public final static String SETDARENDES="setDarenDes";//设置达人说描述字段
    public final static String CLICKPLACENAVI="clickPlaceNavi";//点击导航
    public final static String CLICKPLACESHARE="clickPlaceShare";//点击分享
    public final static String CLICKPLACEPHONE="clickPlacePhone";//点击座机电话
    public final static String CLICKPLACEINFO="clickPlaceInfo";//点击查看详情
    public final static String  CLICKPHOTODETAIL="clickPhotoDetail";//查看首页图片轮播
    public final static String  FAVORITEINMERCHANTDETAIL="favoriteinMerchantDetail";//在商家详情收藏
    public final static String  CLICKONACTIVITYDETAIL="clickOnActivityDetail";//在活动详情点击进入商家详情
    public final static String  WATCHBACKOFACTIVITYDETAIL="watchBackOfActivityDetail";//查看活动详情背面
    public final static String  STARTPARTYFROMMERCHANTDETAIL="startPartyFromMerchantDetail";//从商家详情组局
    public final static String CLICKLATESTACTIVITYINMAINMENU="clickLatestActivityInMainMenu";//主菜单点击最近访问
    public final static String ENTER7DAYHOMEPAGE="enter7DayHomePage";//进入7天页
    public final static String SEARCHFOODDAREN="searchFoodDaren";//在达人说中搜索美食达人历史记录
    public final static String CLICKFINDFOODDAREN="clickFindFoodDaren";//点击寻找美食达人
    public final static String CLICKRECOMMENDDISHINAROUND="clickRecommendDishInAround";//周边推荐页面点击美味推荐标签
    public final static String CLICKSEARCHINAROUND="clickSearchInAround";//周边推荐页面点击搜索标签，点击美食达人
    public final static String CLICKPARTYIN7DAYHOMEPAGE="clickPartyIn7DayHomePage";//7天首页中点击组局
    public final static String CLICKSEARCHIN7DAYHOMEPAGE="clickSearchIn7DayHomePage";//7天首页中点击搜索
    public final static String CLICKAROUNDFOODIN7DAYHOMEPAGE="clickAroundFoodIn7DayHomePage";//7天首页中点击美食达人
    public final static String CLICKMY7DAYIN7DAYHOMEPAGE="clickMy7DayIn7DayHomePage";//7天首页中点击我的7天
    public final static String CLICKAROUNDIN7DAYHOMEPAGE="clickAroundIn7DayHomePage";//7天首页中点击周边
    /**
     * The identifier writes CHECKIN as one word, while the value enterCheckInList capitalises the
     * I. Deriving the value from the identifier by changing case would give enterCheckinList,
     * which does not match.
     */
    public final static String ENTER_CHECKIN_LIST = "enterCheckInList";// 进入签到列表
    public final static String CLICKMYSDCOUPON = "clickMySDCoupon";//点击小点优惠券
    public final static String ENTER_CONTACT_LIST = "enterContactList";// 进入选择联系人列表
    public final static String CLICKMYSDPAYMANAGER ="clickmySDPayManager";// 点击我的小点 消费管理
    public final static String CLICKBOOKMANAGER ="clickBookManager";// 点击我的小点 预定管理

    /**
     * The four constants in this block are in alphabetical order by identifier. Inserting new ones
     * in order keeps the block easy to scan.
     */
    public final static String CLICKMYFOOTPRINT = "clickMyFootPrint";//点击足迹
    public final static String CLICKMYINFO = "clickMyInfo";//点击我的信息
    public final static String CLICKMYLIKE = "clickMyLike";//点击我的喜欢
    public final static String CLICKMYSD = "clickMySD";//点击小点

    public final static String CLICKPERSONHEADIMAGE = "clickPersonHeadImage";//点击头像
    public final static String CLICKPERSONDETAILCHAT = "clickPersonDetailChat";//点击成员聊聊
    public final static String CLICKPERSONDETAILSETTING = "clickPersonDetailSetting";//点击成员信息设置按钮

    /**
     * From here to the end, the identifiers run in alphabetical order, from CLICKACTIVITYDETAIL to
     * SHOWMYHOTELLIST. A new constant placed in sequence keeps that order intact.
     */
    public final static String CLICKACTIVITYDETAIL = "clickActivityDetail";//点击活动详情
    public final static String CLICKAROUNDADDPLACE = "clickAroundAddPlace";//周边页面点击添加地点
    public final static String CLICKAROUNDCHANGEPOSITION = "clickAroundChangePosition";//周边页面切换定位
    public final static String CLICKAROUNDCHECKCOMMENT = "clickAroundCheckComment";//周边页面查看点评
    public final static String CLICKAROUNDCHECKIN = "clickAroundCheckIn";//周边页面签到
    /**
     * This value and clickAroundOnReservationDetail on the next line both describe tapping the
     * surroundings from a booking detail page. They remain two separate tokens and have to be
     * matched separately.
     */
    public final static String CLICKAROUNDINBOOKDETAIL = "clickAroundInBookDetail";//预订详情中点击周边
    public final static String CLICKAROUNDONRESERVATIONDETAIL = "clickAroundOnReservationDetail";//预订详情页点击周边
    public final static String CLICKAROUNDTYPE = "clickAroundType";//周边页面点击类型
    public final static String CLICKFAVORITESHOTEL = "clickFavoritesHotel";//点击收藏的酒店
    public final static String CLICKHOTELDETAILTAB = "clickHotelDetailTab";//酒店详情点击标签页
    public final static String CLICKHOTELLISTTAB = "clickHotelListTab";//酒店列表点击标签页
    public final static String CLICKONEINMYHOTEL = "clickOneInMyHotel";//我的酒店中点击某一项
    public final static String CLICKPLACELISTINACTIVITYDETAIL = "clickPlaceListInActivityDetail";//活动详情中点击商家列表
    public final static String CLICKRALLYPOINTNEARUSER = "clickrallypointnearuser";//点击用户附近的集合点
    public final static String CLICKRECOMMENDINPLACEDETAIL = "clickRecommendInPlaceDetail";//商家详情点击推荐
    public final static String ENTERFOOTPRINTPAGE = "enterFootprintPage";//进入足迹页面
    public final static String ENTERPARTYLIST = "enterPartyList";//进入派对列表
    /**
     * The digit 5 is part of the value exitLoginAfter5ErrPassword. The text must contain that
     * character and does not encode a count that code could vary.
     */
    public final static String EXITLOGINAFTER5ERRPASSWORD = "exitLoginAfter5ErrPassword";//密码错误5次后退出登录
    public final static String RELOCATIONINPLACELIST = "reLocationInPlaceList";//商家列表重新定位
    public final static String SHARETOWEIXININPLACEDETAIL = "shareToWeixinInPlaceDetail";//商家详情分享到微信
    public final static String SHOWMYHOTELLIST = "ShowMyHotelList";//查看我的酒店列表

}
