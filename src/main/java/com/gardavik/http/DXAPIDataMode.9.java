package com.gardavik.http;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.ContactGuest;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXDistrict;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.NavigationDataSet;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.string.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between JSON and model objects for cities, districts, notifications, members
 * and navigation data.
 */
public class DXAPIDataMode {
    /**
     * Shared cache that receives the contact and check-in guest lists parsed from a member.
     */
    private DXCacheApplication cache;

    /**
     * 分析城市信息
     * @param sObject 城市json
     * @param IsSimplify 为true时不解析区域和商圈
     * @return 城市对象，json为空时返回null
     */
    private DXCity analysisCity(JSONObject sObject,boolean IsSimplify) {
        // A null JSON object gives null, which callers check before setting the city.
        if(sObject == null)
            return null;
        DXCity city = new DXCity();
        //分析城市id
        int id = sObject.optInt("id");
        city.setId(id);
        //分析城市名字
        String name = sObject.optString("name");
        city.setName(name);
        //分析城市的省份id
        int provinceid = sObject.optInt("provinceID");
        city.setProvinceID(provinceid);
        //分析城市的拼音
        String pinyin = sObject.optString("pinyin");
        city.setPinyin(pinyin);
        //分析城市是否是电行推荐
        String dxRecommend = sObject.optString("isDXRecommend");
        // This is a case-sensitive string compare. optString turns both a JSON true and the string
        // "true" into "true", so either counts. Any other value, including "TRUE", "1" or a
        // missing key, gives false.
        if("true".equals(dxRecommend)){
            city.setDXRecommend(true);
        }else{
            city.setDXRecommend(false);
        }
        //分析城市是否是酒店推荐
        String hotelRecommend = sObject.optString("isHotelRecommend");
        if("true".equals(hotelRecommend)){
            city.setHotelRecommend(true);
        }else{
            city.setHotelRecommend(false);
        }
        //分析城市的纬度
        String latitude = sObject.optString("latitude");
        city.setLatitude(latitude);
        //分析城市的经度
        String longitude = sObject.optString("longitude");
        city.setLongitude(longitude);
        //分析该城市是否具有酒店列表
        boolean isHotel = sObject.optBoolean("isHotel");
        city.setHotel(isHotel);
        //分析该城市是否是电行城市
        boolean isDX = sObject.optBoolean("isDX");
        city.setDX(isDX);
        // A simplified parse stops here, so the district array and business district list are
        // never set on the city.
        if(IsSimplify){
            return city;
        }
        //分析电行城市区域
        JSONArray cityDistrictArray = sObject.optJSONArray("listCityDistrict");
        if(cityDistrictArray != null){
            int districtSize = cityDistrictArray.length();
            // An empty JSON array leaves the setter uncalled, the same as a missing key.
            if(districtSize > 0){
                // The array has one slot per JSON element. An element that is not an object leaves
                // a null slot at its own index, so callers must null-check entries.
                DXDistrict[] cityDistricts = new DXDistrict[districtSize];
                for (int j = 0; j < districtSize; j++) {
                    DXDistrict district = analysisCityDistrict(cityDistrictArray.optJSONObject(j));
                    if(district != null){
                        //设置所属城市id
                        district.setCityDistrictID(id);
                        cityDistricts[j] = district;
                    }
                }
                //添加到City的Array
                city.setCityDistricts(cityDistricts);
            }
        }
        //分析酒店行政区
        JSONArray listBusinessDistrictArray = sObject.optJSONArray("listBusinessDistrict");
        if(listBusinessDistrictArray != null){
            int districtSize = listBusinessDistrictArray.length();
            if(districtSize > 0){
                // Unlike the district array, this list drops unparseable elements, so its size can
                // be smaller than the JSON array.
                ArrayList<BusinessDistrict> listbBusinessDistricts = new ArrayList<BusinessDistrict>();
                for (int j = 0; j < districtSize; j++) {
                    BusinessDistrict businessDistrict = analysisBusinessDistrict(listBusinessDistrictArray.optJSONObject(j));
                    if(businessDistrict != null){
                        listbBusinessDistricts.add(businessDistrict) ;
                    }
                }
                city.setBusinessDistrict(listbBusinessDistricts);
            }
        }
        return city;
    }

