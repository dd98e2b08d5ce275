/*
 * Holds string constants: the FROM_ values name screens, dialogs or other sources, and the KEY_
 * values are key strings. A string constant is identified by its value, so two constants with
 * equal values could not be told apart wherever they are compared.
 */
package com.gardavik.constants;

/**
 * Every member is a public static final String initialised with a literal, so it is a compile-time
 * constant inlined into the classes that use it. Changing a value therefore needs those classes
 * recompiled.
 */
public class ActivityFromConstants
{
    // 从主界面
    public static final String FROM_MAIN = "MainActivity";

    /**
     * Values are matched exactly, case included: FROM_HOMEPAGE is lowercase "homepage",
     * FROM_FRIEND is "Friend" and FROM_COLLECT is "Collect", while FROM_MAIN is "MainActivity".
     */
    public static final String FROM_MUC_ACTIVITY = "MucActivity";
    
    // 从主界面进入通知
    public static final String FROM_NOTICE_MAIN = "MainActivityToNotice";
    
    // 从搜索结果页
    public static final String FROM_SEARCHRESULTACTIVITY = "SearchResultActivity";
    
    // 从扫一扫页
    public static final String FROM_SCANRESULTACTIVITY = "ScanResultActivity";
    
    // 从菜单页
    public static final String FROM_MENU = "MenuActivity";
    
    // 从周边页
    public static final String FROM_AROUNDSEARCHACTIVITY = "AroundSearchActivity";
    
    // 从酒店页面
    public static final String FROM_HOTELTAB = "HotelTabActivity";
    
    // 从活动列表页面
    public static final String FROM_PARTYLIST_ACTIVITY = "PartyListActivity";
    
    // 从首页页面
    public static final String FROM_HOMEPAGE = "homepage";
    
    // 从酒店详情页面
    public static final String FROM_HOTEL_DETAIL = "HotelDetailActivity";
    
    // 从酒店推荐对话框
    public static final String FROM_HOTEL_RECOMMEND = "HotelRecommendDialog";
    
    // 刷新定位失败页面
    public static final String FROM_REFRESHLOCATIONFAILUREACTIVITY = "RefreshLocationFailureActivity";
    
    // 注册页面
    public static final String FROM_REGISTER = "DXRegisterActivity";
    
    // 关于页面
    public static final String FROM_ABOUT = "AboutActivity";
    
    // 商家描述页面
    public static final String FROM_DEALER_DESCRIBE = "DXDealerDescribeActivity";
    
    // 周边酒店页面
    public static final String FROM_HOTELSAROUND = "HotelsAround";
    
    // 从搜索页面
    public static final String FROM_NSEARCHACTIVITY = "NSearchActivity";
    
    // 从朋友圈页面
    public static final String FROM_FRIENDSCIRCLEACTIVITY = "FriendsCircleActivity";
    
    // 弹出附近门店提示框
    public static final String FROM_POPDOOR = "popDoorDialog";
    
    // 弹出通知提示框
    public static final String FROM_NOTIFICATION = "Notification";
    
    /**
     * The value equals the simple name of DXActivity, the base class that WXEntryActivity extends.
     */
    public static final String FROM_DXACTIVITY = "DXActivity";
    
    public static final String FROM_SAY_WHAT = "SayWhatActivity";
    
    // 从商家详情界面
    public static final String FROM_PLACE_DETAIL_ACTIVITY = "PlaceDetailActivity";
    
    // 从我的七美界面
    public static final String FROM_MY_SEVEN = "MySevenActivity";
    
    // 从会员页面
    public static final String FROM_MEMBER_ACTIVITY = "MemberActivity";
    
    // 从订单详情界面
    public static final String FROM_ORDER_DETAIL = "OrderDetailActivity";
    
    /**
     * The value is "IM_PLACE_ID", not the constant's name; KEY_IM_CHAT_THAT likewise holds
     * "IM_CHAT_THAT_SIDE", while the other two KEY_ constants hold their own names.
     */
    public static final String KEY_IM_PLACE_MINI = "IM_PLACE_ID";
    
    public static final String KEY_IM_PLACE_MINI_RELAY = "KEY_IM_PLACE_MINI_RELAY";
    
    public static final String KEY_IM_CHAT_THAT = "IM_CHAT_THAT_SIDE";
    
    public static final String KEY_IM_READY_SEND_MESSAGE = "KEY_IM_READY_SEND_MESSAGE";
    
    // 从分店界面
    public static final String FROM_SUB_HOTEL = "SubHotelActivity";
    
    // 从支付界面
    public static final String FROM_PAYMENTACTIVITY = "PaymentActivity";
    
    // 从注册界面
    public static final String FROM_REGISTRATIONACTIVITY = "RegistrationActivity";
    
    // 从我的足迹详情页面
    public static final String FROM_MYFOOTMARKITEMACTIVITY = "MyFootmarkItemActivity";
    
    // 从足迹列表页面
    public static final String FROM_FOOTMARK_LIST = "FootmarkListActivity";
    
    // 从预订成功页面
    public static final String FROM_BOOK_SUCCESS = "BookSuccessActivity";
    
    // 从好友页面
    public static final String FROM_FRIEND = "Friend";
    
    // 从收藏页面
    public static final String FROM_COLLECT = "Collect";
    
    // 从申请返现页面
    public static final String FROM_ApplyForCashBack = "ApplyForCashBack";
    
    /**
     * The value equals the simple name of the NineGridHome activity class.
     */
    public static final String FROM_NINEGRIDHOME ="NineGridHome";
}
