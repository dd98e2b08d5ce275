/*
 * Holds byte counters for one named API as plain mutable fields. Nothing here derives the total
 * fields from the send and receive counts, so callers must set each one themselves.
 */
package com.gardavik.model;

public class APITrafficStats {

	private String apiName;
	private long sendBytes;
	private long receiverBytes;
	/**
	 * Stored separately from sendBytes and receiverBytes, so changing either counter leaves this
	 * value as it was.
	 */
	private long apiTotalByte;
	private long totoalTrafficStats;
	
	public String getApiName() {
		return apiName;
	}
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}
	public long getSendBytes() {
		return sendBytes;
	}
	public void setSendBytes(long sendBytes) {
		this.sendBytes = sendBytes;
	}
	public long getReceiverBytes() {
		return receiverBytes;
	}
	public void setReceiverBytes(long receiverBytes) {
		this.receiverBytes = receiverBytes;
	}
	public long getApiTotalByte() {
		return apiTotalByte;
	}
	public void setApiTotalByte(long apiTotalByte) {
		this.apiTotalByte = apiTotalByte;
	}
	public long getTotoalTrafficStats() {
		return totoalTrafficStats;
	}
	public void setTotoalTrafficStats(long totoalTrafficStats) {
		this.totoalTrafficStats = totoalTrafficStats;
	}
	

}
