/*
 * Serializable record of one cashback application, holding its apply and review times, titles,
 * state text, a numeric status and complaint state, progress steps, an image reference and a
 * merchant name. It implements IPageList so instances can be used where that type is expected.
 * Every member is a plain getter or setter with no checks or conversion, so values come back
 * exactly as they were set.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

import java.io.Serializable;
import java.util.ArrayList;

public class Cashback implements Serializable, IPageList
{
	/**
	 * Fixed serial version: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7144679653834722828L;

	private String memberActivityId;

	private String applyTime;

	private String billNumOrDes;

	private String billNumTitle;

	private String stateDes; // 状态

	private String reviewTime;

	private String stateComment;

	private String description;

	private String amountTitle;

	/**
	 * Numeric state kept beside the text in stateDes, and 0 until set. Nothing here keeps the two
	 * in step, so a state change needs both setters called.
	 */
	private int status; // 状态

	/**
	 * An int like status, so it reads 0 until a value is set.
	 */
	private int complaintState;

	/**
	 * Progress steps as supplied, null until set and held by reference, so the caller's list and
	 * this field are the same object.
	 */
	private ArrayList<Progress> listProgress;

	/**
	 * Null until set; the getter hands back the same ImageUrl instance that was stored.
	 */
	private ImageUrl imageUrl;

	private String activityTitle;

	private String merchantName;// 商户名称
	
	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getStateDes()
	{
		return stateDes;
	}

	public void setStateDes(String stateDes)
	{
		this.stateDes = stateDes;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public ArrayList<Progress> getListProgress()
	{
		return listProgress;
	}

	public void setListProgress(ArrayList<Progress> listProgress)
	{
		this.listProgress = listProgress;
	}

	public String getMemberActivityId()
	{
		return memberActivityId;
	}

	public void setMemberActivityId(String memberActivityId)
	{
		this.memberActivityId = memberActivityId;
	}

	public String getApplyTime()
	{
		return applyTime;
	}

	public void setApplyTime(String applyTime)
	{
		this.applyTime = applyTime;
	}

	public String getBillNumOrDes()
	{
		return billNumOrDes;
	}

	public void setBillNumOrDes(String billNumOrDes)
	{
		this.billNumOrDes = billNumOrDes;
	}

	public String getReviewTime()
	{
		return reviewTime;
	}

	public void setReviewTime(String reviewTime)
	{
		this.reviewTime = reviewTime;
	}

	public String getStateComment()
	{
		return stateComment;
	}

	public void setStateComment(String stateComment)
	{
		this.stateComment = stateComment;
	}

	public ImageUrl getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(ImageUrl imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getAmountTitle()
	{
		return amountTitle;
	}

	public void setAmountTitle(String amountTitle)
	{
		this.amountTitle = amountTitle;
	}

	public String getBillNumTitle()
	{
		return billNumTitle;
	}

	public void setBillNumTitle(String billNumTitle)
	{
		this.billNumTitle = billNumTitle;
	}

	public String getActivityTitle()
	{
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle)
	{
		this.activityTitle = activityTitle;
	}

	public int getComplaintState()
	{
		return complaintState;
	}

	public void setComplaintState(int complaintState)
	{
		this.complaintState = complaintState;
	}
	

}
