package com.gardavik.util.listener;

/**
 * 分享绑定监听器。
 * <p/>
 * <p/>
 * 该监听器用于告知外界绑定操作执行完成。
 */
public interface IShareBindOnFinishListener {

    /**
     * 绑定结束。
     */
    public void onBindFinish();
}
