/*
 * Holds one member's profile, counters, linked third-party account names, chat server settings and
 * flags as a serializable value object with a getter and a setter per field. Nearly every setter
 * stores its argument unchanged. Two setters carry logic: setImFriendNum also parses its text into
 * friendCount, and setImserverAddr replaces an empty argument with a fixed string. Lists and city
 * objects are stored and returned by reference, so callers share them with this object. No call
 * order is required, but setImFriendNum and setFriendCount both write friendCount, so whichever
 * runs last decides its value.
 */
package com.gardavik.model;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * There is no custom writeObject or readObject here, unlike DXNotification, so default
 * serialization writes every non-static field, nested objects included.
 */
public class DXMember implements Serializable{
	/**
	 * Default serialization checks this value against the one recorded in a stream. Changing it
	 * makes previously written instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 3885690295028688295L;
	/**
	 * Starts at -1 rather than the int default of 0, so a member whose setId was never called
	 * reports -1 from getId.
	 */
	private long id = -1;
	private String nick;
	private String image;
	private String email;
	private String gender;
	private String sign;
	private String name;
	private String address;
	private String mobile;
	private String birthday;
	private String phone;
	private String password;
	/**
	 * Held as text and set separately from the city object below; nothing in this class keeps the
	 * two in step.
	 */
	private String cityId;
	private String emailVeriFlag;
	/**
	 * These int counters read 0 until their setters run, and the setters accept any int, negative
	 * ones included, with no range check.
	 */
	private int gardavikPoint;
	private int friendCount;
	private int partingCount;
	private int noticeCount;
	private int roleType;
	private int totalBadge;
	private int totalCheckIn;
	private int totalCheckInPlace;
	private int certLevel;
	/**
	 * When non-null, this list and its elements are written by default serialization.
	 * DXSyncService, like DXCity and ImageUrl below, must then be serializable or writing fails
	 * with NotSerializableException.
	 */
	private ArrayList<DXSyncService> syncServices;
	private DXCity lastCheckInCity;
	private DXCity city;
	private String sdMemberID;
	private String thirdQQ;
	private String thirdSina;
	private String thirdRenRen;
	/**
	 * These totals are kept as strings, unlike the int counters nearby; nothing in this class
	 * parses or validates them.
	 */
	private String totalVisitedPlace;
	private String totalThread;
	private String totalPlaceHistory;
	private String totalPrivateMessage;
	private int newPrivateMessageCount;
	private int newCommentMeCount;
	private int newAtMeCount;
	private int imageCount;
	private int threadCount;
	private String inviteNote;
	private String lastLogin;
	private String lastLocation;
	private String memberIDCard;
	/**
	 * Boolean flags default to false until their setters run.
	 */
	private boolean isPayDirect;
	private boolean isRealSign;
	private boolean isValidMobile;
	private int totalNotify;
	private String inviteIMWithPlace;
	private String inviteIMWithoutPlace;
	private String imFriendStatus;
	private String remarkNick;
	/**
	 * Text form of the friend count. setImFriendNum also copies a parsed value into friendCount,
	 * but setFriendCount never writes back here, so the two can differ.
	 */
	private String imFriendNum;
	private String qqNick;  //QQ昵称
	private String sinaNick;//新浪微博昵称
	private ArrayList<ImageUrl> imageList;
	private boolean isPublic;
	private String jid;
	private String qqAddress;// QQ地址
	private String sinaAddress;// 新浪微博认证地址
	/**
	 * Starts null, but once setImserverAddr has run it never holds an empty value; see that
	 * setter.
	 */
	private String imserverAddr; // 登陆访问地址
	private String imserverPort; // 服务端口
	private String imserverChatDomain;
	private String imserverMucDomain;
	private int nomessageCount;
	private int nocommentCount;
	private int friendMsgCount;
	private String coverImage;
	private String coverImageThumbs;
	private String imFileServerPrefix;
	private boolean isShowSameLive;
	private boolean isOpenSearch;
	
