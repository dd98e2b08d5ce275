/*
 * Carries one voucher-type entry, with id, name, amount, description, priority and an availability
 * flag with its explanation text, and flattens it into an Android Parcel so it can pass between
 * components. writeToParcel and CREATOR must agree field by field: seven strings are written and
 * read back in the same order.
 */
package com.gardavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DXListCash implements Parcelable{
	private String cashTypeID;//代金券类型ID
	private String name;
	private String amount;
	private String description;
	private String priority;
	private boolean isAvailable;
	private String isAvailableDescription;
	public String getCashTypeID() {
		return cashTypeID;
	}
	public void setCashTypeID(String cashTypeID) {
		this.cashTypeID = cashTypeID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public boolean isAvailable() {
		return isAvailable;
	}
	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}
	public String getIsAvailableDescription() {
		return isAvailableDescription;
	}
	public void setIsAvailableDescription(String isAvailableDescription) {
		this.isAvailableDescription = isAvailableDescription;
	}
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are needed.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in createFromParcel exactly; a swapped pair would
		// put values into the wrong fields.
		dest.writeString(this.cashTypeID);
		dest.writeString(this.name);
		dest.writeString(this.amount);
		dest.writeString(this.description);
		dest.writeString(this.priority);
		// The flag travels as the text "true" or "false".
		dest.writeString(isAvailable + "");
		dest.writeString(this.isAvailableDescription);
	}
	
	/**
	 * Android looks up this public static field by the name CREATOR to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<DXListCash> CREATOR=new Parcelable.Creator<DXListCash>() {
		@Override
		public DXListCash createFromParcel(Parcel source) {
			DXListCash cash = new DXListCash();
			cash.cashTypeID = source.readString();
			cash.name = source.readString();
			cash.amount = source.readString();
			cash.description = source.readString();
			cash.priority = source.readString();
			// parseBoolean treats any text other than "true" (case ignored), null included, as
			// false.
			cash.isAvailable = Boolean.parseBoolean(source.readString());
			cash.isAvailableDescription = source.readString();
			return cash;
		}

		@Override
		public DXListCash[] newArray(int size) {
			return new DXListCash[size];
		}
	};
	
}
