/*
 * A message item shown in paged lists through IPageList. It holds the place it refers to, author
 * data, content and date, images and a list of comments. It can carry one ImageUrl, a list of
 * ImageUrl objects and several image strings, plus int codes for message type and source. Lists
 * given to setters are stored by reference, and getters return them as is, null until set.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;
import java.util.ArrayList;

public class DXMessage implements IPageList {

	private static final long serialVersionUID = 1L;
	private String id;
	private String placeID;
	private String placeName;
	private String createDate;
	private String content;
	/**
	 * commentCount is a string set on its own; it is not taken from listMessageComment's size.
	 */
	private String commentCount;
	private ArrayList<MessageComment> listMessageComment;
	/**
	 * image, memberImage, placeImage and thumbImage are four separate strings, each set on its
	 * own.
	 */
	private String image;
	/**
	 * The single imageUrl and listImageUrl are independent; setting one does not fill the other.
	 */
	private ImageUrl imageUrl;
	/**
	 * A long, so it matches ActivityComment's memberID type but not Cover's string memberId.
	 */
	private long memberID;
	private String memberNick;
	private String memberGender;
	private String memberImage;
	private String placeImage;
	private String thumbImage;
	private boolean isSupport;
	private boolean isLoadingImage;
	/**
	 * entityType and entityID are a separate reference, kept apart from placeID.
	 */
	private String entityType;
	private String entityID;
	private boolean isCoverImage;
	/**
	 * messageType and messageSource are raw int codes; only messageSource can be read back.
	 */
	private int messageType;
	private ArrayList<ImageUrl> listImageUrl;
	private int messageSource;
	/**
	 * isDarenSay and memberIsDaren are separate flags; the second is read through isMemberIsDaren.
	 */
	private boolean isDarenSay;
	private boolean memberIsDaren;
	/**
	 * Defaults to false until setRefreshImage is called.
	 */
	private boolean isRefreshImage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlaceID() {
		return placeID;
	}

	public void setPlaceID(String placeID) {
		this.placeID = placeID;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public ArrayList<MessageComment> getListMessageComment() {
		return listMessageComment;
	}

	public void setListMessageComment(ArrayList<MessageComment> listMessageComment) {
		this.listMessageComment = listMessageComment;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public ImageUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(ImageUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public String getMemberNick() {
		return memberNick;
	}

	public void setMemberNick(String memberNick) {
		this.memberNick = memberNick;
	}

	public void setMemberGender(String memberGender) {
		this.memberGender = memberGender;
	}

	public String getMemberImage() {
		return memberImage;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	public String getPlaceImage() {
		return placeImage;
	}

	public void setPlaceImage(String placeImage) {
		this.placeImage = placeImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public void setSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}

	public void setLoadingImage(boolean isLoadingImage) {
		this.isLoadingImage = isLoadingImage;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setCoverImage(boolean isCoverImage) {
		this.isCoverImage = isCoverImage;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public ArrayList<ImageUrl> getListImageUrl() {
		return listImageUrl;
	}

	public void setListImageUrl(ArrayList<ImageUrl> listImageUrl) {
		this.listImageUrl = listImageUrl;
	}

	public int getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(int messageSource) {
		this.messageSource = messageSource;
	}

	public boolean isDarenSay() {
		return isDarenSay;
	}

	public void setDarenSay(boolean isDarenSay) {
		this.isDarenSay = isDarenSay;
	}

	public boolean isMemberIsDaren() {
		return memberIsDaren;
	}

	public void setMemberIsDaren(boolean memberIsDaren) {
		this.memberIsDaren = memberIsDaren;
	}

	public boolean isRefreshImage() {
		return isRefreshImage;
	}

	public void setRefreshImage(boolean isRefreshImage) {
		this.isRefreshImage = isRefreshImage;
	}
}
