/*
 * Describes one tab before it is drawn: an id, a title string, whether it has focus and whether it
 * is visible, plus either a content View or a BaseAdapter with an optional header View. The four
 * constructors cover these shapes: which of contentView or adapter gets filled depends on the
 * constructor chosen, and the other stays null. Among the constructors, only the two adapter ones
 * set isListView, taking it from their pStatus argument.
 */
package com.gardavik.model;

import android.view.View;
import android.widget.BaseAdapter;

public class TabTitleMode {

    private int id;
    private String moreTitle;
    private boolean isFocus; // 是否是焦点
    private View contentView;
    /**
     * Starts true, so the two constructors that take no visibility argument give a visible tab.
     */
    private boolean isVisible = true; // 是否可见  
    private boolean isListView = false; // 是不是ListView
    private BaseAdapter adapter;
    private View headView;

    /**
     * Leaves isVisible true, isListView false, and adapter and headView null.
     */
    public TabTitleMode(int pId, String pMoreTitle, boolean pIsFocus, View pContentView) {
        id = pId;
        moreTitle = pMoreTitle;
        isFocus = pIsFocus;
        contentView = pContentView;
    }
    
    public TabTitleMode(int pId, String pMoreTitle, boolean pIsFocus, View pContentView, boolean pIsVisible) {
        id = pId;
        moreTitle = pMoreTitle;
        isFocus = pIsFocus;
        contentView = pContentView;
        isVisible = pIsVisible;
    }

    /**
     * Sets no content View; pStatus goes straight into isListView, and headView stays null.
     */
    public TabTitleMode(int pId, String pMoreTitle, boolean pIsFocus, BaseAdapter pAdapter, boolean pIsVisible, boolean pStatus) {
        id = pId;
        moreTitle = pMoreTitle;
        isFocus = pIsFocus;
        isVisible = pIsVisible;
        isListView = pStatus;
        adapter = pAdapter;
    }

    public TabTitleMode(int pId, String pMoreTitle, boolean pIsFocus, BaseAdapter pAdapter, boolean pIsVisible, boolean pStatus, View pHeadView) {
        id = pId;
        moreTitle = pMoreTitle;
        isFocus = pIsFocus;
        isVisible = pIsVisible;
        isListView = pStatus;
        adapter = pAdapter;
        headView = pHeadView;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isListView() {
        return isListView;
    }

    public void setListView(boolean isListView) {
        this.isListView = isListView;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public View getHeadView() {
        return headView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

}