	private boolean isDaren;//判断该用户是否是达人
	private String DarenDescript;
	
	/**
	 * Stays null until setErrorInfo runs. The getter and setter pass the array itself, not a copy,
	 * so changes to its elements are seen on both sides.
	 */
	private String[] errorInfo = null;
	
	private boolean isNewActivity;
	
	
	
	
	public boolean isNewActivity() {
		return isNewActivity;
	}

	public void setNewActivity(boolean isNewActivity) {
		this.isNewActivity = isNewActivity;
	}

	public String[] getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String[] errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getCoverImageThumbs() {
		return coverImageThumbs;
	}

	public void setCoverImageThumbs(String coverImageThumbs) {
		this.coverImageThumbs = coverImageThumbs;
	}

	public int getFriendMsgCount() {
		return friendMsgCount;
	}

	public void setFriendMsgCount(int friendMsgCount) {
		this.friendMsgCount = friendMsgCount;
	}

	public int getNocommentCount() {
		return nocommentCount;
	}

	public void setNocommentCount(int nocommentCount) {
		this.nocommentCount = nocommentCount;
	}

	public int getNomessageCount() {
		return nomessageCount;
	}

	public void setNomessageCount(int nomessageCount) {
		this.nomessageCount = nomessageCount;
	}

	public String getImserverPort() {
		return imserverPort;
	}

	/**
	 * Unlike setImserverAddr, this stores its argument unchanged, empty or null included.
	 */
	public void setImserverPort(String imserverPort) {
		this.imserverPort = imserverPort;
	}
	
	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public int getFriendCount(){
		return friendCount;
	}
	
	/**
	 * Overwrites any value that setImFriendNum parsed earlier and leaves imFriendNum as it was.
	 */
	public void setFriendCount(int friendCount){
		this.friendCount = friendCount;
	}
	
	public int getPartingCount(){
		return partingCount;
	}
	
	public void setPartingCount(int partingCount){
		this.partingCount = partingCount;
	}
	
	public int getNoticeCount(){
		return noticeCount;
	}
	
	public void setNoticeCount(int noticeCount){
		this.noticeCount = noticeCount;
	}
	
