/*
 * Keeps the current friend list in memory behind a shared instance created on first use, and
 * mirrors it to the file cache. The constructor loads the cached list, init replaces the list and
 * writes it back, and lookups scan the list by JID.
 */
package com.gardavik.model;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.IMUtils;
import com.gardavik.util.cache.FileCacheUtils;

import java.util.ArrayList;

public class FriendManager {

	private static FriendManager friendManager = null;

	private ArrayList<Friend> friendList;

	public FriendManager() {
		friendList = readFriendList();
		if (null == friendList) {
			friendList = new ArrayList<Friend>();
		}
	}

	public static FriendManager getInstance() {
		if (null == friendManager) {
			friendManager = new FriendManager();
		}
		return friendManager;
	}

	public void clear() {
		friendList.clear();
	}

	public void init(FriendListbyDXMemberID temp) {
		if (null != temp) {
			ArrayList<Friend> mf = temp.getListFriend();
			// Installs the list on the shared instance, not on this object.
			FriendManager.getInstance().init(mf);
		}
	}

	public void init(ArrayList<Friend> arrayList) {
		if (null == arrayList) {
			arrayList = new ArrayList<Friend>();
		}
		// Empties the old list in place first, so callers still holding it from getFriendList see
		// it become empty.
		if (arrayList != this.friendList) {
			clear();
		}
		this.friendList = arrayList;
		dataChange();
	}

	public Friend getFriend(String jid) {
		for (Friend f : friendList) {
			if (IMUtils.equalsJID(f.getJID(), jid)) {
				return f;
			}
		}
		return null;
	}

	public int getCount() {
		int count = 0;
		if (null != friendList) {
			count = friendList.size();
		}
		if (DXLogUtil.DEBUG) {
			DXLogUtil.s("好友人数：：" + count);
		}
		return count;
	}

	public ArrayList<Friend> getFriendList() {
		return friendList;
	}

	public void writeFriendList(ArrayList<Friend> temp) {
		FileCacheUtils.writeFriend(temp);
	}

	public ArrayList<Friend> readFriendList() {
		return FileCacheUtils.readFriend();
	}

	private void dataChange() {
		writeFriendList(friendList);
	}

	public String getRemarkNick(String jID) {
		Friend f = getFriend(jID);
		if (f != null) {
			return f.getIMNick();
		}
		// Falls back to the JID itself when no friend matches.
		return jID;
	}

	/**
	 * The next getInstance call builds a fresh manager, which reloads the list from the file
	 * cache.
	 */
	public static void destroy() {
		FriendManager.friendManager = null;
	}

}
