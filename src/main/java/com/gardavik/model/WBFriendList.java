/*
 * Serializable holder for a friend total, a list of WBFriend entries and an invite string.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WBFriendList implements Serializable {
    private static final long serialVersionUID = 8714320578220667005L;
    /**
     * Kept apart from the list and never compared with its size, so the two can differ.
     */
    private int totalFriend;
    private ArrayList<WBFriend> listWBFriend;
    private String invite;

    public int getTotalFriend() {
        return totalFriend;
    }

    public void setTotalFriend(int totalFriend) {
        this.totalFriend = totalFriend;
    }

    public ArrayList<WBFriend> getListWBFriend() {
        return listWBFriend;
    }

    public void setListWBFriend(ArrayList<WBFriend> listWBFriend) {
        this.listWBFriend = listWBFriend;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

}
