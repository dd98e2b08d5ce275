/*
 * Describes one grid entry with four string fields. It can be built from a JSON object, from given
 * values, or empty, and it is serialized with a custom field-by-field format.
 */
package com.gardavik.model;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GridItem implements Serializable {

	private static final long serialVersionUID = -6216481095689021255L;

	public String name;

	public String image;

	public String type;

	public String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A null or empty json leaves every field null, and malformed JSON is caught and printed
	 * before any field is set, which also leaves them null. Missing keys become "" through
	 * optString, and isCacheData forces image to "" whatever the JSON holds.
	 */
	public GridItem(String json,boolean isCacheData) {
		super();
		boolean empty = TextUtils.isEmpty(json);
		try {
			if (!empty) {
				JSONObject o = new JSONObject(json);
				name = o.optString("name");
				if (isCacheData) {
					image = "";
				} else
					image = o.optString("image");
				type = o.optString("type");
				id = o.optString("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GridItem() {
		super();
	}

	public GridItem(String name, String image, String type, String id) {
		super();
		this.name = name;
		this.image = image;
		this.type = type;
		this.id = id;
	}

	/**
	 * Writes the four fields in a fixed order, and readObject must read them in the same order.
	 * writeUTF throws on text over 65535 encoded bytes, and null fields are written as empty
	 * strings.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeUTF(name == null ? "" : name);
		out.writeUTF(image == null ? "" : image);
		out.writeUTF(type == null ? "" : type);
		out.writeUTF(id == null ? "" : id);
	}

	/**
	 * Reads the four values in the order writeObject wrote them. A field that was null when
	 * written comes back as "", so null does not survive a round trip.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		this.name = in.readUTF();
		this.image = in.readUTF();
		this.type = in.readUTF();
		this.id = in.readUTF();
	}

}
