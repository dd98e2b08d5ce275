/*
 * Gates module-to-module launches by component name. Each start or stop method first asks isStart
 * whether the target is allowed, then fills or creates an Intent, sets the class by name and
 * passes it to the Android Context. isStart accepts an exact whiteList entry first; otherwise it
 * returns the isOpen flag of the first allPackage prefix the name starts with, and it refuses
 * anything else. Targets are plain strings, so no class from another module is referenced, and a
 * refused target is dropped without any error.
 */
package com.gardavik.navigate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardavik.util.DXLogUtil;

/**
 * 模块间跳转的开关类：所有跳转都经过此类，根据白名单和包名对应的开关决定是否执行跳转。
 * <p>
 * 此类不引用其他模块的class，组件名均以文本形式给出。
 * <p>
 * 开始的命名方式为start，停止的命名方式为stop。
 * <p>
 * 沿用android的参数形式：上下文，组件名字，参数（可能有也可能没有）。
 */

public class ActivityNavigate {
    /**
     * 用户模块
     */
    public final static boolean user = true;
    /**
     * 特权模块
     */
    public final static boolean privilege = true;
    /**
     * 附近模块
     */
    public final static boolean periphery = true;
    /**
     * 其他模块
     */
    public final static boolean other = true;
    /**
     * 首页模块
     */
    public final static boolean home = true;

    /**
     * 主要包名
     */
    public static String mainPackage = "";
    /**
     * 所有需要控制的包名，只需要前段就行
     */
    private final static String[] allPackage = new String[]{"com.gardavik.ui.periphery", "com.gardavik.ui.user", "com.gardavik.ui.privilege", "com.gardavik.ui.other", "com.gardavik.ui.home"};

    /**
     * 设置白名单,需要手动添加，不能通过类引用添加
     */
    private final static String[] whiteList = new String[]{"com.gardavik.ui.friend.FriendsCircleActivity","com.gardavik.ui.friend.FriendActivity","com.gardavik.ui.friend.FindFriendActivity"};

    /**
     * 是否打开跳转，这里将对应#allPackage中的顺序
     */
    private final static boolean[] isOpen = new boolean[]{true, true, true, true, true};

    /**
     * 判断是否可以跳转
     */
    private static boolean isStart(String activityName) {

        if (DXLogUtil.DEBUG) {
            DXLogUtil.i("-----isStart-------" + activityName);
        }
        if (activityName != null) {
            // The whitelist is checked before the prefixes, so an exact entry passes even when its
            // package matches no prefix or a closed one.
            for (int i = 0; i < whiteList.length; i++) {
                if (activityName.equals(whiteList[i])) {
                    DXLogUtil.i("------isStart------" + whiteList[i]);
                    return true;
                }
            }
        }

        if (activityName != null) {
            for (int i = 0; i < allPackage.length; i++) {
                if (activityName.startsWith(allPackage[i])) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.i("------isStart------" + isOpen[i]);
                    }
                    // The first matching prefix decides, so isOpen[i] must stay aligned with
                    // allPackage[i]; for example com.gardavik.ui.user.DXLoginActivity matches
                    // index 1 and returns isOpen[1], which is true.
                    return isOpen[i];

                }
            }
        }

        // A null name, or one in neither list, is refused, and the caller's launch then does
        // nothing.
        return false;
    }

    /**
     * 跳转操作，（activity之间的跳转均由此方法实现）
     */
    public static void startActivity(Activity activity, String activityName, Intent intent) {
        if (isStart(activityName)) {
            // A null intent becomes an empty one; a supplied intent is changed in place by
            // setClassName.
            if (intent == null) {
                intent = new Intent();
            }
            // The Context overload of setClassName uses the caller's own package, so activityName
            // must be the full class name.
            intent.setClassName(activity, activityName);
            activity.startActivity(intent);
        }

    }

    /**
     * 跳转操作，（activity之间的跳转均由此方法实现）
     */
    public static void startActivity(Context activity, String activityName, Intent intent) {
        // A non-Activity Context needs FLAG_ACTIVITY_NEW_TASK on the intent to start an activity;
        // this method adds no flags.
        if (isStart(activityName)) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClassName(activity, activityName);
            activity.startActivity(intent);
        }

    }

    /**
     * 跳转操作，（activity之间的跳转均由此方法实现）
     */
    public static void startActivityForResult(Activity activity, String activityName, Intent intent, int requestCode) {
        // If isStart refuses, no activity starts and no result arrives for requestCode.
        if (isStart(activityName)) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClassName(activity, activityName);
            activity.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * 关闭服务
     */
    public static void stopService(Context context, String serviceName) {
        // Stopping uses the same gate as starting, so a refused name cannot be stopped here
        // either.
        if (isStart(serviceName)) {
            Intent stopService = new Intent();
            stopService.setClassName(context, serviceName);
            context.stopService(stopService);
        }
    }

    /**
     * 开启服务
     */
    public static void startService(Context context, String serviceName) {
        // Passes a null intent, which the three-argument overload replaces with an empty Intent.
        ActivityNavigate.startService(context, serviceName, null);
    }

    /**
     * 开启服务
     */
    public static void startService(Context context, String serviceName, Intent intent) {

        if (isStart(serviceName)) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClassName(context, serviceName);
            context.startService(intent);
        }
    }

    /**
     * 开启IM服务
     */
    public static void startIMService(Context context, String serviceName) {

        ActivityNavigate.startService(context, serviceName, null);
    }

    /**
     * 关闭IM服务
     */
    public static void stopIMService(Context context, String serviceName) {

        ActivityNavigate.stopService(context, serviceName);
    }
}
