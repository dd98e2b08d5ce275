package com.gardavik.http;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.ActivityComment;
import com.gardavik.model.Cover;
import com.gardavik.model.CoverImage;
import com.gardavik.model.DXBadge;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPoint;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MessageComment;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXAPIDataMode{

    /**
     * 解析同步服务
     * @param json JSONObject
     * @return DXSyncService
     */
    private DXSyncService getDXSyncService(JSONObject json){
        // Returns null for a null input, so callers must null-check before using the service.
        DXSyncService service = null;
        if (json != null) {
            service = new DXSyncService();
            service.setId(json.optString("id"));
            service.setName(json.optString("name"));
            // optString turns a JSON boolean into "true" or "false", so a boolean or a string both
            // work. Any other value, or a missing key, counts as not bound.
            String isBinded = json.optString("isBinded");
            if ("true".equals(isBinded)) {
                service.setBinded(true);
            } else {
                service.setBinded(false);
            }
            service.setImage(json.optString("image"));
        }
        return service;
    }

    /**
     * 解析
     */
    private ActivityComment analysisAddActivityComment(String content, Handler handler,ArrayList<DXPoint> points) {
        ActivityComment comment = null;
        // The literal text "null" is rejected here because new JSONObject("null") would throw.
        if (!TextUtils.isEmpty(content) && points != null && !"null".equals(content)) {
            JSONObject json;
            try {
                json = new JSONObject(content);
                // 解析 notification
                JSONObject s_notification = json.optJSONObject("notification");
                // The notification is passed to the handler before responseData is looked at, so
                // it is delivered even when the rest of the response is empty.
                analysisNotification(s_notification, handler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    JSONArray listDXPointData = responseJson.optJSONArray("listDXPoint");
                    // Points are appended to the caller's list even if activityComment is missing.
                    // After an exception the list may be only partly filled while the method
                    // returns null.
                    getDxPoints(listDXPointData, points);
                    JSONObject activityCommentData = responseJson.optJSONObject("activityComment");
                    comment = analysisActivityComment(activityCommentData);
                }
            } catch (Exception e) {
                // Every exception is swallowed here; the caller only sees a null comment.
                e.printStackTrace();
            }
        }
        return comment;
    }



    private ActivityComment analysisActivityComment(JSONObject json) {
        ActivityComment comment = null;
        if (json != null) {
            comment = new ActivityComment();
            comment.setId(json.optString("id"));
            comment.setActivityID(json.optString("activityID"));
            comment.setPlaceID(json.optString("placeID"));
            // optLong gives 0 when memberID is missing or not numeric.
            comment.setMemberID(json.optLong("memberID"));
            comment.setMemberNick(json.optString("memberNick"));
            comment.setMemberGender(json.optString("memberGender"));
            comment.setCreateDate(json.optString("createDate"));
            comment.setContent(json.optString("content"));
        }
        return comment;
    }

    /**
     * 解析messageComment,json 解析为MessageComment
     *
     * @param json
     * @return
     */
    private MessageComment analysisMessageComment(JSONObject json) {
        MessageComment comment = null;
        if (json != null) {
            comment = new MessageComment();
            comment.setId(json.optString("id"));
            comment.setMessageID(json.optString("messageID"));
            comment.setPlaceID(json.optString("placeID"));
            comment.setMemberID(json.optLong("memberID"));
            comment.setMemberNick(json.optString("memberNick"));
            comment.setMemberImage(json.optString("memberImage"));
            comment.setGender(json.optString("memberGender"));
            comment.setCreateDate(json.optString("createDate"));
            comment.setContent(json.optString("content"));
        }
        return comment;
    }

    /**
     * 获取积分列表
     * @param array JSONArray
     * @param points ArrayList<DXPoint>
     */
    private void getDxPoints(JSONArray array, ArrayList<DXPoint> points){
        // A null array leaves points untouched. A non-null array needs a non-null points list.
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // optJSONObject gives null for entries that are not objects; getDxPoint turns
                // those into null and they are skipped.
                JSONObject object = array.optJSONObject(i);
                DXPoint point = getDxPoint(object);
                if (point != null) {
                    points.add(point);
                }
            }
        }
    }

    /**
     * 获取积分对象
     * @param json JSONObject
     * @return DXPoint
     */
    private DXPoint getDxPoint(JSONObject json){
        DXPoint point = null;
        if (null != json){
            point = new DXPoint();
            point.setScore(json.optString("score"));
            point.setName(json.optString("name"));
        }
        return point;
    }

    /**
     * 解析“某人的所有留言”
     */
    private boolean analysisGetMessageByMemberID(String content, Handler handler,
                                                 DXPage page) {
        // This method fills the caller's page instead of creating one, so the fields it sets
        // overwrite what the page already held.
        if (page == null || TextUtils.isEmpty(content)) return false;
        if (!"null".equals(content)) {
            JSONObject json;
            try {
                json = new JSONObject(content);

                // 解析 notification
                JSONObject s_notification = json.optJSONObject("notification");
                analysisNotification(s_notification, handler);
                JSONObject responseData = json.optJSONObject("responseData");
                if (responseData == null) return false;
                JSONObject pageJson = responseData.optJSONObject("page");
                if (pageJson != null){
                    String stotal = pageJson.optString("total");
                    if(!TextUtils.isEmpty(stotal)) {
                        // optString renders a JSON number such as 20 as "20", so parseInt accepts
                        // it. A value like "20.0" or "abc" throws. The catch below then returns
                        // false, and the page keeps whatever was already set.
                        page.setTotal(Integer.parseInt(stotal));
                    }
                    String size = pageJson.optString("size");
                    if(!TextUtils.isEmpty(size)){
                        page.setSize(Integer.parseInt(size));
                    }
                    String index = pageJson.optString("index");
                    if(!TextUtils.isEmpty(index)){
                        page.setIndex(Integer.parseInt(index));
                    }

                    // -1 marks a missing totalPageCount; optInt would otherwise give 0.
                    int totalPageCount = pageJson.optInt("totalPageCount",-1);
                    page.setTotalPageCount(totalPageCount);

                    // The cover is read from responseData, not from the page object.
                    JSONObject coverImageObj = responseData.optJSONObject("cover");
                    page.setCover(analysisCover(coverImageObj));

                    JSONArray listPlaceArray = pageJson.optJSONArray("listMessage");
                    if (listPlaceArray != null) {
                        int messageSize = listPlaceArray.length();
                        for (int i = 0; i < messageSize; i++) {
                            JSONObject messageObj = listPlaceArray.optJSONObject(i);
                            DXMessage message = analysisMessage(messageObj);
                            if (message != null) {
                                page.addList(message);
                            }
                        }
                    }
                }
                // Returns true whenever responseData is present, even with no page object, in
                // which case the page is left unchanged.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 解析获取MessageByPlaceID
     *
     * @param content
     * @return
     */
    private DXPage analysisGetPlaceMessageList(String content, Handler handler) {
        DXPage page = null;
        // The literal "null" is not filtered here. new JSONObject("null") throws, and the method
        // returns null through the catch.
        if (StringUtils.isEmpty(content)){
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);

            // 解析 notification
            JSONObject s_notification = json.optJSONObject("notification");
            analysisNotification(s_notification, handler);
            JSONObject responseData = json.optJSONObject("responseData");
            if (responseData == null) return null;
            JSONObject pageJson = responseData.optJSONObject("page");
            if (pageJson != null){
                page = new DXPage();
                String stotal = pageJson.optString("total");
                if(!TextUtils.isEmpty(stotal)) {
                    page.setTotal(Integer.parseInt(stotal));
                }
                String size = pageJson.optString("size");
                if(!TextUtils.isEmpty(size)){
                    page.setSize(Integer.parseInt(size));
                }
                String index = pageJson.optString("index");
                if(!TextUtils.isEmpty(index)){
                    page.setIndex(Integer.parseInt(index));
                }

                int totalPageCount = pageJson.optInt("totalPageCount",-1);
                page.setTotalPageCount(totalPageCount);
                JSONObject coverImageObj = responseData.optJSONObject("cover");
                page.setCover(analysisCover(coverImageObj));
                JSONArray listPlaceArray = pageJson.optJSONArray("listMessage");
                if (listPlaceArray != null) {
                    int messageSize = listPlaceArray.length();
                    for (int i = 0; i < messageSize; i++) {
                        JSONObject messageObj = listPlaceArray.optJSONObject(i);
                        DXMessage message = analysisMessage(messageObj);
                        if (message != null) {
                            page.addList(message);
                        }
                    }
                    // This is the raw array length, which counts skipped entries. For example, 10
                    // entries with 2 non-objects add 8 messages but record 10.
                    page.setNewListSize(messageSize);
                }
                // A new page is returned only when responseData contains a page object. Otherwise
                // the method returns null.
                return page;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 好友圈消息列表
     * @param content String
     * @param handler Handler
     * @return DXPage
     */
    private DXPage analysisListMessage(String content, Handler handler){
        DXPage page;
        if (StringUtils.isEmpty(content)){
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);

            // 解析 notification
            JSONObject s_notification = json.optJSONObject("notification");
            analysisNotification(s_notification, handler);
            JSONObject responseData = json.optJSONObject("responseData");
            if (responseData == null) return null;
            // The page is built before the page object is checked. If that object is missing, the
            // cover and counts set here are discarded and null is returned.
            page = new DXPage();
            JSONObject coverImageObj = responseData.optJSONObject("cover");
            page.setCover(analysisCover(coverImageObj));
            // Both counts default to 0 when absent.
            int friendMsgCount = responseData.optInt("friendMsgCount");
            page.setFriendMsgCount(friendMsgCount);
            int nocommentCount = responseData.optInt("nocommentCount");
            page.setNocommentCount(nocommentCount);
            String commentUserImage = responseData.optString("commentUserImage");
            page.setCommentUserImage(commentUserImage);

            JSONObject pageJson = responseData.optJSONObject("page");
            if (pageJson != null){
                String stotal = pageJson.optString("total");
                if(!TextUtils.isEmpty(stotal)) {
                    page.setTotal(Integer.parseInt(stotal));
                }
                String size = pageJson.optString("size");
                if(!TextUtils.isEmpty(size)){
                    page.setSize(Integer.parseInt(size));
                }
                String index = pageJson.optString("index");
                if(!TextUtils.isEmpty(index)){
                    page.setIndex(Integer.parseInt(index));
                }

                JSONArray listPlaceArray = pageJson.optJSONArray("listMessage");
                if (listPlaceArray != null) {
                    int messageSize = listPlaceArray.length();
                    for (int i = 0; i < messageSize; i++) {
                        JSONObject messageObj = listPlaceArray.optJSONObject(i);
                        DXMessage message = analysisMessage(messageObj);
                        if (message != null) {
                            page.addList(message);
                        }
                    }
                }
                // Unlike the place list, this page gets no totalPageCount and no new-list size.
                return page;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析封面
     *
     * @param json
     * @return
     */
    private Cover analysisCover(JSONObject json) {
        // Returns null for a null input; callers store that null as the page's cover.
        Cover cover = null;
        if (json != null) {
            cover = new Cover();
            cover.setImage(json.optString("image"));
            cover.setMemberId(json.optString("memberId"));
            cover.setNick(json.optString("nick"));
            cover.setSign(json.optString("sign"));
            
            JSONObject coverImageObj = json.optJSONObject("coverImage");
            cover.setCoverImage(analysisCoverImage(coverImageObj));
            
            // optBoolean accepts a JSON boolean or the string "true" in any case. A missing key
            // gives false.
            cover.setDaren(json.optBoolean("isDaren"));
        }
        return cover;
    }

    /**
     * jsonobject 解析为CoverImage
     * @param json
     * @return
     */
    private CoverImage analysisCoverImage(JSONObject json){
        CoverImage image = null;
        if (json!=null) {
            image = new CoverImage();
            image.setImage(json.optString("image"));
            // Width and height are kept as strings, exactly as sent.
            image.setImageWidth(json.optString("imageWidth"));
            image.setImageHigh(json.optString("imageHigh"));
            image.setThumbnail(json.optString("thumbnail"));
            
        }
        return image;
    }
    
    /**
     * 解析DXMessage jsonObject to java
     *
     * @param json
     * @return
     */
    private DXMessage analysisMessage(JSONObject json) {
        DXMessage message = null;
        if (json != null) {
            message = new DXMessage();
            message.setId(json.optString("id"));
            message.setPlaceID(json.optString("placeID"));
            message.setPlaceName(json.optString("placeName"));
            message.setCreateDate(json.optString("createDate"));
            message.setContent(json.optString("content"));
            message.setCommentCount(json.optString("commentCount"));
            
            // The comment list is set only when the array has at least one entry. Otherwise the
            // message keeps its default value.
            JSONArray listArray = json.optJSONArray("listMessageComment");
            if (listArray != null) {
                int size = listArray.length();
                if (size > 0) {
                    ArrayList<MessageComment> listMessageComment = new ArrayList<MessageComment>();
                    for (int i = 0; i < size; i++) {
                        JSONObject commentObj = listArray.optJSONObject(i);
                        MessageComment comment = analysisMessageComment(commentObj);
                        if (comment != null) {
                            listMessageComment.add(comment);
                        }
                    }
                    message.setListMessageComment(listMessageComment);
                }
            }
            
            message.setImage(json.optString("image"));
            
            JSONObject imageUrlObj = json.optJSONObject("imageUrl");
            ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
            // imageUrl is set only when the object is present, leaving the default otherwise.
            if (imageUrl != null) {
                message.setImageUrl(imageUrl);
            }
            
            message.setMemberID(json.optLong("memberID"));
            message.setMemberNick(json.optString("memberNick"));
            message.setMemberGender(json.optString("memberGender"));
            message.setMemberImage(json.optString("memberImage"));

            message.setPlaceImage(json.optString("placeImage"));
            message.setThumbImage(json.optString("thumbImage"));
            
            String isSupport = json.optString("isSupport");
            // Only the exact lowercase string "true", or a JSON true, sets support. This is
            // stricter than the optBoolean fields below, which accept "TRUE".
            if ("true".equals(isSupport)) {
                message.setSupport(true);
            } else {
                message.setSupport(false);
            }
            message.setLoadingImage(json.optBoolean("isLoadingImage"));

            message.setEntityType(json.optString("entityType"));
            message.setEntityID(json.optString("entityID"));
            message.setCoverImage(json.optBoolean("isCoverImage"));

            // messageType and messageSource default to 0 when absent or not numeric.
            message.setMessageType(json.optInt("messageType"));

            JSONArray imageUrlArray = json.optJSONArray("listImageUrl");
            if (imageUrlArray != null) {
                int arraySize = imageUrlArray.length();
                // As with comments, an empty listImageUrl leaves the default list in place.
                if (arraySize > 0) {
                    ArrayList<ImageUrl> imageList = new ArrayList<ImageUrl>();
                    for (int i = 0; i < arraySize; i++) {
                        JSONObject urlObj = imageUrlArray.optJSONObject(i);
                        ImageUrl url = analysisImageUrl(urlObj);
                        if (url != null) {
                            imageList.add(url);
                        }
                    }
                    message.setListImageUrl(imageList);
                }
            }
            message.setMessageSource(json.optInt("messageSource"));
            message.setDarenSay(json.optBoolean("isDarenSay"));
            message.setMemberIsDaren(json.optBoolean("memberIsDaren"));

        }
        return message;
    }

    /**
     * Only JSONException is caught. A runtime error, such as badges being null while listBadge is
     * present, reaches the caller.
     */
    private boolean analysisGetBadge(String content, Handler handler, ArrayList<DXBadge> badges) {
        boolean success = false;
        if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
            JSONObject json;
            try {
                json = new JSONObject(content);
                // 解析 notification
                JSONObject s_notification = json.optJSONObject("notification");
                analysisNotification(s_notification, handler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    JSONArray listBadgeData = responseJson.optJSONArray("listBadge");
                    getBadges(listBadgeData, badges);
                    // Success means responseData was present. It holds even when listBadge is
                    // missing and nothing was added.
                    success = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return success;
            }
        }
        return success;
    }

    /**
     * 徽章列表
     *
     * @param array
     * @param badges
     */
    public void getBadges(JSONArray array, ArrayList<DXBadge> badges) {
        // Appends to the caller's list without clearing it, so calling this twice duplicates
        // badges.
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject badgeObj = array.optJSONObject(i);
                DXBadge badge = getBadge(badgeObj);
                if (badge != null) {
                    badges.add(badge);
                }
            }
        }
    }

    /**
     * 徽章数据
     *
     * @param json
     * @return
     */
    private DXBadge getBadge(JSONObject json) {
        DXBadge badge = null;
        if (null != json) {
            badge = new DXBadge();
            badge.setId(json.optString("id"));
            badge.setName(json.optString("name"));
            badge.setImage(json.optString("image"));
            badge.setBadgeLevel(json.optString("badgeLevel"));
            // The exact string "true", or a JSON true rendered by optString, counts as acquired.
            // Anything else, including a missing key, counts as not acquired.
            String isAcquired = json.optString("isAcquired");// isAcquired =
                                                             // "true" or
                                                             // "false"
            if ("true".equals(isAcquired)) {
                badge.setAcquired(true);
            } else {
                badge.setAcquired(false);
            }
            badge.setGradeID(json.optString("gradeID"));
            badge.setGradeName(json.optString("gradeName"));
            badge.setDescription(json.optString("description"));
        }
        return badge;
    }

}
