/*
 * Serializable page of list results: the items as IPageList entries; paging data such as total,
 * size, index, totalPageCount and the isMore flag; an error code and message; tips; a Cover; and
 * several counters. Callers fill the items either with setList, which replaces the whole list, or
 * with addList, which appends one item and creates the list on first use. Every other member is a
 * plain accessor with no checks, and the int fields are 0 and the object fields null until set.
 */
package com.gardavik.model.page;

import com.gardavik.model.Cover;

import java.io.Serializable;
import java.util.ArrayList;

public class DXPage implements Serializable {
    private static final long serialVersionUID = -7755047787811645672L;
    private ArrayList<IPageList> lists; // 页结构
    private String lastUpdate;
    /**
     * Capitalised, unlike the other fields; setFirstUpdateTime assigns it without this, since the
     * parameter name differs in case.
     */
    private String FirstUpdateTime;
    private int total; // 总条数
    private int size;
    private int index; // 第几页
    private String errorMessage; // 错误信息
    private String errorCode;
    private boolean isMore; // 是否有下一页
    private String tips; // 提示
    private Cover cover;
    private int totalPageCount;
    private int friendMsgCount;
    private int nocommentCount;
    private String commentUserImage;

    public DXPage() {

    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the stored list itself, or null if neither setList nor addList has run yet.
     */
    public ArrayList<IPageList> getList() {
        return lists;
    }

    public void setList(ArrayList<IPageList> lists) {
        this.lists = lists;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Creates the list on first use, so a fresh page can take items without setList; after
     * setList(null), the next call starts a new empty list.
     */
    public void addList(IPageList pPageInfo) {
        if (lists == null) {
            lists = new ArrayList<IPageList>();
        }
        lists.add(pPageInfo);
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getFirstUpdateTime() {
        return FirstUpdateTime;
    }

    public void setFirstUpdateTime(String firstUpdateTime) {
        FirstUpdateTime = firstUpdateTime;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public boolean isPopDoor() {
        return isPopDoor;
    }

    public void setPopDoor(boolean isPopDoor) {
        this.isPopDoor = isPopDoor;
    }

    /**
     * Declared after its accessors, but as an instance field it behaves the same as one declared
     * at the top.
     */
    private boolean isPopDoor;
    /**
     * Set only through setNewListSize and not updated by addList, so it can differ from the list's
     * actual size.
     */
    private int newListSize = 0;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public int getFriendMsgCount() {
        return friendMsgCount;
    }

    public void setFriendMsgCount(int friendMsgCount) {
        this.friendMsgCount = friendMsgCount;
    }

    public int getNocommentCount() {
        return nocommentCount;
    }

    public void setNocommentCount(int nocommentCount) {
        this.nocommentCount = nocommentCount;
    }

    public String getCommentUserImage() {
        return commentUserImage;
    }

    public void setCommentUserImage(String commentUserImage) {
        this.commentUserImage = commentUserImage;
    }

    public int getNewListSize() {
        return newListSize;
    }

    public void setNewListSize(int newListSize) {
        this.newListSize = newListSize;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
