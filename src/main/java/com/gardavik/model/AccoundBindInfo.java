/*
 * Carries the result flags and notice texts of an account binding step, and is serializable so it
 * can be passed between components. Only the prompt gets special handling: it is stored as given
 * and decoded from Base64 into UTF-8 text each time it is read.
 */
package com.gardavik.model;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.Base64;
import com.gardavik.util.string.StringUtils;

import java.io.Serializable;

public class AccoundBindInfo implements Serializable
{
	private static final long serialVersionUID = -5331842978637621019L;

	private boolean isBindVerify;

	private boolean isBindAuto;

	private boolean isNewDXMember;

	private String prompt;

	private String notifCode;

	private String notifInfo;

	public boolean isBindVerify()
	{
		return isBindVerify;
	}

	public void setBindVerify(boolean isBindVerify)
	{
		this.isBindVerify = isBindVerify;
	}

	public boolean isBindAuto()
	{
		return isBindAuto;
	}

	public void setBindAuto(boolean isBindAuto)
	{
		this.isBindAuto = isBindAuto;
	}

	public boolean isNewDXMember()
	{
		return isNewDXMember;
	}

	public void setNewDXMember(boolean isNewDXMember)
	{
		this.isNewDXMember = isNewDXMember;
	}

	/**
	 * Returns the prompt decoded from Base64 as UTF-8 text. An empty prompt, or any exception
	 * while decoding, falls through to returning the stored text unchanged, so no exception
	 * reaches the caller.
	 */
	public String getPrompt()
	{
		try
		{
			if (!StringUtils.isEmpty(prompt))
			{
				byte[] datas = Base64.decode(prompt);
				return new String(datas, "UTF-8");
			}
		}
		catch (Exception e)
		{
			// The stack trace is printed only when the debug flag is on; otherwise a decoding
			// failure passes silently.
			if (DXLogUtil.DEBUG)
			{
				e.printStackTrace();
			}

		}
		return prompt;
	}

	public void setPrompt(String prompt)
	{
		this.prompt = prompt;
	}

	public String getNotifCode()
	{
		return notifCode;
	}

	public void setNotifCode(String notifCode)
	{
		this.notifCode = notifCode;
	}

	public String getNotifInfo()
	{
		return notifInfo;
	}

	public void setNotifInfo(String notifInfo)
	{
		this.notifInfo = notifInfo;
	}

}
