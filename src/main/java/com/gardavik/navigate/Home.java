/*
 * Holds the home module's screen class names as string constants, so other modules can name them
 * through ActivityNavigate without referencing their classes. All share the com.gardavik.ui.home
 * prefix, so isStart admits them according to isOpen[4], the home entry in allPackage.
 */
package com.gardavik.navigate;

/**
 * 首页模块
 *
 */
public class Home {
    /**
     * 我的收藏页面
     */

    public final static String CollectAndLastBrowseActivity = "com.gardavik.ui.home.CollectAndLastBrowseActivity";

    /**
     * Each value must equal the target class's fully qualified name exactly, because
     * ActivityNavigate hands it unchanged to Intent.setClassName.
     */
    public final static String MESSAGELISTACTIVITY = "com.gardavik.ui.home.MessageListActivity";
    /**
     * 我的勋章列表
     */
    public final static String DXMedalList = "com.gardavik.ui.home.DXMedalList";

    /**
     * 个人设置
     */
    public final static String SettingActivity = "com.gardavik.ui.home.SettingActivity";

    /**
     * 获取第三方账号
     */
    public final static String Get3rdPartAccountActivity = "com.gardavik.ui.home.Get3rdPartAccountActivity";

    public final static String ModifyHeadPortraitActivity = "com.gardavik.ui.home.ModifyHeadPortraitActivity";

    public final static String SynchronizingSettingActivity = "com.gardavik.ui.home.SynchronizingSettingActivity";
    //我的轨迹元素
    public final static String MYFOOTMARKITEMACTIVITY = "com.gardavik.ui.home.MyFootmarkItemActivity";
    
    
    public final static String DXSetPasswordActivity = "com.gardavik.ui.home.DXSetPasswordActivity";
    
    public final static String MyWalletActivity = "com.gardavik.ui.home.MyWalletActivity";

    public static final String ChangeMemberSignActivity = "com.gardavik.ui.home.ChangeMemberSignActivity";
    
    public final static String PersonDetailActivity="com.gardavik.ui.home.PersonDetailActivity";
    //我的酒店
    public final static String MyHotelActivity="com.gardavik.ui.home.MyHotelActivity";
    //我的勋章
    public final static String DXMedalActivity = "com.gardavik.ui.home.DXMedalActivity";
    //首次绑定手机号
    public final static String CompleteMemberInfoActivity = "com.gardavik.ui.home.CompleteMemberInfoActivity";
}
