/*
 * Carries a notification code and its info text, built empty or from a JSON string. Hand-written
 * writeObject and readObject methods serialize it by writing and reading the two strings in the
 * same order.
 */
package com.gardavik.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DXNotification implements Serializable{

	private static final long serialVersionUID = 1L;
	private String notifCode;
	private String notifInfo;		
		
        public DXNotification() {
        }    

	public DXNotification(String jsonStr) {
        try {
			JSONObject json = new JSONObject(jsonStr);
			// getString throws JSONException when a key is missing; the catch then leaves this
			// field, and any field not yet set, null.
			this.notifCode = json.getString("notifCode");
			this.notifInfo = json.getString("notifInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}                        
	}    
        
        //自定义序列化
        private void writeObject(ObjectOutputStream out) throws IOException {
            // A null field is written as an empty string. Each value is
            // also limited to 65535 encoded bytes.
            out.writeUTF(this.notifCode == null ? "" : this.notifCode);
            out.writeUTF(this.notifInfo == null ? "" : this.notifInfo);
        }

        //自定义反序列化
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Reads the strings in the order writeObject wrote them. A field that was null when
            // written comes back as an empty string, not null.
            this.notifCode = in.readUTF();
            this.notifInfo = in.readUTF();
        }
        
	public String getNotifCode() {
		return notifCode;
	}

	public void setNotifCode(String notifCode) {
		this.notifCode = notifCode;
	}

	public String getNotifInfo() {
		return notifInfo;
	}

	public void setNotifInfo(String notifInfo) {
		this.notifInfo = notifInfo;
	}		
}
