/*
 * Serializable update payload with a mode number, update text stored in Base64 form, and a URL;
 * getUpdateInfo decodes the text again on every call.
 */
package com.gardavik.model;

import android.text.TextUtils;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.Base64;

import java.io.Serializable;

public class UpdateBody implements Serializable
{
	private static final long serialVersionUID = -5182985663437151938L;
	private int updateMode;
	private String updateInfo;
	private String url;
	
	public int getUpdateMode() 
	{
		return updateMode;
	}
	
	public void setUpdateMode(int updateMode)
	{
		this.updateMode = updateMode;
	}

	// Decodes the Base64 update text; falls back to the raw value on failure
	public String getUpdateInfo()
	{
		// Stays null when updateInfo is null or empty, because the check skips decoding. The
		// return line then hands back updateInfo unchanged, so a null field gives null.
		String updateInfoStr = null;
		try {

            if (!TextUtils.isEmpty(updateInfo)) {
                byte[] datas = Base64.decode(updateInfo);
                updateInfoStr = new String(datas, "UTF-8");
            }
        } catch (Exception e) {
            // Prints the stack trace only when DXLogUtil.DEBUG is true; otherwise the decode
            // failure passes silently.
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
        return updateInfoStr == null ? updateInfo : updateInfoStr;
	}

	public void setUpdateInfo(String updateInfo) 
	{
		this.updateInfo = updateInfo;
	}

	public String getUrl() 
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

}
