/*
 * Serializable pair of a content string and a DXPage, so a page of results travels with its text;
 * both stay null until set.
 */
package com.gardavik.model;

import com.gardavik.model.page.DXPage;

import java.io.Serializable;

public class SdMemberListByCheckIn implements Serializable {

    private static final long serialVersionUID = 120291318534034372L;
    private String content;
    private DXPage page;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DXPage getPage() {
        return page;
    }

    public void setPage(DXPage page) {
        this.page = page;
    }

}
