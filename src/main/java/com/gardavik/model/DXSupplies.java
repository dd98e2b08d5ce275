/*
 * Describes one supply item with text fields for prices, quantity and package type plus two flags
 * and room type ids. It can cross Android component boundaries through Parcelable as well as go
 * through Java serialization. writeToParcel and CREATOR.createFromParcel form a matched pair: they
 * write and read the same eleven values in the same order. Any field that is added or moved must
 * change in both at the same position.
 */
package com.gardavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DXSupplies implements Parcelable, Serializable {

	private static final long serialVersionUID = 8427940305582674810L;

	private String id;
	private String name;
	private String unit;
	private String receptionPrice;
	private String webPrice;
	private String info;
	private String quantity;
	private String packageType;
	private boolean isLast;

	private String[] listRoomTypeId;
	private boolean isDisplay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getReceptionPrice() {
		return receptionPrice;
	}

	public void setReceptionPrice(String receptionPrice) {
		this.receptionPrice = receptionPrice;
	}

	public String getWebPrice() {
		return webPrice;
	}

	public void setWebPrice(String webPrice) {
		this.webPrice = webPrice;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public boolean isLast() {
		return isLast;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	public String[] getListRoomTypeId() {
		return listRoomTypeId;
	}

	public void setListRoomTypeId(String[] listRoomTypeId) {
		this.listRoomTypeId = listRoomTypeId;
	}

	public boolean isDisplay() {
		return isDisplay;
	}

	public void setDisplay(boolean isDisplay) {
		this.isDisplay = isDisplay;
	}

	@Override
	public int describeContents() {
		// 0 declares no special contents, such as file descriptors, in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(unit);
		dest.writeString(receptionPrice);
		dest.writeString(webPrice);
		dest.writeString(info);
		dest.writeString(quantity);
		dest.writeString(packageType);
		// Booleans travel as the strings true or false built by concatenation and are restored by
		// Boolean.parseBoolean in createFromParcel; for example isLast true writes true, which
		// parses back to true.
		dest.writeString(isLast + "");
		dest.writeStringArray(listRoomTypeId);
		dest.writeString(isDisplay + "");
	}

	/**
	 * Android looks this field up by the exact name CREATOR, so it must stay public static final.
	 */
	public static final Parcelable.Creator<DXSupplies> CREATOR = new Creator<DXSupplies>() {

		@Override
		public DXSupplies[] newArray(int size) {
			// Returns an array of the given size with every slot null.
			return new DXSupplies[size];
		}

		@Override
		public DXSupplies createFromParcel(Parcel source) {
			// Reads must follow writeToParcel's order exactly; reading one value out of place
			// would shift every later field.
			DXSupplies dxSupplies = new DXSupplies();
			dxSupplies.setId(source.readString());
			dxSupplies.setName(source.readString());
			dxSupplies.setUnit(source.readString());
			dxSupplies.setReceptionPrice(source.readString());
			dxSupplies.setWebPrice(source.readString());
			dxSupplies.setInfo(source.readString());
			dxSupplies.setQuantity(source.readString());
			dxSupplies.setPackageType(source.readString());
			dxSupplies.setLast(Boolean.parseBoolean(source.readString()));
			dxSupplies.setListRoomTypeId(source.createStringArray());
			dxSupplies.setDisplay(Boolean.parseBoolean(source.readString()));
			return dxSupplies;
		}
	};
}
