package com.gardavik.navigate;

/**
 * 特权模块
 *
 */
public class Privilege {

    /**
     * 专属特权
     */
    public final static String PrivilegeActivity = "com.gardavik.ui.privilege.PrivilegeActivity";

    /**
     * 专属地图
     */
    public final static String PrivalegeDeTailMapActivity = "com.gardavik.ui.privilege.PrivalegeDeTailMapActivity";

    /**
     * 我的收藏
     */
    public final static String FavoritesActivity = "com.gardavik.ui.privilege.FavoritesActivity";

}