    /**
     * 合成城市信息
     * @param mCity 城市对象
     * @return 城市json，城市为空或合成失败时返回null
     */
    @SuppressWarnings("unused")
    private JSONObject synthesisSimplifyCity(DXCity mCity) {
        // Writes only the fields that a simplified parse reads. Districts and business districts
        // are not included.
        if (mCity != null) {
            try {
                JSONObject object = new JSONObject();
                int id = mCity.getId();
                object.put("id", id);
                String name = mCity.getName();
                object.put("name", name);

                int provinceid = mCity.getProvinceID();
                object.put("provinceID", provinceid);
                String pinyin = mCity.getPinyin();
                object.put("pinyin", pinyin);
                boolean dxRecommend = mCity.isDXRecommend();
                // Written as JSON booleans. analysisCity reads these back with optString, which
                // gives "true" for a JSON true, so the round trip keeps the value.
                object.put("isDXRecommend", dxRecommend);
                boolean hotelRecommend = mCity.isHotelRecommend();
                object.put("isHotelRecommend", hotelRecommend);
                String latitude = mCity.getLatitude();
                object.put("latitude", latitude);
                String longitude = mCity.getLongitude();
                object.put("longitude", longitude);
                boolean isHotel = mCity.isHotel();
                object.put("isHotel", isHotel);
                boolean isDX = mCity.isDX();
                object.put("isDX", isDX);
                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    /**
     * 分析城市下的区域
     * @param json 区域json
     * @return 区域对象，json为空时返回null
     */
    private DXDistrict analysisCityDistrict(JSONObject json){
        // A null element returns null, and that slot in the city's district array stays null.
        if(json == null)
            return null;
        DXDistrict district = new DXDistrict();
        // optInt gives 0 and optString gives "" for missing keys, so a district with no fields
        // still gets created.
        int districtId = json.optInt("id");
        district.setId(districtId);
        String districtName = json.optString("name");
        district.setName(districtName);
        String districtPy = json.optString("pinyin");
        district.setPinyin(districtPy);

        // Coordinates are kept as strings exactly as received; a missing key gives "".
        String latitude  = json.optString("latitude");
        district.setLatitude(latitude);
        String longitude = json.optString("longitude");
        district.setLongitude(longitude);
        return district;
    }


    /**
     * 解析推送通知，通过handler发送
     */
    private void analysisNotification(JSONObject content, Handler handler) {
        // With a null content or handler, the method returns without sending anything.
        if (content != null && handler != null) {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e("analysisNotification content : " + content);
            }
            String notifCode = content.optString("notifCode");
            String notifInfo = content.optString("notifInfo");
            String notifTitle = content.optString("title");
            String notifButtonText = content.optString("buttonText");
            String action = content.optString("action");
            JSONArray actionParmArray = content.optJSONArray("listActionParm");

            // Nothing is sent unless both the code and the info are non-empty; title, button text
            // and action may be empty.
            if (!TextUtils.isEmpty(notifCode) && !TextUtils.isEmpty(notifInfo)) {
                Bundle bundle = new Bundle();
                bundle.putString("notification_code", notifCode);
                bundle.putString("notification_info", notifInfo);
                bundle.putString("notification_title", notifTitle);
                bundle.putString("notification_buttonText", notifButtonText);
                bundle.putString("action", action);
                if (actionParmArray != null) {
                    int size = actionParmArray.length();
                    // The "listActionParm" entry is only put into the bundle when the array has
                    // elements, so receivers must handle it being absent. Empty parameters are
                    // dropped.
                    if (size > 0) {
                        ArrayList<String> listActionParm = new ArrayList<String>();
                        for (int i = 0; i < size; i++) {
                            String actionParm = actionParmArray.optString(i);
                            if (!StringUtils.isEmpty(actionParm)) {
                                listActionParm.add(actionParm);
                            }
                        }
                        bundle.putSerializable("listActionParm", listActionParm);
                    }
                }
                Message msg = new Message();
                // The receiving handler has to match on this same what value to recognise a
                // notification.
                msg.what = 11;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 分析用户的基本信息
     * @param content 用户json
     * @return 用户对象，json为空或数字格式错误时返回null
     */
    private DXMember analysisDXMember(JSONObject content) {
        // Each numeric string field goes through Integer.parseInt, so a value such as "12a", "3.0"
        // or " 5" throws NumberFormatException and the whole member is discarded as null. An empty
        // or missing value is skipped and leaves the setter uncalled.
        try {
            if (content != null) {
                DXMember dxMember = new DXMember();
                boolean isNewActivity = content.optBoolean("isNewActivity");
                dxMember.setNewActivity(isNewActivity);
                String s_id = content.optString("id");
                if (!TextUtils.isEmpty(s_id)) {
                    // All parseInt calls come before the cache writes below, so a number format
                    // failure returns null without touching the cache.
                    dxMember.setId(Integer.parseInt(s_id));
                }
                // roleType falls back to 0 when it is missing or not numeric.
                int roleType = content.optInt("roleType", 0);
                dxMember.setRoleType(roleType);
                String s_totalCheckInPlace = content.optString("totalCheckInPlace");
                if (!TextUtils.isEmpty(s_totalCheckInPlace)) {
                    dxMember.setTotalCheckInPlace(Integer.parseInt(s_totalCheckInPlace));
                }

                String nick = content.optString("nick");
                dxMember.setNick(nick);
                String s_gardavikPoint = content.optString("gardavikPoint");
                if (!TextUtils.isEmpty(s_gardavikPoint)) {
                    dxMember.setGardavikPoint(Integer.parseInt(s_gardavikPoint));
                }
                String s_totalCheckIn = content.optString("totalCheckIn");
                if (!TextUtils.isEmpty(s_totalCheckIn)) {
                    dxMember.setTotalCheckIn(Integer.parseInt(s_totalCheckIn));
                }

                String email = content.optString("email");
                dxMember.setEmail(email);
                String image = content.optString("image");
                dxMember.setImage(image);
                String s_totalBadge = content.optString("totalBadge");
                if (!TextUtils.isEmpty(s_totalBadge)) {
                    dxMember.setTotalBadge(Integer.parseInt(s_totalBadge));
                }
                String gender = content.optString("gender");
                dxMember.setGender(gender);
                String name = content.optString("name");
                dxMember.setName(name);

                String MemberIDCard = content.optString("memberIDCard");
                dxMember.setMemberIDCard(MemberIDCard);
                String address = content.optString("address");
                dxMember.setAddress(address);
                // "mobile" is read here as the phone and read again below as the mobile, so both
                // fields get the same value.
                String phone = content.optString("mobile");
                dxMember.setPhone(phone);
                String passwrod = content.optString("password");
                dxMember.setPassword(passwrod);
                String sdMemberID = content.optString("sdMemberID");
                dxMember.setSdMemberID(sdMemberID);
                String thirdQQ = content.optString("thirdQQ");
                dxMember.setThirdQQ(thirdQQ);
                String thirdSina = content.optString("thirdSina");
                dxMember.setThirdSina(thirdSina);

                String thirdRenRen = content.optString("thirdRenRen");
                dxMember.setThirdRenRen(thirdRenRen);

                String isPayDirect = content.optString("isPayDirect");
                // This is a string compare like the city flags, so only the exact text "true", or
                // a JSON true, sets pay-direct.
                if ("true".equals(isPayDirect)) {
                    dxMember.setPayDirect(true);
                } else {
                    dxMember.setPayDirect(false);
                }

                String totalVisitedPlace = content.optString("totalVisitedPlace");
                dxMember.setTotalVisitedPlace(totalVisitedPlace);
                String mobile = content.optString("mobile");
                dxMember.setMobile(mobile);

                String birthday = content.optString("birthday");
                dxMember.setBirthday(birthday);

                String emailVeriFlag = content.optString("emailVeriFlag");
                dxMember.setEmailVeriFlag(emailVeriFlag);
                String cityId = content.optString("cityID");
                dxMember.setCityId(cityId);
                String totalPrivateMessage = content.optString("totalPrivateMessage");
                dxMember.setTotalPrivateMessage(totalPrivateMessage);
                String totalPlaceHistory = content.optString("totalPlaceHistory");
                dxMember.setTotalPlaceHistory(totalPlaceHistory);
                String totalThread = content.optString("totalThread");
                dxMember.setTotalThread(totalThread);
                String inviteNote = content.optString("inviteNote");
                dxMember.setInviteNote(inviteNote);
                String lastLogin = content.optString("lastLogin");
                dxMember.setLastLogin(lastLogin);
                String lastLocation = content.optString("lastLocation");
                dxMember.setLastLocation(lastLocation);
                JSONObject s_city = content.optJSONObject("city");
                DXCity city = analysisCity(s_city);
                // A missing or non-object "city" gives null, and the member's city is then left
                // unset.
                if (city != null) {
                    dxMember.setCity(city);
                }
                JSONObject s_lastCheckInCity = content.optJSONObject("lastCheckInCity");
                DXCity lastCheckInCity = analysisCity(s_lastCheckInCity);
                if (lastCheckInCity != null) {
                    dxMember.setLastCheckInCity(lastCheckInCity);
                }
                String sign = content.optString("sign");
                dxMember.setSign(sign);
                // 实名认证
                boolean isRealSign = content.optBoolean("isRealSign");
                dxMember.setRealSign(isRealSign);

                // certLevel defaults to 1 when the key is missing, while the other ints here
                // default to 0.
                int certLevel = content.optInt("certLevel", 1);
                dxMember.setCertLevel(certLevel);


                JSONArray array = content.optJSONArray("listSyncService");
                if (DXLogUtil.DEBUG)
                    DXLogUtil.e("同步方式：" + array);
                if (array != null) {
                    int size = array.length();
                    if (size > 0) {
                        ArrayList<DXSyncService> syncServices = new ArrayList<DXSyncService>();
                        for (int i = 0; i < size; i++) {
                            JSONObject syncObj = array.optJSONObject(i);
                            DXSyncService syncService = getDXSyncService(syncObj);
                            if (syncService != null) {
                                syncServices.add(syncService);
                            }
                        }
                        dxMember.setSyncServices(syncServices);
                    }
                }
                //联系人信息
                JSONArray listContactGuestArray = content.optJSONArray("listContactGuest");
                if (listContactGuestArray != null) {
                    int size = listContactGuestArray.length();
                    if (size > 0) {
                        ArrayList<ContactGuest> listContactGuest = new ArrayList<ContactGuest>();
                        for (int i = 0; i < size; i++) {
                            JSONObject contactGuestObj = listContactGuestArray.optJSONObject(i);
                            ContactGuest guestDetail = getCheckInGuest(contactGuestObj);
                            if (listContactGuest != null) {
                                listContactGuest.add(guestDetail);
                            }
                        }
                        // Contact guests go into the shared cache, not onto the member. The cache
                        // is only written when the array is non-empty, so an absent or empty list
                        // leaves the earlier cached list in place.
                        cache.setListContactGuest(listContactGuest);
                    }
                }
                //常用参会人信息
                JSONArray listCheckInGuestArray = content
                        .optJSONArray("listCheckInGuest");
                if (listCheckInGuestArray != null) {
                    int size = listCheckInGuestArray.length();
                    if (size > 0) {
                        ArrayList<String> listCheckInGuest = new ArrayList<String>();
                        for (int i = 0; i < size; i++) {
                            String checkInGuestDetail = listCheckInGuestArray
                                    .optString(i);
                            if (listCheckInGuest != null
                                    && !TextUtils.isEmpty(checkInGuestDetail)) {
                                listCheckInGuest.add(checkInGuestDetail);
                            }
                        }
                        // As with contact guests, this list is cached only when the JSON array has
                        // elements; empty strings are left out.
                        cache.setListCheckInGuest(listCheckInGuest);
                    }
                }
                // These counters are optInt reads, so a missing or non-numeric value becomes 0
                // rather than failing the parse like the parseInt fields above.
                int newPrivateMessageCount = content.optInt("newPrivateMessageCount");
                dxMember.setNewPrivateMessageCount(newPrivateMessageCount);
                int newCommentMeCount = content.optInt("newCommentMeCount");
                dxMember.setNewCommentMeCount(newCommentMeCount);
                int newAtMeCount = content.optInt("newAtMeCount");
                dxMember.setNewAtMeCount(newAtMeCount);
                int imageCount = content.optInt("imageCount");
                dxMember.setImageCount(imageCount);
                int threadCount = content.optInt("threadCount");
                dxMember.setThreadCount(threadCount);
                int totalNotify = content.optInt("totalNotify");
                DXLogUtil.e("通知数量" + totalNotify);
                dxMember.setTotalNotify(totalNotify);
                String inviteIMWithPlace = content.optString("inviteIMWithPlace");
                dxMember.setInviteIMWithPlace(inviteIMWithPlace);
                String inviteIMWithoutPlace = content.optString("inviteIMWithoutPlace");
                dxMember.setInviteIMWithoutPlace(inviteIMWithoutPlace);
                boolean isValidMobile = content.optBoolean("isValidMobile");

                if (DXLogUtil.DEBUG)
                    DXLogUtil.e("是否是手机验证：" + isValidMobile);
                dxMember.setValidMobile(isValidMobile);
                String imFriendStatus = content.optString("imFriendStatus");
                dxMember.setImFriendStatus(imFriendStatus);
                String remarkNick = content.optString("remarkNick");
                dxMember.setRemarkNick(remarkNick);
                String imFriendNum = content.optString("imFriendNum");
                dxMember.setImFriendNum(imFriendNum);
                //绑定qq参数
                String qqNick = content.optString("qqNick");
                dxMember.setQqNick(qqNick);
                String sinaNick = content.optString("sinaNick");
                dxMember.setSinaNick(sinaNick);
                //绑定多图参数解析
                JSONArray imageArray = content.optJSONArray("listImageUrl");
                if (imageArray != null) {
                    int arraySize = imageArray.length();
                    if (arraySize > 0) {
                        ArrayList<ImageUrl> imageList = new ArrayList<ImageUrl>();
                        for (int i = 0; i < arraySize; i++) {
                            JSONObject imageUrlObj = imageArray.optJSONObject(i);
                            ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
                            if (imageUrl != null) {
                                imageList.add(imageUrl);
                            }
                        }
                        dxMember.setImageList(imageList);
                    }
                }
                // isPublic and isDaren pass an explicit false default; optBoolean's default is
                // already false, so a missing key gives the same result either way.
                boolean isPublic = content.optBoolean("isPublic", false);
                dxMember.setPublic(isPublic);
                String jid = content.optString("jid");
                dxMember.setJid(jid);
                String qqAddress = content.optString("qqAddress");
                dxMember.setQqAddress(qqAddress);
                String sinaAddress = content.optString("sinaAddress");
                dxMember.setSinaAddress(sinaAddress);
                String imserverAddr = content.optString("imserverAddr");
                dxMember.setImserverAddr(imserverAddr);
                String imserverPort = content.optString("imserverPort");
                dxMember.setImserverPort(imserverPort);
                String imserverMucDomain = content.optString("imserverMucDomain");
                dxMember.setImserverMucDomain(imserverMucDomain);
                String imserverChatDomain = content.optString("imserverChatDomain");
                dxMember.setImserverChatDomain(imserverChatDomain);
                int nomessageCount = content.optInt("nomessageCount");
                dxMember.setNomessageCount(nomessageCount);
                int nocommentCount = content.optInt("nocommentCount");
                dxMember.setNocommentCount(nocommentCount);
                int friendMsgCount = content.optInt("friendMsgCount");
                dxMember.setFriendMsgCount(friendMsgCount);

                String coverImage = content.optString("coverImage");
                dxMember.setCoverImage(coverImage);
                String coverImageThumbs = content.optString("coverImageThumbs");
                dxMember.setCoverImageThumbs(coverImageThumbs);
                String imFileServerPrefix = content.optString("imFileServerPrefix");
                dxMember.setImFileServerPrefix(imFileServerPrefix);

                boolean isShowSameLive = content.optBoolean("isShowSameLive");
                dxMember.setShowSameLive(isShowSameLive);

                boolean isOpenSearch = content.optBoolean("isOpenSearch");
                dxMember.setOpenSearch(isOpenSearch);
                //达人标识
                boolean isDaren = content.optBoolean("isDaren", false);
                dxMember.setDaren(isDaren);
                String DarenDescript = content.optString("darenDescript");
                dxMember.setDarenDescript(DarenDescript);

                return dxMember;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取联系人信息*/
    private ContactGuest getCheckInGuest(JSONObject json) {
        // With a null element the method returns null, and the caller adds whatever comes back.
        if (json == null)
            return null;
        ContactGuest guest = new ContactGuest();
        String name = json.optString("name");
        guest.setName(name);
        String mobile = json.optString("mobile");
        guest.setMobile(mobile);
        String email = json.optString("email");
        guest.setEmail(email);
        return guest;
    }

    /**
     * 解析导航数据
     */
    public NavigationDataSet getNavigationDataSet(InputStream inStream) {
        NavigationDataSet navigationDataSet = null;
        try {
            // 2.1、取得SAXParserFactory实例
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 禁止解析外部实体
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // 2.2、从factory获取SAXParser实例
            SAXParser sp = spf.newSAXParser();

            // 2.3、建立Handler对象
            NavigationSaxHandler navSax2Handler = new NavigationSaxHandler();

            // 2.4、将要被解析的XML资源和Handler对象传入parse()方法中
            sp.parse(inStream, navSax2Handler);

            // 3、从Handler取得解析结果
            navigationDataSet = navSax2Handler.getParsedData();
        } catch (Exception e) {
        }

        // This is null whenever creating the parser or parsing throws, because the handler's
        // result is read only after parse returns normally.
        return navigationDataSet;
    }
}
