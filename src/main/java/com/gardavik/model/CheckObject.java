/*
 * Wraps any object with a checked flag, and offers a static filter that keeps only the checked
 * wrappers.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class CheckObject
{
	boolean isChecked;

	Object object;

	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}

	public Object getObject()
	{
		return object;
	}

	public void setObject(Object object)
	{
		this.object = object;
	}

	/**
	 * Builds a new list holding the checked entries in input order. Null or empty input yields an
	 * empty list, never null, and the input list itself is not changed.
	 */
	public static ArrayList<CheckObject> getCheckedObject(ArrayList<CheckObject> input)
	{
		ArrayList<CheckObject> output = new ArrayList<CheckObject>();
		if (input != null)
		{
			for (CheckObject oc : input)
			{
				if (oc.isChecked())
				{
					output.add(oc);
				}
			}
			return output;
		}
		return output;
	}

	@Override
	public String toString()
	{
		return "ObjectChecked [isChecked=" + isChecked + ", object=" + String.valueOf(object) + "]";
	}

}
