/*
 * Holds the periphery module's screen class names as string constants; all start with
 * com.gardavik.ui.periphery, so ActivityNavigate.isStart admits them through isOpen[0], the first
 * allPackage entry.
 */
package com.gardavik.navigate;

/**
 * 附近模块
 *
 */
public class Periphery {

    /**
     * Values are full class names, passed unchanged to Intent.setClassName.
     */
    public final static String RegistrationActivity = "com.gardavik.ui.periphery.RegistrationActivity";
    /**
     * 带刀地图列表
     */
    public final static String DXDealerListActivity = "com.gardavik.ui.periphery.DXDealerListActivity";
    /**
     * 带刀人介绍
     */
    public final static String DXDealerDescribeActivity = "com.gardavik.ui.periphery.DXDealerDescribeActivity";

    /**
     * 签到记录
     */
    public final static String DXSignRecordActivity = "com.gardavik.ui.periphery.DXSignRecordActivity";

    /**
     * 附近搜索
     */
    public final static String NSearchActivity = "com.gardavik.ui.periphery.NSearchActivity";

    /**
     * 设置地址
     */
    public final static String SetLocationActivity = "com.gardavik.ui.periphery.SetLocationActivity";

    /**
     * 撰写评论
     */
    public final static String SendCommentActivity = "com.gardavik.ui.periphery.SendCommentActivity";
}
