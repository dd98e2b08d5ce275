/*
 * Friend screen class names; none falls under an allPackage prefix, so each passes isStart only
 * through its exact whiteList entry.
 */
package com.gardavik.navigate;

public class IM {

    public final static String FindFriendActivity = "com.gardavik.ui.friend.FindFriendActivity";
    public final static String FriendActivity = "com.gardavik.ui.friend.FriendActivity";
    public final static String FriendsCircleActivity = "com.gardavik.ui.friend.FriendsCircleActivity";
}
