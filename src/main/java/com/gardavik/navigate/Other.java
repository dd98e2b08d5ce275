package com.gardavik.navigate;

/**
 * 用于管理其他模块的类名
 *
 */
public class Other {
    /**
     * 最新活动列表
     */
    public final static String LatestActivity = "com.gardavik.ui.other.LatestActivity";
    /**
     * 关于
     */
    public final static String AboutActivity = "com.gardavik.ui.other.AboutActivity";
    /**
     * 帮助与反馈
     */
    public final static String DXFeedbackActivity = "com.gardavik.ui.other.DXFeedbackActivity";
}
