/*
 * Holds a single counter, newSSPRespCount, which stays at zero until set.
 */
package com.gardavik.model;

public class NotifyBox {

	private int newSSPRespCount;
	
	public int getNewSSPRespCount() {
		return newSSPRespCount;
	}

	public void setNewSSPRespCount(int newSSPRespCount) {
		this.newSSPRespCount = newSSPRespCount;
	}
}
