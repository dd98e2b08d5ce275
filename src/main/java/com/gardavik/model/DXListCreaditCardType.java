/*
 * Holds one card type's id and name plus text flags that say which details (CVV, holder name,
 * certificate type and number) must be filled in and whether direct pay can be opened. It is a
 * plain getter and setter holder with no logic.
 */
package com.gardavik.model;

public class DXListCreaditCardType {
	
	/**
	 * Every field is text and null until set.
	 */
	private String cardTypeID;
	private String cardTypeName;
	private String fillCVV;
	private String fillName;
	private String fillCertType;
	private String fillCertNumber;
	private String canOpenDirectPay;
	
	public String getCardTypeID() {
		return cardTypeID;
	}
	
	public void setCardTypeID(String cardTypeID) {
		this.cardTypeID = cardTypeID;
	}
	
	public String getCardTypeName() {
		return cardTypeName;
	}
	
	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}
	
	public String getFillCVV() {
		return fillCVV;
	}
	
	public void setFillCVV(String fillCVV) {
		this.fillCVV = fillCVV;
	}
	
	public String getFillName() {
		return fillName;
	}
	
	public void setFillName(String fillName) {
		this.fillName = fillName;
	}

	public String getFillCertType() {
		return fillCertType;
	}

	public void setFillCertType(String fillCertType) {
		this.fillCertType = fillCertType;
	}

	public String getFillCertNumber() {
		return fillCertNumber;
	}

	public void setFillCertNumber(String fillCertNumber) {
		this.fillCertNumber = fillCertNumber;
	}

	public String getCanOpenDirectPay() {
		return canOpenDirectPay;
	}

	public void setCanOpenDirectPay(String canOpenDirectPay) {
		this.canOpenDirectPay = canOpenDirectPay;
	}
}
