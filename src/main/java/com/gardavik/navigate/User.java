package com.gardavik.navigate;

/**
 * 用户模块
 *
 */
public class User {

    /**
     * 登录
     */
    public final static String DXLoginActivity = "com.gardavik.ui.user.DXLoginActivity";

    /**
     * 忘记密码
     */
    public final static String RetrievePasswordActivity = "com.gardavik.ui.user.RetrievePasswordActivity";

}
