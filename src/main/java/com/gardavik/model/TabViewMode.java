/*
 * Holds the live widgets and state of one drawn tab: its title TextView, an underline View, a
 * focus flag, the content View or a BaseAdapter with a header View, a LinearLayout, and two
 * Drawables for the normal and the focused background. It has only the default no-argument
 * constructor, so every field is filled by setters, and any left unset stays null, or false for
 * the flags.
 */
package com.gardavik.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabViewMode {

    private TextView title;
    private View lineView; // 底标
    private boolean isFocus; // 是否是焦点
    private View contentView;
    private LinearLayout buttonLayout;
    /**
     * Both backgrounds start null explicitly, which is the same as the default. The accessors for
     * the first keep the spelling tabBackgruond, and callers must use that name as written.
     */
    private Drawable tabBackgruond = null;
    private Drawable tabFocusBackground = null;
    private boolean isListView = false; // 是不是ListView
    private BaseAdapter adapter;
    private View headView;

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public View getLineView() {
        return lineView;
    }

    public void setLineView(View lineView) {
        this.lineView = lineView;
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

    public LinearLayout getButtonLayout() {
        return buttonLayout;
    }

    public void setButtonLayout(LinearLayout buttonLayout) {
        this.buttonLayout = buttonLayout;
    }

    public Drawable getTabBackgruond() {
        return tabBackgruond;
    }

    public void setTabBackgruond(Drawable tabBackgruond) {
        this.tabBackgruond = tabBackgruond;
    }

    public Drawable getTabFocusBackground() {
        return tabFocusBackground;
    }

    public void setTabFocusBackground(Drawable tabFocusBackground) {
        this.tabFocusBackground = tabFocusBackground;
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
