/*
 * Maps distribution channels to int SID numbers, and the class holds only constants. Every value
 * is distinct, ranging from 1 to 1268 in no order, so a new channel needs an unused number. Some
 * channels get several numbers. Two fields with the same doc comment can still differ:
 * UNICOM_WO_619 is 619 while UNICOM_WOO_CUSTOM is 528. Because these are static final literals,
 * they are copied into reading classes when compiled, so changing a number needs those readers
 * rebuilt.
 */
package com.gardavik.constants;

/**
 * 定义SID渠道常量
 */
public class SIDCustomConstants {
    /**
     * Two numbers, 558 and 616, stand for the same named channel; an equality test against one
     * does not match the other.
     */
    public static final int JING_REN_CUSTOM = 558;
    public static final int JING_REN_CUSTOM_2 = 616;
    /** 定制的渠道号，华为渠道 */
    public static final int HUAWEI_CUSTOM = 569;
    /**
     * In these four fields the suffix of the name equals the value, as with 124 and 64, while the
     * unsuffixed field above holds 569.
     */
    public static final int HUAWEI_CUSTOM_124 = 124;
    public static final int HUAWEI_CUSTOM_64 = 64;
    public static final int HUAWEI_CUSTOM_532 = 532;
    public static final int HUAWEI_CUSTOM_574 = 574;
    /** 定制的渠道号，联通沃商店 */
    public static final int UNICOM_WO_619 = 619;
    /** 定制的渠道号，联想西湖渠道 */
    public static final int LENOVO_XIHU_CUSTOM = 568;

    /** 定制的渠道号，迅雷 */
    public static final int XUNLEI_CUSTOM = 566;

    /** 定制的渠道号，联想乐手机 */
    public static final int LENOVO_LEPHONE_CUSTOM = 571;
    /** 定制的渠道号，联想乐Pad ST530 */
    public static final int LENOVO_530 = 530;
    /** 定制的渠道号，联想乐Pad ST575 */
    public static final int LENOVO_LEPAD_CUSTOM_575 = 575;
    /** 定制的渠道号，联想乐Pad ST576 */
    public static final int LENOVO_LEPAD_CUSTOM_576 = 576;
    /** 定制的渠道号，联想乐Pad ST577 */
    public static final int LENOVO_LEPAD_CUSTOM_577 = 577;
    /** 定制的渠道号，联想乐Pad ST578 */
    public static final int LENOVO_LEPAD_CUSTOM_578 = 578;
    /** 定制的渠道号，联想乐Pad ST579 */
    public static final int LENOVO_LEPAD_CUSTOM_579 = 579;
    /** 定制的渠道号，摩托罗拉 */
    public static final int MOTO_CUSTOM = 542;

    /**
     * 定制的渠道号，移动合作基地3.0
     */
    public static final int MOBILE_G3_CUSTOM = 545;

    /**
     * 定制的渠道号，三星渠道
     */
    public static final int SAMSUNG_CUSTOM = 544;

    /**
     * 定制的渠道号，电信天翼
     */
    public static final int TELECOM_TIANYI_CUSTOM = 547;

    /**
     * 定制的渠道号，联通沃商店
     */
    public static final int UNICOM_WOO_CUSTOM = 528;

    /**
     * 电行TCL智能PAD
     */
    public static final int TCL_PAD_CUSTOM = 534;

    /**
     * 电行TCL智能因特网手机
     */
    public static final int TCL_INTERNET_PHONE_CUSTOM = 535;

    /**
     * BBG渠道
     */
    public static final int BBG_CUSTOM_67 = 67;


    /**
     * BBG渠道 2
     */
    public static final int BBG_CUSTOM_68 = 68;
    /**
     * BBG渠道 3
     */
    public static final int BBG_CUSTOM_69 = 69;
    /**
     * 离你定制
     */
    public static final int NEARME_CUSTOM = 573;
    /**
     * 7天酒店定制SID
     */
    public static final int TCL_7DSAYS_PAD_CUSTOM = 37;
    /**
     * Shares the doc comment above with the field set to 37 but holds 51, so the two remain
     * separate SIDs.
     */
    public static final int TCL_7DSAYS_INTERNET_PHONE_CUSTOM = 51;
    /**
     * 机锋渠道
     */
    public static final int JIFENG_1 = 1;
    /**
     * 机锋渠道
     */
    public static final int JIFENG_1009 = 1009;
    /**
     * 机锋渠道
     */
    public static final int JIFENG_501 = 501;
    /**
     * 与91合作
     */
    public static final int MARKET91_264 = 264;
    /**
     * 91市场
     */
    public static final int MARKET91_1268 = 1268;

    /**
     * 沃平板
     */
    public static final int UNICOM_WOO_COMMUNITY_CUSTOM = 546;

    /**
     * 摩托罗拉软件
     */
    public static final int MOTO_549 = 549;
    /**
     * 摩托罗拉
     */
    public static final int MOTO_522 = 522;
    /**
     * 摩托罗拉机器
     */
    public static final int MOTO_44 = 44;
    /**
     * 摩托罗拉
     */
    public static final int MOTO_21 = 21;


}
