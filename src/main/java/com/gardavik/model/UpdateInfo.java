/*
 * Serializable record of an app update: a mode number, a prompt text and an update URL, all given
 * at construction and changeable through setters.
 */
package com.gardavik.model;

import java.io.Serializable;

/**
 * 手机更新信息
 */
public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 2253924162073193885L;
    /**
     * These initializers run before the constructor body, which then overwrites all three fields,
     * so a null prompt or URL passed in stays null.
     */
    private int updateMode = 0;
    private String updatePrompt = "";
    private String updateUrl = "";

    /**
     * No no-argument constructor exists, so every instance must be given all three values up
     * front.
     */
    public UpdateInfo(int pUpdateMode, String pUpdatePrompt, String pUpdateUrl) {
        updateMode = pUpdateMode;
        updatePrompt = pUpdatePrompt;
        updateUrl = pUpdateUrl;
    }

    /**
     * @return 更新方式
     */
    public int getUpdateMode() {
        return updateMode;
    }

    /**
     * @param updateMode 更新方式
     */
    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    /**
     * @return 更新提示.
     */
    public String getUpdatePrompt() {
        return updatePrompt;
    }

    /**
     * @param updatePrompt 更新提示
     */
    public void setUpdatePrompt(String updatePrompt) {
        this.updatePrompt = updatePrompt;
    }

    /**
     * @return 更新URL
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * @param updateUrl 更新URL
     */
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

}
