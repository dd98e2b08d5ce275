/*
 * Pairs an integer action ID with a string parameter, both plain fields with no validation; the ID
 * reads 0 until set.
 */
package com.gardavik.model;

public class CheckBarcode
{

	private int actionID;

	private String parameter;

	public int getActionID()
	{
		return actionID;
	}

	public void setActionID(int actionID)
	{
		this.actionID = actionID;
	}

	public String getParameter()
	{
		return parameter;
	}

	public void setParameter(String parameter)
	{
		this.parameter = parameter;
	}

}
