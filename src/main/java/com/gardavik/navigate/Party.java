/*
 * Holds the party room list screen's class name as a string constant.
 */
package com.gardavik.navigate;

/**
 * 派对房间列表
 *
 */

public class Party {

    public final static String PartyListActivity = "com.gardavik.im.ui.PartyListActivity";

}