	public int getCertLevel() {
		return certLevel;
	}
	public void setCertLevel(int certLevel) {
		this.certLevel = certLevel;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public DXCity getCity() {
		return city;
	}
	public void setCity(DXCity city) {
		this.city = city;
	}
	public DXCity getLastCheckInCity() {
		return lastCheckInCity;
	}
	public void setLastCheckInCity(DXCity lastCheckInCity) {
		this.lastCheckInCity = lastCheckInCity;
	}
	/**
	 * Returns -1 until setId runs, because of the field initializer.
	 */
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getTotalCheckInPlace() {
		return totalCheckInPlace;
	}
	public void setTotalCheckInPlace(int totalCheckInPlace) {
		this.totalCheckInPlace = totalCheckInPlace;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public int getGardavikPoint() {
		return gardavikPoint;
	}
	public void setGardavikPoint(int gardavikPoint) {
		this.gardavikPoint = gardavikPoint;
	}
	public int getTotalCheckIn() {
		return totalCheckIn;
	}
	public void setTotalCheckIn(int totalCheckIn) {
		this.totalCheckIn = totalCheckIn;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getTotalBadge() {
		return totalBadge;
	}
	public void setTotalBadge(int totalBadge) {
		this.totalBadge = totalBadge;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMemberIDCard() {
		return memberIDCard;
	}
	public void setMemberIDCard(String memberIDCard) {
		this.memberIDCard = memberIDCard;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSdMemberID() {
		return sdMemberID;
	}
	public void setSdMemberID(String sdMemberID) {
		this.sdMemberID = sdMemberID;
	}
	public String getThirdQQ() {
		return thirdQQ;
	}
	public void setThirdQQ(String thirdQQ) {
		this.thirdQQ = thirdQQ;
	}
	public String getThirdSina() {
		return thirdSina;
	}
	public void setThirdSina(String thirdSina) {
		this.thirdSina = thirdSina;
	}
	public String getThirdRenRen() {
		return thirdRenRen;
	}
	public void setThirdRenRen(String thirdRenRen) {
		this.thirdRenRen = thirdRenRen;
	}

	public String getTotalThread() {
		return totalThread;
	}

	public void setTotalThread(String totalThread) {
		this.totalThread = totalThread;
	}

	public String getTotalPlaceHistory() {
		return totalPlaceHistory;
	}

	public void setTotalPlaceHistory(String totalPlaceHistory) {
		this.totalPlaceHistory = totalPlaceHistory;
	}

	public String getTotalPrivateMessage() {
		return totalPrivateMessage;
	}

	public void setTotalPrivateMessage(String totalPrivateMessage) {
		this.totalPrivateMessage = totalPrivateMessage;
	}
	
	public String getInviteNote() {
		return inviteNote;
	}

	public void setInviteNote(String inviteNote) {
		this.inviteNote = inviteNote;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(String lastLocation) {
		this.lastLocation = lastLocation;
	}

	public boolean isPayDirect() {
		return isPayDirect;
	}

	public void setPayDirect(boolean isPayDirect) {
		this.isPayDirect = isPayDirect;
	}

	public String getTotalVisitedPlace() {
		return totalVisitedPlace;
	}

	public void setTotalVisitedPlace(String totalVisitedPlace) {
		this.totalVisitedPlace = totalVisitedPlace;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public String getEmailVeriFlag() {
		return emailVeriFlag;
	}

	public void setEmailVeriFlag(String emailVeriFlag) {
		this.emailVeriFlag = emailVeriFlag;
	}
	
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	/**
	 * Returns the stored list itself, so items a caller adds or removes show up in this member as
	 * well.
	 */
	public ArrayList<DXSyncService> getSyncServices() {
		return syncServices;
	}

	/**
	 * Keeps the caller's list by reference; later changes to that list change this member's
	 * services too.
	 */
	public void setSyncServices(ArrayList<DXSyncService> syncServices) {
		this.syncServices = syncServices;
	}

	public int getNewPrivateMessageCount() {
		return newPrivateMessageCount;
	}

	public void setNewPrivateMessageCount(int newPrivateMessageCount) {
		this.newPrivateMessageCount = newPrivateMessageCount;
	}
	
	public int getNewCommentMeCount() {
		return newCommentMeCount;
	}

	public void setNewCommentMeCount(int newCommentMeCount) {
		this.newCommentMeCount = newCommentMeCount;
	}
	
	public int getNewAtMeCount() {
		return newAtMeCount;
	}

	public void setNewAtMeCount(int newAtMeCount) {
		this.newAtMeCount = newAtMeCount;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public boolean isRealSign() {
		return isRealSign;
	}

	public void setRealSign(boolean isRealSign) {
		this.isRealSign = isRealSign;
	}

	public int getTotalNotify() {
		return totalNotify;
	}

	public void setTotalNotify(int totalNotify) {
		this.totalNotify = totalNotify;
	}

	public String getInviteIMWithPlace() {
		return inviteIMWithPlace;
	}

	public void setInviteIMWithPlace(String inviteIMWithPlace) {
		this.inviteIMWithPlace = inviteIMWithPlace;
	}

	public String getInviteIMWithoutPlace() {
		return inviteIMWithoutPlace;
	}

	public void setInviteIMWithoutPlace(String inviteIMWithoutPlace) {
		this.inviteIMWithoutPlace = inviteIMWithoutPlace;
	}

	public boolean isValidMobile() {
		return isValidMobile;
	}

	public void setValidMobile(boolean isValidMobile) {
		this.isValidMobile = isValidMobile;
	}

	public String getImFriendStatus() {
		return imFriendStatus;
	}

	public void setImFriendStatus(String imFriendStatus) {
		this.imFriendStatus = imFriendStatus;
	}
	
	public String getRemarkNick() {
		return remarkNick;
	}

	public void setRemarkNick(String remarkNick) {
		this.remarkNick = remarkNick;
	}

	public String getImFriendNum() {
		return imFriendNum;
	}

	public void setImFriendNum(String imFriendNum) {
		this.imFriendNum = imFriendNum;
		// imFriendNum is assigned before parsing, so it keeps the raw text even when the parse
		// below fails.
		try {
			// Integer.parseInt accepts only an optional sign and decimal digits. "12" sets
			// friendCount to 12, while "12 ", "abc", null or anything above 2147483647 throws
			// NumberFormatException.
			this.friendCount = Integer.parseInt(imFriendNum);
		} catch(Exception e) {
			// The failure is only logged. friendCount keeps its earlier value, so a count of 5
			// stays 5 after setImFriendNum("abc"), while getImFriendNum then returns "abc".
			DXLogUtil.e(e.toString());
		}
	}
	
	public String getQqNick() {
		return qqNick;
	}

	public void setQqNick(String qqNick) {
		this.qqNick = qqNick;
	}

	public String getSinaNick() {
		return sinaNick;
	}

	public void setSinaNick(String sinaNick) {
		this.sinaNick = sinaNick;
	}

	public ArrayList<ImageUrl> getImageList() {
		return imageList;
	}

	/**
	 * Stored by reference like the sync services list, so the caller and this member share one
	 * list.
	 */
	public void setImageList(ArrayList<ImageUrl> imageList) {
		this.imageList = imageList;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getQqAddress() {
		return qqAddress;
	}

	public void setQqAddress(String qqAddress) {
		this.qqAddress = qqAddress;
	}

	public String getSinaAddress() {
		return sinaAddress;
	}

	public void setSinaAddress(String sinaAddress) {
		this.sinaAddress = sinaAddress;
	}

	public String getImserverAddr() {
		return imserverAddr;
	}

	public void setImserverAddr(String imserverAddr) {
		// When StringUtils.isEmpty reports the argument empty, the field is set to the literal
		// "5222" instead; any other value is stored unchanged. As a result, after this setter has
		// run, getImserverAddr never returns the empty value that was passed in.
		if(StringUtils.isEmpty(imserverAddr))
			this.imserverAddr = "5222";
		else
			this.imserverAddr = imserverAddr;
	}

	public String getImserverChatDomain() {
		return imserverChatDomain;
	}

	public void setImserverChatDomain(String imserverChatDomain) {
		this.imserverChatDomain = imserverChatDomain;
	}

	public String getImserverMucDomain() {
		return imserverMucDomain;
	}

	public void setImserverMucDomain(String imserverMucDomain) {
		this.imserverMucDomain = imserverMucDomain;
	}

	public String getImFileServerPrefix() {
		return imFileServerPrefix;
	}

	public void setImFileServerPrefix(String imFileServerPrefix) {
		this.imFileServerPrefix = imFileServerPrefix;
	}

	public boolean isShowSameLive() {
		return isShowSameLive;
	}

	public void setShowSameLive(boolean isShowSameLive) {
		this.isShowSameLive = isShowSameLive;
	}

	public boolean isOpenSearch() {
		return isOpenSearch;
	}

	public void setOpenSearch(boolean isOpenSearch) {
		this.isOpenSearch = isOpenSearch;
	}

	public boolean isDaren() {
		return isDaren;
	}
	
	public void setDaren(boolean isDaren){
		this.isDaren = isDaren;
	}

	public String getDarenDescript() {
		return DarenDescript;
	}

	/**
	 * Sets the description on its own; it does not change isDaren, and setDaren does not change
	 * it.
	 */
	public void setDarenDescript(String darenDescript) {
		this.DarenDescript = darenDescript;
	}

}
