/*
 * Serializable group of tags with a group ID and an option group number, through plain accessors
 * only. The tag list is stored by reference and both ints read 0 until set.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentTag implements Serializable
{
	private static final long serialVersionUID = -8803067536910797149L;

	private int groupID;

	private int optionGroup;

	private ArrayList<Tag> listTag;

	public int getGroupID()
	{
		return groupID;
	}

	public void setGroupID(int groupID)
	{
		this.groupID = groupID;
	}

	public int getOptionGroup()
	{
		return optionGroup;
	}

	public void setOptionGroup(int optionGroup)
	{
		this.optionGroup = optionGroup;
	}

	public ArrayList<Tag> getListTag()
	{
		return listTag;
	}

	public void setListTag(ArrayList<Tag> listTag)
	{
		this.listTag = listTag;
	}

}
