/*
 * Records one order as six public string fields, set by the constructor and serialized in a
 * compact custom format.
 */
package com.gardavik.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Order implements Serializable{

	private static final long serialVersionUID = -8641962581047647217L;
	/**
	 * The fields are public and not final, so callers may change them directly after construction.
	 */
	public String orderId;
	public String branch;
	public String startDate;
	public String endDate;
	public String state;
	public String isCancelable;
	
	public Order(String orderId, String branch, String startDate,
			String endDate, String state, String isCancelable) {
		super();
		this.orderId = orderId;
		this.branch = branch;
		this.startDate = startDate;
		this.endDate = endDate;
		this.state = state;
		this.isCancelable = isCancelable;
	}
	
	/**
	 * Writes the six fields in a fixed order that readObject must match. writeUTF rejects null and
	 * text over 65535 encoded bytes, so every field needs a value within that size before
	 * serializing.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeUTF(orderId);
		out.writeUTF(branch);
		out.writeUTF(startDate);
		out.writeUTF(endDate);
		out.writeUTF(state);
		out.writeUTF(isCancelable);
	}
	 
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		this.orderId = in.readUTF();
		this.branch = in.readUTF();
		this.startDate = in.readUTF();
		this.endDate = in.readUTF();
		this.state = in.readUTF();
		this.isCancelable = in.readUTF();
	}

}
