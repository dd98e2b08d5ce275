/*
 * Builds the request bodies a client sends to its server. Each static method takes plain values,
 * puts them under fixed field names in a new org.json JSONObject and returns its text. Three
 * methods instead return URL path or query fragments for geocoding and keyword lookup. The class
 * keeps no fields, so its methods can be called in any order. Empty or null coordinates mostly
 * become the string "0", a memberID of "-1" is mostly left out, and a null value put under a key
 * leaves that key out of the output, as org.json does.
 */
package com.gardavik.http;

import android.text.TextUtils;

import com.gardavik.model.ConsumeRange;
import com.gardavik.model.ListeReturnTicket;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and each call builds a fresh local object, so no state is carried from
 * one call to the next. A JSONException in any builder is only printed, and the object as filled
 * up to that point is still serialized and returned.
 */
public class DXRequestUtils {

    /**
     * Builds a login body that carries the password exactly as given, with no hashing, alongside a
     * second member id and password under bindMemberID and bindPassword. The three-argument
     * overload below handles the password differently. Any null argument drops its key, because
     * org.json removes a key when null is put under it.
     */
    public static String getRequestLoginGardavikData(String user, String pwd, String bindMemberID, String bindPassword) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("loginString", user);
            jsonobject.put("password", pwd);
            jsonobject.put("bindMemberID", bindMemberID);
            jsonobject.put("bindPassword", bindPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Builds a login body whose password field depends on pwd. It is left out when
     * StringUtils.isEmpty reports pwd empty. It is passed through unchanged when pwd has exactly
     * 32 characters. In every other case it is replaced by StringUtils.md5Encrypt(pwd).
     * loginString and devicetoken are put unconditionally, so only null values for them are
     * dropped.
     */
    public static String getRequestLoginGardavikData(String user, String pwd, String devicetoken) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("loginString", user);
            // Skipping this block leaves no password key at all, so the body has no password field
            // rather than an empty one.
            if (!StringUtils.isEmpty(pwd)) {
                // a 32-character password is taken as already hashed
                if (pwd.length() == 32) {
                    // The length test is the only check, so any 32-character input, whatever its
                    // content, goes out untouched.
                    jsonobject.put("password", pwd);
                } else {
                    // Any other length, such as 6 or 40 characters, is sent through
                    // StringUtils.md5Encrypt before it is put.
                    jsonobject.put("password", StringUtils.md5Encrypt(pwd));
                }
            }
            jsonobject.put("devicetoken", devicetoken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Returns a relative geocode path with its query, not a JSON body, and the string has no
     * scheme or host. lat and lng are appended raw, with no URL encoding, and joined by a comma.
     * For example, "31.2" and "121.5" give
     * maps/api/geocode/json?language=zh_CN&latlng=31.2,121.5&sensor=false.
     */
    public static String getDetailAddress(String lat, String lng) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("maps/api/geocode/json?language=zh_CN&latlng=");
        // StringBuilder.append writes a null String as the four letters null, so a missing
        // coordinate shows up in the query as that text.
        stringbuilder.append(lat);
        stringbuilder.append(",");
        stringbuilder.append(lng);
        stringbuilder.append("&sensor=false");
        return stringbuilder.toString();
    }

    /**
     * Builds the same geocode path as the coordinate lookup but queries by address. cityName is
     * URL-encoded as UTF-8, so spaces become + and non-ASCII characters become %XX escapes.
     */
    public static String addressCityToLatOrLngRequest(String cityName) {
        String request;
        try {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("maps/api/geocode/json?language=zh_CN&address=");
            // Encoding is needed here and not in the coordinate variant because a city name can
            // hold spaces, ampersands or non-ASCII text, any of which would break the query.
            stringbuilder.append(URLEncoder.encode(cityName, "UTF-8"));
            stringbuilder.append("&sensor=false");
            request = stringbuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to an empty string. UTF-8 is a charset every Java platform must support,
            // so this branch is not expected to run.
            request = "";
        }
        return request;
    }

    /**
     * Builds only a query string that starts with ?, with no path in front. keyword is UTF-8
     * URL-encoded, and startIndex and num are appended as decimal ints. For example, ("tea house",
     * 10, 20) gives ?q=tea+house&output=kml&start=10&num=20.
     */
    public static String getDetailAddress(String keyword, int startIndex, int num) {
        String request;
        try {
            StringBuilder stringbuilder;
            stringbuilder = new StringBuilder();
            stringbuilder.append("?q=");
            // The encode call is the only step that can fail. Its failure makes the whole method
            // return "" rather than a query with a raw keyword.
            stringbuilder.append(URLEncoder.encode(keyword, "UTF-8"));
            stringbuilder.append("&output=kml");
            stringbuilder.append("&start=");
            stringbuilder.append(startIndex);
            stringbuilder.append("&num=");
            stringbuilder.append(num);
            request = stringbuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            request = "";
        }
        return request;

    }

    /**
     * cityID is an int, so it serializes as a JSON number: 21 gives {"cityID":21}.
     */
    public static String getCityAndBusinessDistrictRequest(int cityID) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("cityID", cityID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * index, size and coordinateType are ints and serialize as numbers. activityID and the two
     * coordinates are strings.
     */
    public static String getPlaceListByActivityIdRequest(String activityID, int index, int size, String latitude,
                                                         String longitude, int coordinateType) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("activityID", activityID);
            jsonobject.put("index", index);
            jsonobject.put("size", size);
            // TextUtils.isEmpty is true for both null and "", so either one yields the string "0".
            // The coordinate stays a JSON string, not a number, in both branches. For example,
            // latitude "31.2" is sent as "31.2".
            if (!TextUtils.isEmpty(latitude)) {
                jsonobject.put("latitude", latitude);
            } else {
                jsonobject.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jsonobject.put("longitude", longitude);
            } else {
                jsonobject.put("longitude", "0");
            }
            jsonobject.put("coordinateType", coordinateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Carries from and to as JSON numbers next to the two coordinates. This method passes both
     * ints through and does not define what they stand for.
     */
    public static String convertLatLonRequest(String latitude, String longitude, int from, int to) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("from", from);
            jsonobject.put("to", to);
            if (!TextUtils.isEmpty(latitude)) {
                jsonobject.put("latitude", latitude);
            } else {
                jsonobject.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jsonobject.put("longitude", longitude);
            } else {
                jsonobject.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Pairs the scanned content with an int type. A null content drops that key and leaves only
     * type.
     */
    public static String checkBarcodeRequest(String content, int type) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("content", content);
            jsonobject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * id stays a string while type is an int.
     */
    public static String delMyCollectRequest(String id, int type) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("id", id);
            jsonobject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * No field is needed, so this returns the text of an empty object, {}.
     */
    public static String getProvinceList() {
        return new JSONObject().toString();
    }

    /**
     * provinceID is not a parameter; it is always the number 0.
     */
    public static String getCityList() {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("provinceID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * index and size are strings here, so they serialize with quotes, such as "1", rather than as
     * numbers the way the int-based builders send them.
     */
    public static String getRequestFindSubHotelListByHotelName(String hotelName, String cityID, String beginDate, String endDate, String index, String size) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("cityID", cityID);
            jsonobject.put("hotelName", hotelName);
            jsonobject.put("beginDate", beginDate);
            jsonobject.put("endDate", endDate);
            jsonobject.put("index", index);
            jsonobject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Builds a record body with a name, an optional tag text and a time stamp. Unlike most
     * builders here, a JSONException is printed only when DXLogUtil.DEBUG is set.
     */
    public static String getRequestAddRecord(String name, ArrayList<String> listTag) {

        JSONObject record;
        record = new JSONObject();
        try {
            record.put("name", name);
            if (listTag != null) {
                // listTag is not sent as a JSON array. ArrayList.toString produces text, and that
                // text is put as a single string. Tags "x" and "y" give the value "[x, y]", with a
                // comma and a space. A null list leaves the key out.
                record.put("listTag", listTag.toString());
            }
            // The value is whatever DateUtils returns for the pattern yyyy-MM-dd HH:mm:ss at the
            // moment of the call, so two calls a second apart carry different dates.
            record.put("date",
                    DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
        } catch (JSONException e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
        }

        return record.toString();
    }

    /**
     * paymentId is put under the key paymentModeID as a string. The V161 builder parses the same
     * field into a number instead.
     */
    public static String getRequestConfrimReservation(String paymentId, String password) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("paymentModeID", paymentId);
            jsonobject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Puts all eight card and certificate fields unconditionally. Only null arguments are left
     * out, and empty strings are sent as "".
     */
    public static String getRequestActivatePayDirect(String cardTypeID, String cardNo, String expireDate, String cvv, String name, String certType,
                                                     String certNumber, String password) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("cardTypeID", cardTypeID);
            jsonobject.put("cardNo", cardNo);
            jsonobject.put("expireDate", expireDate);
            jsonobject.put("cvv", cvv);
            jsonobject.put("name", name);
            jsonobject.put("certType", certType);
            jsonobject.put("certNumber", certNumber);
            jsonobject.put("password", password);
        } catch (JSONException e) {
            // A failed put is printed only in debug builds, so in other builds the partial object
            // is returned silently.
            if (DXLogUtil.DEBUG) {

                e.printStackTrace();

            }
        }
        return jsonobject.toString();
    }

    /**
     * Builds a confirmation body in which nearly every field is optional. brandID is skipped when
     * -1, cardTypeID when 0, each string when TextUtils.isEmpty, and each list when null, so
     * callers pass those values to mean absent. paymentModeID is parsed into an int and
     * activePayDirect into a boolean, so the JSON types differ from the input types.
     */
    public static String getRequestConfirmReservationV161(int brandID, String reservationID, String paymentModeID, ArrayList<Integer> eTicketID,
                                                          ArrayList<Integer> cashTypeID, int cardTypeID, String cardNo, String expireDate, String cvv,
                                                          String name, String certType, String certNumber, String activePayDirect, String password, ArrayList<Double> cashTypeAmount) {
        JSONObject jsonobject;
        int size;
        int i;
        jsonobject = new JSONObject();
        try {
            // Here -1 leaves brandID out entirely. getThirdPartyMemberRequest instead sends an
            // empty string for the same value.
            if (brandID != -1) {
                jsonobject.put("brandID", brandID);
            }
            if (!TextUtils.isEmpty(reservationID)) {
                jsonobject.put("reservationID", reservationID);
            }
            if (!TextUtils.isEmpty(paymentModeID)) {
                // Integer.parseInt throws NumberFormatException for text such as "12a". That
                // exception is not a JSONException, so it leaves this method instead of being
                // printed, and paymentModeID must be a plain decimal integer.
                jsonobject.put("paymentModeID", Integer.parseInt(paymentModeID));
            }

            // An empty but non-null list still yields an empty array, "eTicketID":[], whereas null
            // omits the key. The array keeps the list order.
            if (eTicketID != null) {
                JSONArray jsonarray = new JSONArray();
                size = eTicketID.size();
                for (i = 0; i < size; i++) {

                    jsonarray.put(eTicketID.get(i));

                }
                jsonobject.put("eTicketID", jsonarray);
            }


            // cashTypeID and cashTypeAmount are copied into two independent arrays in list order.
            // Nothing here checks that they have the same length, so any pairing by index is up to
            // the caller.
            if (cashTypeID != null) {
                JSONArray jsonarray1 = new JSONArray();
                size = cashTypeID.size();
                for (i = 0; i < size; i++) {

                    jsonarray1.put(cashTypeID.get(i));

                }
                jsonobject.put("cashTypeID", jsonarray1);
            }

            // 0 marks cardTypeID as absent, in the same way -1 does for brandID.
            if (cardTypeID != 0) {
                jsonobject.put("cardTypeID", cardTypeID);
            }

            if (!TextUtils.isEmpty(cardNo)) {
                jsonobject.put("cardNo", cardNo);
            }
            if (!TextUtils.isEmpty(expireDate)) {
                jsonobject.put("expireDate", expireDate);
            }
            if (!TextUtils.isEmpty(cvv)) {
                jsonobject.put("cvv", cvv);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonobject.put("name", name);
            }
            if (!TextUtils.isEmpty(certType)) {
                jsonobject.put("certType", certType);
            }
            if (!TextUtils.isEmpty(certNumber)) {
                jsonobject.put("certNumber", certNumber);
            }
            if (!TextUtils.isEmpty(activePayDirect)) {
                // Boolean.parseBoolean yields true only for "true" in any letter case. Text such
                // as "yes" or "1" becomes false, and that false is still put.
                jsonobject.put("activePayDirect", Boolean.parseBoolean(activePayDirect));
            }
            if (!TextUtils.isEmpty(password)) {
                jsonobject.put("password", password);
            }

            // Amounts are kept as JSON numbers taken from the Doubles, in list order.
            if (cashTypeAmount != null) {
                JSONArray jsonarray2 = new JSONArray();
                size = cashTypeAmount.size();
                for (i = 0; i < size; i++) {
                    jsonarray2.put(cashTypeAmount.get(i));
                }
                jsonobject.put("cashTypeAmount", jsonarray2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }


    /**
     * Fills the same optional payment fields as the V161 builder, without brandID and
     * reservationID and with an extra listReturnTicket array. It returns the JSONObject itself
     * rather than its text. The skip rules match: cardTypeID 0, empty strings and null lists are
     * left out.
     */
    private static JSONObject getPaymentObject(String paymentModeID, ArrayList<Integer> eTicketID, ArrayList<Integer> cashTypeID,
                                               ArrayList<Double> cashTypeAmount, int cardTypeID, String cardNo, String expireDate,
                                               String cvv, String name, String certType, String certNumber, String activePayDirect,
                                               String password, ArrayList<ListeReturnTicket> availableReturnTicketList) {

        JSONObject jsonobject = new JSONObject();
        int size;
        int i;
        try {
            if (!TextUtils.isEmpty(paymentModeID)) {
                // As in the V161 builder, a non-numeric paymentModeID throws NumberFormatException
                // out of the method, because only JSONException is caught.
                jsonobject.put("paymentModeID", Integer.parseInt(paymentModeID));
            }

            if (eTicketID != null) {
                JSONArray jsonarray = new JSONArray();
                size = eTicketID.size();
                for (i = 0; i < size; i++) {
                    jsonarray.put(eTicketID.get(i));

                }
                jsonobject.put("eTicketID", jsonarray);
            }

            // Each ticket becomes a small object built from its getId, getAmount and
            // getValidDateContent values. The array is sent under listReturnTicket, a name
            // different from the parameter's.
            if (availableReturnTicketList != null) {
                JSONArray jsonarray = new JSONArray();
                size = availableReturnTicketList.size();
                for (i = 0; i < size; i++) {
                    ListeReturnTicket listreturnticket = availableReturnTicketList.get(i);
                    JSONObject jsonobject1 = new JSONObject();
                    // Field names inside each ticket object are fixed literals, so renaming a
                    // getter does not change the output, but changing these strings does.
                    jsonobject1.put("id", listreturnticket.getId());
                    jsonobject1.put("amount", listreturnticket.getAmount());
                    jsonobject1.put("validDateContent", listreturnticket.getValidDateContent());
                    jsonarray.put(jsonobject1);
                }
                jsonobject.put("listReturnTicket", jsonarray);
            }

            if (cashTypeID != null) {

                JSONArray jsonarray1 = new JSONArray();
                size = cashTypeID.size();
                for (i = 0; i < size; i++) {

                    jsonarray1.put(cashTypeID.get(i));

                }
                jsonobject.put("cashTypeID", jsonarray1);
            }


            if (cashTypeAmount != null) {
                JSONArray jsonarray2 = new JSONArray();
                size = cashTypeAmount.size();
                for (i = 0; i < size; i++) {
                    jsonarray2.put(cashTypeAmount.get(i));
                }
                jsonobject.put("cashTypeAmount", jsonarray2);
            }

            if (cardTypeID != 0) {
                jsonobject.put("cardTypeID", cardTypeID);
            }

            if (!TextUtils.isEmpty(cardNo)) {
                jsonobject.put("cardNo", cardNo);
            }
            if (!TextUtils.isEmpty(expireDate)) {
                jsonobject.put("expireDate", expireDate);
            }
            if (!TextUtils.isEmpty(cvv)) {
                jsonobject.put("cvv", cvv);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonobject.put("name", name);
            }
            if (!TextUtils.isEmpty(certType)) {
                jsonobject.put("certType", certType);
            }
            if (!TextUtils.isEmpty(certNumber)) {
                jsonobject.put("certNumber", certNumber);
            }
            if (!TextUtils.isEmpty(activePayDirect)) {
                jsonobject.put("activePayDirect", Boolean.parseBoolean(activePayDirect));
            }
            if (!TextUtils.isEmpty(password)) {
                jsonobject.put("password", password);
            }

        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }

        return jsonobject;

    }

    /**
     * Collects device, app, cached update-time and login data into one flat object. Every key
     * except the coordinates is put unconditionally, so only nulls are dropped. requestCount stays
     * a JSON number and isLogOut a JSON boolean.
     */
    public static String getLoginConfiguration(String clientId, String clientPwd, String imei, String version, String platform, String model,
                                               String resolution, String systemName, String systemVersion, String channelId, String indexGridUpdateTime,
                                               String noticeUpdateTime, String cityUpdateTime, String sdCityUpdateTime, String categoryUpdateTime, String loginString,
                                               String password, String appID, String localTime, String associateLibUpdateTime, boolean isLogOut,
                                               String devicetoken, String barcode, String latitude, String longitude, int requestCount) {

        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("requestCount", requestCount);
            jsonobject.put("clientID", clientId);
            jsonobject.put("clientPassword", clientPwd);
            jsonobject.put("imei", imei);
            jsonobject.put("version", version);
            jsonobject.put("platform", platform);
            jsonobject.put("model", model);
            jsonobject.put("resolution", resolution);
            jsonobject.put("systemName", systemName);
            jsonobject.put("systemVersion", systemVersion);
            // Parameter and key names differ in case or spelling, for example channelId goes under
            // channelID and clientPwd under clientPassword. When renaming, change the string keys,
            // because those are what appear in the output.
            jsonobject.put("channelID", channelId);
            jsonobject.put("indexGridUpdateTime", indexGridUpdateTime);
            jsonobject.put("noticeUpdateTime", noticeUpdateTime);
            jsonobject.put("cityUpdateTime", cityUpdateTime);
            jsonobject.put("sdCityUpdateTime", sdCityUpdateTime);
            jsonobject.put("categoryUpdateTime", categoryUpdateTime);
            jsonobject.put("loginString", loginString);
            jsonobject.put("password", password);
            jsonobject.put("appID", appID);
            jsonobject.put("localTime", localTime);
            jsonobject.put("associateLibUpdateTime", associateLibUpdateTime);
            // isLogOut is a primitive boolean, so the key is always present as true or false,
            // never dropped.
            jsonobject.put("isLogOut", isLogOut);
            jsonobject.put("devicetoken", devicetoken);
            jsonobject.put("barcode", barcode);
            // Uses StringUtils.isEmpty here, where most builders use TextUtils.isEmpty. Both
            // branches still put a string value, falling back to "0".
            if (!StringUtils.isEmpty(latitude)) {
                jsonobject.put("latitude", latitude);
            } else {
                jsonobject.put("latitude", "0");
            }
            if (!StringUtils.isEmpty(longitude)) {
                jsonobject.put("longitude", longitude);
            } else {
                jsonobject.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();

    }

    /**
     * Sends the device and login fields of the login configuration without clientPassword, the
     * update and local times, isLogOut, devicetoken, barcode and requestCount. It adds lastPushID
     * and the isLoop flag.
     */
    public static String getPushNotificationRequest(String lastPushID, String clientId, String appID, String imei,
                                                    String version, String platform, String model, String resolution, String systemName, String systemVersion,
                                                    String channelId, String loginString, String password, String latitude, String longitude, boolean isLoop) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("lastPushID", lastPushID);
            jsonobject.put("clientID", clientId);
            jsonobject.put("imei", imei);
            jsonobject.put("version", version);
            jsonobject.put("platform", platform);
            jsonobject.put("model", model);
            jsonobject.put("resolution", resolution);
            jsonobject.put("systemName", systemName);
            jsonobject.put("systemVersion", systemVersion);
            jsonobject.put("channelID", channelId);
            jsonobject.put("loginString", loginString);
            jsonobject.put("password", password);
            jsonobject.put("appID", appID);
            // isLoop is a primitive boolean, so it is always sent, unlike the string fields that
            // vanish when null.
            jsonobject.put("isLoop", isLoop);

            if (!TextUtils.isEmpty(latitude)) {
                jsonobject.put("latitude", latitude);
            } else {

                jsonobject.put("latitude", "0");

            }
            if (!TextUtils.isEmpty(longitude)) {
                jsonobject.put("longitude", longitude);
            } else {
                jsonobject.put("longitude", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Carries the same device and login fields as the push-notification body, with devicetoken in
     * place of lastPushID and no isLoop.
     */
    public static String regPushDeviceInfoRequest(String devicetoken, String clientId, String appID, String imei, String version, String platform,
                                                  String model, String resolution, String systemName, String systemVersion, String channelId, String loginString, String password,
                                                  String latitude, String longitude) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("devicetoken", devicetoken);
            jsonobject.put("clientID", clientId);
            jsonobject.put("imei", imei);
            jsonobject.put("version", version);
            jsonobject.put("platform", platform);
            jsonobject.put("model", model);
            jsonobject.put("resolution", resolution);
            jsonobject.put("systemName", systemName);
            jsonobject.put("systemVersion", systemVersion);
            jsonobject.put("channelID", channelId);
            jsonobject.put("loginString", loginString);
            jsonobject.put("password", password);
            jsonobject.put("appID", appID);

            if (!TextUtils.isEmpty(latitude)) {
                jsonobject.put("latitude", latitude);
            } else {

                jsonobject.put("latitude", "0");

            }
            if (!TextUtils.isEmpty(longitude)) {
                jsonobject.put("longitude", longitude);
            } else {
                jsonobject.put("longitude", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();

    }

    /**
     * Sends device and app identity only: no login fields, no password and no coordinates.
     */
    public static String checkVersionRequest(String clientId, String appID, String imei, String version, String platform,
                                              String model, String resolution, String systemName, String systemVersion,
                                              String channelId) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("clientID", clientId);
            jsonobject.put("imei", imei);
            jsonobject.put("version", version);
            jsonobject.put("platform", platform);
            jsonobject.put("model", model);
            jsonobject.put("resolution", resolution);
            jsonobject.put("systemName", systemName);
            jsonobject.put("systemVersion", systemVersion);
            jsonobject.put("channelID", channelId);
            jsonobject.put("appID", appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Builds a start notice whose devicetoken is always the empty string and whose listID strings
     * are turned into ints. A null listID leaves the key out, while an empty one sends [].
     */
    public static String notifyStartWithPushRequest(ArrayList<String> listID, String channelID, String clientID, String platform) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("channelID", channelID);
            jsonobject.put("clientID", clientID);
            // The literal "" keeps the devicetoken key present with an empty value. A null here
            // would have removed it.
            jsonobject.put("devicetoken", "");
            if (listID != null) {
                JSONArray jsonarray = new JSONArray();
                int size = listID.size();
                int i = 0;
                // stops at the first id that is not a number
                while (i < size) {
                    try {
                        // put(i, value) with i equal to the array's current length appends, so
                        // positions in the array match positions in the list. Ids parsed before a
                        // failing one stay: ["7","x","9"] yields [7], and "9" is never read.
                        jsonarray.put(i, Integer.parseInt(listID.get(i)));
                        i++;
                        continue;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The catch only prints. This break then ends the loop, while the continue
                    // above skips this break after each successful parse.
                    break;
                }
                jsonobject.put("listID", jsonarray);
            }
            jsonobject.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Puts all seven registration fields unconditionally. The password is sent as given, with no
     * hashing in this method, unlike the three-argument login builder.
     */
    public static String getRequestRegisterData(String email, String nick, String gender, String password, String mobile,
                                                String validateCode, String recommendUserPhone) {
//注册请求
        JSONObject obj = new JSONObject();
        try {
            obj.put("email", email);
            obj.put("nick", nick);
            obj.put("gender", gender);
            obj.put("password", password);
            obj.put("mobile", mobile);
            obj.put("validateCode", validateCode);
            obj.put("recommendUserPhone", recommendUserPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    // bug报告

    public static String bugReportRequest(String clientID, String appID, String imei, String version,

                                          String platform, String model, String resolution, String systenName,

                                          String systemVersion, String channelID, String date, String content,

                                          String limitedmemory, int type, String loginString, int networkType, String dxMemberID, String mobile,

                                          String lat, String lng) {

        // Fills a report of device state and context. type and networkType stay JSON numbers, and
        // the coordinates use the short keys lat and lng instead of the latitude and longitude
        // used elsewhere.
        JSONObject jsonobject = new JSONObject();

        try {

            jsonobject.put("clientID", clientID);

            jsonobject.put("imei", imei);

            jsonobject.put("version", version);

            jsonobject.put("platform", platform);

            jsonobject.put("model", model);

            jsonobject.put("resolution", resolution);

            // The parameter systenName is put under the correctly spelled key systemName.
            // limitedmemory likewise goes under limitedMemory below.
            jsonobject.put("systemName", systenName);

            jsonobject.put("systemVersion", systemVersion);

            jsonobject.put("channelID", channelID);

            jsonobject.put("appID", appID);

            jsonobject.put("date", date);

            jsonobject.put("content", content);

            jsonobject.put("limitedMemory", limitedmemory);

            jsonobject.put("type", type);

            jsonobject.put("loginString", loginString);

            jsonobject.put("networkType", networkType);

            jsonobject.put("dxMemberID", dxMemberID);

            jsonobject.put("mobile", mobile);

            // Empty lat or lng falls back to "0", just as the long-named coordinates do in the
            // other builders.
            if (!TextUtils.isEmpty(lat)) {

                jsonobject.put("lat", lat);

            } else {

                jsonobject.put("lat", "0");

            }

            if (!TextUtils.isEmpty(lng)) {

                jsonobject.put("lng", lng);

            } else {

                jsonobject.put("lng", "0");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject.toString();

    }


    // 意见反馈
    public static String getFeedbackData(String feedbackType, String feedbackDescription, String placeID) {
        // Three string fields. A null placeID simply leaves placeID out, so feedback not tied to a
        // place produces only the first two keys.
        JSONObject ja = new JSONObject();
        try {
            ja.put("feedbackType", feedbackType);
            ja.put("feedbackDescription", feedbackDescription);
            ja.put("placeID", placeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    // 同行首页请求

    public static String getGridItemId(String gridItemId) {
        // Wraps one id under gridItemID, with a capital ID in the key though not in the parameter.
        JSONObject ja = new JSONObject();
        try {
            ja.put("gridItemID", gridItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    // 7天注册

    public static String getRegister7Daysinn(String name, String card, String email, String phone) {
        // card goes under memberIDCard and phone under mobile, so the keys do not follow the
        // parameter names.
        JSONObject ja = new JSONObject();
        try {
            ja.put("name", name);
            ja.put("memberIDCard", card);
            ja.put("email", email);
            ja.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    // 修改密码请求

    public static String getChangeMemberPassword(String oldPassword, String newPassword) {
        // Both passwords are sent as given; nothing here hashes them.
        JSONObject json = new JSONObject();
        try {
            json.put("oldPassword", oldPassword);
            json.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 电行会员登录

    public static String getGardaVikMemberData(String memberid, String password) {
        // The "-1" check compares by value with the literal first, so a null memberid does not
        // throw. It fails the check, reaches put and is then dropped as a null value.
        JSONObject json = new JSONObject();
        try {
            if (!"-1".equals(memberid)) {
                json.put("memberID", memberid);
            }
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 完善电行资料

    public static String getCompleteDXMemberInfoData(String name, String idCardNumber, String address,
                                                     String email, String mobile) {
        // All five identity fields are put unconditionally, so only nulls are dropped and empty
        // strings go out as "".
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("idCardNumber", idCardNumber);
            json.put("address", address);
            json.put("email", email);
            json.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 修改个人资料头像请求

    public static String getChangeMemberHead(String nick, String fileUrl) {
        // fileUrl goes under the key imageUrl and travels with the nick in one body.
        JSONObject json = new JSONObject();
        try {
            json.put("nick", nick);
            json.put("imageUrl", fileUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 修改个人资料性别

    public static String getChangeMemberGenderRequest(String gender) {
        JSONObject json = new JSONObject();
        try {
            json.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 修改个人签名

    public static String getchangeMemberSignRequest(String sign) {
        JSONObject json = new JSONObject();
        try {
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getChangeMemberEmailData(String email) {
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * cityID is a string here, so 21 is sent as "21" with quotes.
     * getCityAndBusinessDistrictRequest sends the same key as a number.
     */
    public static String getChangeMemberCityData(String cityID) {
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getChangeMemberNickData(String nick) {
        JSONObject json = new JSONObject();
        try {
            json.put("nick", nick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 获取徽章请求

    public static String getBadgeData(String memberID) {
        // memberID is the only field, so a value of "-1" yields the empty object {}.
        JSONObject json = new JSONObject();
        try {
            if (!"-1".equals(memberID)) {
                json.put("memberID", memberID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 签到临近交汇点
    public static String getRallyPointRequest(String id, String latitude, String longitude) {
        // With id "5", latitude null and longitude "121.5", the body carries id "5", latitude "0"
        // and longitude "121.5", all three as strings.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 首页请求
    public static String getHomeIndexRequest(String cityID, String latitude, String longitude) {
        // cityID is put before the coordinate fallbacks. A null cityID drops only that key, and
        // the coordinates still appear.
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 首页获取推荐

    public static String getRecommendActivityRequest(String latitude,
                                                     String longitude) {
        // Only the coordinates are sent, so with both empty the body is just latitude "0" and
        // longitude "0".
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 获取徽章详情

    public static String getBadgeDetailData(String memberID, String badgeID) {
        // badgeID is put unconditionally, so even with memberID "-1" the body is not empty.
        JSONObject json = new JSONObject();
        try {
            json.put("badgeID", badgeID);
            if (!"-1".equals(memberID)) {
                json.put("memberID", memberID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 发送附近某个分类或场景下的地点数据
    public static String getCurrRoundPlaceByCategoryOrScenceData(String latitude, String longitude,
                                                                 String categoryID, String sceneID, String arrangeID, String arrangeType,
                                                                 int index, int size, String subCategoryID) {
        // categoryID, sceneID, arrangeID, arrangeType and subCategoryID are strings, and any null
        // among them drops its key. index and size are ints and always appear as numbers.
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                jo.put("latitude", latitude);
            } else {
                jo.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jo.put("longitude", longitude);
            } else {
                jo.put("longitude", "0");
            }
            jo.put("categoryID", categoryID);
            jo.put("sceneID", sceneID);
            jo.put("arrangeID", arrangeID);
            jo.put("arrangeType", arrangeType);
            jo.put("index", index);
            jo.put("size", size);
            jo.put("subCategoryID", subCategoryID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    // 加载某城区下某个分类或场景下的地点数据
    public static String getCityDstrRoundPlaceByCategoryOrScenceData(String latitude,
                                                                     String longitude,
                                                                     String cityDstrID,
                                                                     String categoryID,
                                                                     String sceneID,
                                                                     String arrangeID,
                                                                     String arrangeType,
                                                                     int index, int size, String subCategoryID) {

        // Adds cityDstrID to the fields of the nearby-place body. Every other field is put the
        // same way, with the same "0" fallback for coordinates.
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                jo.put("latitude", latitude);
            } else {
                jo.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jo.put("longitude", longitude);
            } else {
                jo.put("longitude", "0");
            }
            jo.put("cityDstrID", cityDstrID);
            jo.put("categoryID", categoryID);
            jo.put("sceneID", sceneID);
            jo.put("arrangeID", arrangeID);
            jo.put("arrangeType", arrangeType);
            jo.put("index", index);
            jo.put("size", size);
            jo.put("subCategoryID", subCategoryID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    // 加载某商圈下某个分类或场景下的地点数据
    public static String getBizDstrRoundPlaceByCategoryOrScenceData(String latitude,
                                                                    String longitude,
                                                                    String bizDstrID,
                                                                    String sceneID,
                                                                    String categoryID,
                                                                    String arrangeID,
                                                                    String arrangeType, int index,
                                                                    int size, String subCategoryID) {

        // Keyed by bizDstrID instead of a district. Its parameter list puts sceneID before
        // categoryID, the reverse of the two builders above, so positional callers must follow
        // this order.
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                jo.put("latitude", latitude);
            } else {
                jo.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jo.put("longitude", longitude);
            } else {
                jo.put("longitude", "0");
            }
            jo.put("bizDstrID", bizDstrID);
            jo.put("sceneID", sceneID);
            jo.put("categoryID", categoryID);
            jo.put("arrangeID", arrangeID);
            jo.put("arrangeType", arrangeType);
            jo.put("index", index);
            jo.put("size", size);
            jo.put("subCategoryID", subCategoryID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    // 加载关键字下的地点信息
    public static String getRoundPlaceByKeywordAndCityData(String latitude,
                                                           String longitude, String keyword,
                                                           String cityID, String arrangeID,
                                                           String arrangeType, int index,
                                                           int size, String placeLat, String placeLng,
                                                           int coordinateType, int imageSizeType,
                                                           int sortType, int distance, ArrayList<ConsumeRange> listconsumerange,
                                                           int sourceid, String locationKeyword, String brandid, String hotelid) {

        // Sends two coordinate pairs. latitude and longitude fall back to "0", while placeLat and
        // placeLng are put as given, so a null one is dropped instead. sourceid, brandid and
        // hotelid go under sourceID, brandID and hotelID.
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                jo.put("latitude", latitude);
            } else {
                jo.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jo.put("longitude", longitude);
            } else {
                jo.put("longitude", "0");
            }
            jo.put("keyword", keyword);
            jo.put("cityID", cityID);
            jo.put("arrangeID", arrangeID);
            jo.put("arrangeType", arrangeType);
            jo.put("index", index);
            jo.put("size", size);
            // No fallback applies here, so an empty placeLat is sent as "" and a null one leaves
            // the key out.
            jo.put("placeLat", placeLat);
            jo.put("placeLng", placeLng);
            jo.put("coordinateType", coordinateType);
            jo.put("imageSizeType", imageSizeType);
            jo.put("sortType", sortType);
            jo.put("distance", distance);
            jo.put("sourceID", sourceid);
            jo.put("locationKeyword", locationKeyword);
            jo.put("brandID", brandid);
            jo.put("hotelID", hotelid);
            // A null list omits listConsumeRange, and an empty list sends []. Null ranges inside
            // the list are skipped, so three ranges with one null give a two-element array.
            if (listconsumerange != null) {
                JSONArray ja = new JSONArray();
                for (ConsumeRange consumeRange : listconsumerange) {
                    if (consumeRange != null) {
                        JSONObject jo2 = new JSONObject();
                        // limitLow and limitHigh are taken through the getters as they are. This
                        // method does not check that low is below high.
                        jo2.put("limitLow", consumeRange.getLimitLow());
                        jo2.put("limitHigh", consumeRange.getLimitHigh());
                        ja.put(jo2);
                    }
                }
                jo.put("listConsumeRange", ja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    // <li>根据关键字进行检索</li>
    public static String getRoundPlaceByKeywordAndCoordinateData(String latitude,
                                                                 String longitude,
                                                                 String keyword,
                                                                 String arrangeID, String arrangeType, int index,
                                                                 int size) {

        // Unlike the city variant, no cityID, second coordinate pair, consume ranges or sort
        // fields are sent, only the keyword, arrangement and paging.
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                jo.put("latitude", latitude);
            } else {
                jo.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jo.put("longitude", longitude);
            } else {
                jo.put("longitude", "0");
            }
            jo.put("keyword", keyword);
            jo.put("arrangeID", arrangeID);
            jo.put("arrangeType", arrangeType);
            jo.put("index", index);
            jo.put("size", size);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    // <li>加载地点信息下的说说列表</li>
    public static String getPlaceMessageListData(String placeID, int index, int size,
                                                 int imageSizeType, boolean isDarenSay) {
        // isDarenSay is put as a JSON boolean, and index, size and imageSizeType as numbers.
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeID);
            json.put("index", index);
            json.put("size", size);
            json.put("imageSizeType", imageSizeType);
            json.put("isDarenSay", isDarenSay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>根据memberid获取说说列表</li>
    public static String getMessageByMemberIDData(String memberID, int index, int size, int imageSizeType) {
        // A memberID of "-1" is left out, but the paging fields are always sent, so the body still
        // carries index, size and imageSizeType.
        JSONObject json = new JSONObject();
        try {
            if (!"-1".equals(memberID)) {
                json.put("memberID", memberID);
            }
            json.put("index", index);
            json.put("size", size);
            json.put("imageSizeType", imageSizeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>获取说说详情</li>
    public static String getMessageDetailData(String messageID, int imageSizeType) {
        JSONObject json = new JSONObject();
        try {
            json.put("messageID", messageID);
            json.put("imageSizeType", imageSizeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 添加签到次数通知服务器
    public static String addMeetingCountsByPlaceRequst(String placeID) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("placeID", placeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    // 删除心情
    public static String deleteCheckInRequst(String id) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    // 图片上传成功后通知服务器 参加第三方同步
    public static String uploadImageSuccessNotifyRequst(String entityType, String entityID,
                                                        ArrayList<String> listSyncServices,
                                                        String cloudImageUrl,
                                                        String messageimageid) {

        // messageimageid goes under messageImageID. listSyncServices is flattened into one
        // comma-joined string rather than a JSON array, and it must be non-null because its size
        // is read without a check.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("entityType", entityType);
            jsonobject.put("entityID", entityID);

            jsonobject.put("messageImageID", messageimageid);

            jsonobject.put("cloudImageUrl", cloudImageUrl);
            StringBuffer buffer = new StringBuffer();
            // Empty entries are skipped, and the comma after an entry depends only on its index
            // not being the last one. For example, ["a", "", "b"] gives "a,b".
            for (int i = 0; i < listSyncServices.size(); i++) {
                String syncService = listSyncServices.get(i);
                if (!TextUtils.isEmpty(syncService)) {
                    buffer.append(syncService);
                    if (i != listSyncServices.size() - 1) {
                        buffer.append(",");
                    }
                }
            }
            jsonobject.put("listSyncService", buffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();

    }

    /**
     * Builds a new-place body in which sourceID is the fixed string "8" and listPhone is sent as
     * one comma-joined string. listPhone must be non-null because its size is read without a
     * check. The coordinates fall back to "0" as usual.
     */
    public static String getAddPlaceData(String name, String categoryID,
                                         String latitude, String longitude, String address,
                                         ArrayList<String> listPhone, String cityName,
                                         String cityDistrictName, String provinceName) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("categoryID", categoryID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("address", address);
            json.put("cityName", cityName);
            json.put("cityDistrictName", cityDistrictName);
            json.put("provinceName", provinceName);
            // sourceID is a string literal here, so it serializes with quotes, not as a number.
            json.put("sourceID", "8");

            StringBuffer sb = new StringBuffer();

            // Unlike the sync-service joins, no entry is skipped. ["123", "456"] gives "123,456",
            // and an empty list gives "".
            int phonelen = listPhone.size();
            for (int x = 0; x < phonelen; x++) {
                sb.append(listPhone.get(x));
                if (x != phonelen - 1)
                    sb.append(",");
            }
            json.put("listPhone", sb.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 加载地点信息
    public static String getPlaceDetailData(String placeID, String latitude, String longitude,
                                            int coordinateType, int imageSizeType, String collectId) {
        // coordinateType and imageSizeType are ints. The place and coordinates are put as in the
        // other place lookups.
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("coordinateType", coordinateType);
            json.put("imageSizeType", imageSizeType);
            // collectId is added only when StringUtils.isEmpty reports it non-empty, so a call
            // without one has no collectId key at all.
            if (!StringUtils.isEmpty(collectId)) {
                json.put("collectId", collectId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>签到</li>
    public static String getCheckInData(String placeID, boolean isPrivate,
                                        ArrayList<String> listSynSer, String content,
                                        boolean isSupport, boolean isSendImageDelay,
                                        String latitude, String longitude,
                                        int coordinateType,
                                        ArrayList<String> listTag, int imageCount,
                                        boolean isdarenSay) {
        // listSynSer must be non-null and is comma-joined into one string with empty entries
        // skipped, while listTag becomes a real JSON array of strings.
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeID);
            json.put("isPrivate", isPrivate);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < listSynSer.size(); i++) {
                String syncService = listSynSer.get(i);
                if (!TextUtils.isEmpty(syncService)) {
                    sb.append(syncService);
                    if (i != listSynSer.size() - 1) {
                        sb.append(",");
                    }
                }
            }
            json.put("listSyncService", sb.toString());
            json.put("content", content);
            json.put("isSupport", isSupport);
            json.put("isSendImageDelay", isSendImageDelay);
            // Unlike most builders, the coordinates here are put as given with no "0" fallback, so
            // a null coordinate drops its key and an empty one is sent as "".
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("coordinateType", coordinateType);
            json.put("isDarenSay", isdarenSay);
            // Zero or a negative count leaves imageCount out entirely rather than sending 0.
            if (imageCount > 0) {
                json.put("imageCount", imageCount);
            }
            if (listTag != null) {
                // put(i, id) at successive indices appends, so the array keeps the list order. A
                // null list omits listTag, and an empty one sends [].
                JSONArray ja = new JSONArray();
                int size = listTag.size();
                for (int i = 0; i < size; i++) {
                    String id = listTag.get(i);
                    ja.put(i, id);
                }
                json.put("listTag", ja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>添加地点图片到服务器</li>

    public static String getAddPlacePhotoData(String placeID, String image,
                                              String description, String sufix) {
        // image is put as a string under imageFile, and sufix under imageFileSuffix.
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeID);
            json.put("imageFile", image);
            json.put("description", description);
            json.put("imageFileSuffix", sufix);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>发表说说评论</li>
    public static String getAddMessageCommentData(String messid, String content) {
        // messid goes under messageID and content under commentContent.
        JSONObject json = new JSONObject();
        try {
            json.put("messageID", messid);
            json.put("commentContent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>获取说说评论列表</li>
    public static String getMessageCommentData(String messid, int index, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("messageID", messid);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>发表活动评论</li>
    public static String getAddActivityCommentData(String actityID, String content) {
        // actityID goes under activityID, and content under commentContent, the same key the
        // message-comment body uses.
        JSONObject json = new JSONObject();
        try {
            json.put("activityID", actityID);
            json.put("commentContent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>获取活动下的评论</li>
    public static String getActivityCommentData(String activityID, int index, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("activityID", activityID);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>加载地点图片</li>
    public static String getPlaceImageData(String placeID, String index, String size) {
        // index and size are strings here, so they serialize with quotes, unlike the int-based
        // comment lists.
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeID);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getBindSyncServiceData(String syncserviceid, String authstring,
                                                String password) {
        // The three binding fields are put unconditionally, and password is sent as given.
        JSONObject json = new JSONObject();
        try {
            json.put("syncServiceID", syncserviceid);
            json.put("authString", authstring);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>正确的经纬度提交</li>
    public static String getCorrectCoordinateData(String latitude, String longitude) {
        // These coordinates have no "0" fallback. Empty strings are sent as "" and nulls are left
        // out.
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>根据PlaceID获取活动</li>

    public static String getActivityAvailableByPlaceData(String placeID, int index, int size) {
        // Builds the same three fields as getActivityNotAvailableByPlaceData, so the two return
        // identical text for identical arguments.
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeID);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>根据活动获取地点</li>

    public static String getPlaceByActivityData(String activityID, String cityID, int index,
                                                int size) {
        // cityID is a string while index and size are ints.
        JSONObject json = new JSONObject();
        try {
            json.put("activityID", activityID);
            json.put("cityID", cityID);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>根据placeID未完成的活动</li>
    public static String getActivityNotAvailableByPlaceData(String placeID, int index, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeID);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>根据坐标获取有效兑换活动</li>

    public static String getActivityAvailableByCoordinate(String latitude, String longitude,
                                                          int index, int size, String arrangeID,
                                                          int coordinateType) {
        // The coordinates always appear and fall back to "0", while index, size and coordinateType
        // are ints.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("index", index);
            json.put("size", size);
            // arrangeID is optional here and is put only when non-empty.
            if (!TextUtils.isEmpty(arrangeID)) {
                json.put("arrangeID", arrangeID);
            }
            json.put("coordinateType", coordinateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>绑定七天</li>
    public static String getBind7DaysinnData(String loginString, String password, String memberID) {
        // loginString and password are always put. memberID is skipped when it is "-1".
        JSONObject json = new JSONObject();
        try {
            json.put("loginString", loginString);
            json.put("password", password);
            if (!"-1".equals(memberID)) {
                json.put("memberID", memberID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // <li>解除第三方同步服务帐号绑定</li>

    public static String getUnbindSyncServiceData(String synservice) {
        JSONObject json = new JSONObject();
        try {
            json.put("syncServiceID", synservice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 第三方登录绑定请求

    public static String getloginThirdPartyRequeset(int thirdpartyid, String logincode, String password,
                                                    String dxmemberid, String dxpassword, String devicetoken) {
        // thirdpartyid is an int put under loginThirdPartyID. The other member's credentials go
        // under dxMemberID and dxPassword and are put even when empty.
        JSONObject json = new JSONObject();
        try {
            json.put("loginThirdPartyID", thirdpartyid);
            json.put("loginCode", logincode);
            json.put("password", password);
            json.put("dxMemberID", dxmemberid);
            json.put("dxPassword", dxpassword);
            json.put("devicetoken", devicetoken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 绑定电行帐号

    public static String getBindThirdPartyRequeset(int thirdpartyid, String logincode, String password) {
        // Uses the same first three keys as the third-party login body, without the other member's
        // credentials or the devicetoken.
        JSONObject json = new JSONObject();
        try {
            json.put("loginThirdPartyID", thirdpartyid);
            json.put("loginCode", logincode);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 根据城市获取有效兑换活动

    public static String getActivityAvailableByCityIDRequeset(String cityID, String index,
                                                              String size, String latitude, String longitude, String arrangeID) {
        // index and size are strings here. arrangeID is put unconditionally, unlike the
        // coordinate-based activity lookup, which skips it when empty.
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityID);
            json.put("index", index);
            json.put("size", size);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("arrangeID", arrangeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 添加活动

    public static String getAddMyActivityRequest(String activityID) {
        JSONObject json = new JSONObject();
        try {
            json.put("activityID", activityID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 删除活动

    public static String delMyActivityRequest(String memberActivityId) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberActivityId", memberActivityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 使用活动

    public static String useMyActivityRequest(String activityID, String merchantID,
                                              String mobile, int actionType, String activityCode) {
        // actionType is an int taken from the caller, and the other four fields are strings.
        JSONObject json = new JSONObject();
        try {
            json.put("activityID", activityID);
            json.put("merchantID", merchantID);
            json.put("mobile", mobile);
            json.put("activityCode", activityCode);
            // actSource is fixed at the number 0 and is not taken from a parameter.
            json.put("actSource", 0);
            json.put("actionType", actionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    //用户反馈活动请求

    public static String activityUserFeedbackRequest(String activityID, String activityCode,
                                                     String consumeMoney, String checketOutNum, String latitude, String longitude, String merchantID, String imagecloudUrl, String ecodeValidateCode) {
        // imagecloudUrl goes under imageCloudUrl and ecodeValidateCode under validateCode.
        // consumeMoney and checketOutNum stay strings.
        JSONObject json = new JSONObject();
        try {
            json.put("activityID", activityID);
            json.put("consumeMoney", consumeMoney);
            json.put("activityCode", activityCode);
            json.put("checketOutNum", checketOutNum);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("merchantID", merchantID);
            json.put("imageCloudUrl", imagecloudUrl);
            json.put("validateCode", ecodeValidateCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//获取我的活动列表和地点历史

    public static String getMyActivityListOrPlaceHistoryRequest(String memberID, String index,
                                                                String size, String cityId, String latitude, String longitude, int coordinateType) {
        // The "-1" rule applies only to memberID. cityId goes under cityID, index and size are
        // strings, and coordinateType is an int.
        JSONObject json = new JSONObject();
        try {
            if (!"-1".equals(memberID)) {
                json.put("memberID", memberID);
            }
            json.put("index", index);
            json.put("size", size);
            json.put("cityID", cityId);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("coordinateType", coordinateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//交汇点列表

    public static String getRallyPointListRequest(String cityID, String index, String attributeID, String keywords, String size, String memberID, String latitude, String longitude) {
        // memberID is skipped when it is "-1". keywords and attributeID are put as given, so a
        // null drops them while an empty string is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityID);
            json.put("index", index);
            json.put("attributeID", attributeID);
            json.put("keywords", keywords);
            json.put("size", size);
            if (!"-1".equals(memberID)) {
                json.put("memberID", memberID);
            }
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//话题请求

    public static String getTopicListRequest(String rallyPointID, String attributeID, String index, String keywords, String size, String latitude, String longitude) {
        // Every id and paging field is a string. Only the coordinates get the "0" fallback.
        JSONObject json = new JSONObject();
        try {
            json.put("rallyPointID", rallyPointID);
            json.put("attributeID", attributeID);
            json.put("index", index);
            json.put("keywords", keywords);
            json.put("size", size);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//交汇点热词列表

    public static String getRallyPointHotKeywordsListRequest(String rallyPointID, String index, String size, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("rallyPointID", rallyPointID);
            json.put("index", index);
            json.put("size", size);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//获取某个交点下或场所下的旅行者列表

    public static String getMemberListByRallyPointOrPlaceRequest(String rallyPointID, String placeID, String index, String size, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("rallyPointID", rallyPointID);
            json.put("placeID", placeID);
            json.put("index", index);
            json.put("size", size);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getThreadListByMemberRequest(String rallyPointID, String fromNick, String toNick, String index, String size, String latitude, String longitude) {
        // fromNick and toNick are sent as plain strings next to rallyPointID, with the usual
        // paging and coordinates.
        JSONObject json = new JSONObject();
        try {
            json.put("rallyPointID", rallyPointID);
            json.put("fromNick", fromNick);
            json.put("toNick", toNick);
            json.put("index", index);
            json.put("size", size);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//我所在的交汇点

    public static String getMyRallyPointRequest(String rallyPointID, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("rallyPointID", rallyPointID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//获取城市交点列表

    public static String getRallyPointListByCityIdRequest(String rallyPointID, String cityID, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("rallyPointID", rallyPointID);
            json.put("cityID", cityID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getDxMemberByNickRequest(String nick) {
        JSONObject json = new JSONObject();
        try {
            json.put("nick", nick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//修改用户信息

    public static String modifyDXMemberInfoRequest(String nick, String cityID, String gender, String birthday, String sign, String mobile, String email, String validateCode, String newPassword, String darenDescript, String iconImageUrl, String recommendUserPhone, int type) {
        // Sends every profile field at once, and only nulls are dropped. An empty string is sent
        // as "", so a null argument and an empty one produce different bodies. type is an int.
        JSONObject json = new JSONObject();
        try {
            json.put("nick", nick);
            json.put("cityID", cityID);
            json.put("gender", gender);
            json.put("birthday", birthday);
            json.put("sign", sign);
            json.put("mobile", mobile);
            json.put("email", email);
            json.put("validateCode", validateCode);
            json.put("newPassword", newPassword);
            json.put("darenDescript", darenDescript);
            json.put("iconImageUrl", iconImageUrl);
            json.put("recommendUserPhone", recommendUserPhone);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//查询交汇点旅行者信息（关键字）

    public static String getDXMemberListByKeywordsRequest(String memberid, String keywords, String index, String size, String thirdPartyID, boolean isDaren) {
        // memberid goes under memberJid, not memberID. isDaren is a boolean and thirdPartyID a
        // string.
        JSONObject json = new JSONObject();
        try {
            json.put("memberJid", memberid);
            json.put("keywords", keywords);
            json.put("index", index);
            json.put("size", size);
            json.put("thirdPartyID", thirdPartyID);
            json.put("isDaren", isDaren);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getSdMemberListByCheckInRequest(int index, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//我的账户

    public static String getMyWalletRequest(int index, int size) {
        // Builds the same index and size body as getSdMemberListByCheckInRequest.
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//推荐达人列表

    public static String getRecommendDarenListRequest(int index, int size, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
            json.put("size", size);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String activityComplaintRequest(String content, String memberActivityId, String image) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("memberActivityId", memberActivityId);
            json.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
//slient delivery更改密码

    public static String passwordChangeSdRequest(String mebid, String password, String verificationCode) {
        // mebid goes under mebId, with a lower-case d.
        JSONObject json = new JSONObject();
        try {
            json.put("mebId", mebid);
            json.put("password", password);
            json.put("verificationCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//发送slient delivery验证码

    public static String sendVerificationCodeSdRequest(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//更改会员是否显示同住

    public static String changeMemberIsShowSameLiveRequest(boolean isshowsamelive) {
        // The flag is a primitive boolean, so the body is always either true or false and is never
        // empty.
        JSONObject json = new JSONObject();
        try {
            json.put("isShowSameLive", isshowsamelive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//更改会员开放搜索功能接口

    public static String changeMemberIsOpenSearchRequest(boolean isopensearch) {
        JSONObject json = new JSONObject();
        try {
            json.put("isOpenSearch", isopensearch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }//删除会员的通知

    public static String deleteNotifyRequest(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getWBFriendListRequest(String memberid, String syncServiceID) {
        // Unlike most builders, memberID is put here without the "-1" check.
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberid);
            json.put("syncServiceID", syncServiceID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * password must be non-null, because trim() is called on it before any other check.
     */
    public static String getSDMemberRequest(String password) {
        JSONObject json = new JSONObject();
        try {
            // A blank value is left out, but a non-blank one is sent untrimmed, so " ab " keeps
            // its spaces.
            if (!TextUtils.isEmpty(password.trim())) {
                json.put("password", password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //获得商家列表
    public static String getNearbyListMerchantRequest(String brandID, String hotelID, int index, int size) {
        // A null brandID is sent as "", so the key is always present, whereas putting null
        // directly would have left it out.
        JSONObject js = new JSONObject();
        try {
            if (brandID != null) {
                js.put("brandID", brandID);
            } else {
                js.put("brandID", "");
            }
            js.put("hotelID", hotelID);
            js.put("index", index);
            js.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js.toString();

    }

    //获得商家历史房间状态
    public static String getHotelRoomStatusByHistoryRequest(String memberID, ArrayList<String> brandIDList, String minPrice, String maxPrice, String latitude, String longitude, String beginDate, String endDate, String arrangeID, String arrangeType, String index, String size) {

        // memberID is put as given, with no "-1" check.
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberID);
            JSONArray ja = new JSONArray();
            // The array is created before the check, so a null or empty list still sends
            // brandIDList as [], unlike most list fields here, which are omitted for null.
            if (brandIDList != null && brandIDList.size() > 0) {
                int listdSize = brandIDList.size();
                for (int i = 0; i < listdSize; i++) {
                    ja.put(brandIDList.get(i));
                }
            }
            json.put("brandIDList", ja);

            // minPrice and maxPrice are optional and are sent only when non-empty, while the
            // dates, arrangement and paging are always put.
            if (!TextUtils.isEmpty(minPrice)) {
                json.put("minPrice", minPrice);
            }
            if (!TextUtils.isEmpty(maxPrice)) {
                json.put("maxPrice", maxPrice);
            }
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("beginDate", beginDate);
            json.put("endDate", endDate);
            json.put("arrangeID", arrangeID);
            json.put("arrangeType", arrangeType);
            json.put("index", index);
            json.put("size", size);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    public static String resetPasswordRequest(String mobile, String email) {
        JSONObject js = new JSONObject();
        try {
            js.put("mobile", mobile);
            js.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    public static String registerThirdPartyRequest(String name, int certTypeID, String certTypeName, String certNumber, String mobile, String password, String email,
                                                   String gender, int thirdPartyID, String dxmemberid, String dxpassword) {
        // certTypeID and thirdPartyID are ints. dxmemberid and dxpassword go under dxMemberID and
        // dxPassword.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("certTypeID", certTypeID);
            json.put("certTypeName", certTypeName);
            json.put("certNumber", certNumber);
            json.put("mobile", mobile);
            json.put("password", password);
            json.put("email", email);
            json.put("gender", gender);
            json.put("thirdPartyID", thirdPartyID);
            json.put("dxMemberID", dxmemberid);
            json.put("dxPassword", dxpassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getPhoneValidateCodeRequest(String phone, int markNum, String verifyCode) {
        // markNum is an int put beside the phone and verifyCode strings.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("markNum", markNum);
            json.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String sendWBmessageRequest(String content, String syncServiceID, int type, String placeId, String memberActivityId) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("syncServiceID", syncServiceID);
            json.put("type", type);
            json.put("placeId", placeId);
            json.put("memberActivityId", memberActivityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getMemberDataRequest(String memberJID) {
        // memberJID goes under memberJid, with only the J capitalized.
        JSONObject json = new JSONObject();
        try {
            json.put("memberJid", memberJID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The key brandID is always present. -1 gives "brandID":"" and 3 gives "brandID":3, so the
     * JSON type changes with the value.
     */
    public static String getThirdPartyMemberRequest(int brandID, String password) {
        JSONObject json = new JSONObject();
        try {
            // password must be non-null for trim(). A blank one is left out and a non-blank one is
            // sent untrimmed.
            if (!TextUtils.isEmpty(password.trim())) {
                json.put("password", password);
            }
            if (brandID != -1) {
                json.put("brandID", brandID);
            } else {
                json.put("brandID", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*菜品请求
	 * */
    public static String getDishDetailRequest(long dishid) {
        // dishid is a long and stays a JSON number.
        JSONObject json = new JSONObject();
        try {
            json.put("dishID", dishid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getRecommanDishRequest(String cityid, String latitude, String longitude, String placeID) {
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityid);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("placeID", placeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /*会所推荐
     */

    public static String getRecommendOfPlaceListByMeetingRequest(String latitude, String longitude, String cityID, String index, String size, int coordinateType) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("cityID", cityID);
            json.put("index", index);
            json.put("size", size);
            json.put("coordinateType", coordinateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*根据关键字获得地点列表*/
    public static String getKeywordOfPlaceListByMeetingRequest(String cityid, String latitude, String longtitude, String keyword, String arrangeID, String arrangeType, String index, String size, int coordinateType) {
        // The parameter is spelled longtitude, but the key put is longitude.
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityid);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longtitude)) {
                json.put("longitude", longtitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("keyword", keyword);
            json.put("arrangeID", arrangeID);
            json.put("arrangeType", arrangeType);
            json.put("index", index);
            json.put("size", size);
            json.put("coordinateType", coordinateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    /*活动大厅推荐
	 * */
    public static String getHomeRecommendInfoListRequest(String latitude, String longitude,
                                                         String cityid, String index, String size, int coordinateType, int imageSizeType) {

        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityid);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);

            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("index", index);
            json.put("size", size);
            json.put("coordinateType", coordinateType);
            json.put("imageSizeType", imageSizeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json.toString();
    }

    /*根据房间id获得商家
     */
    public static String getMerchantListByRoomIDRequest(String roomID) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomID", roomID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();


    }

    /*根据商家ID列表获取商家
     */

    public static String getMerchantListRequest(ArrayList<String> listMerchantID) {
        JSONObject json = new JSONObject();
        try {
            // A null list is put as null, which leaves listMerchantID out. Otherwise the strings
            // are copied into a new JSONArray in list order.
            json.put("listMerchantID", listMerchantID != null ? new JSONArray(listMerchantID) : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();


    }

    public static String getMerchantListByMembersRequest(String memberID1, String memberID2) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID1", memberID1);
            json.put("memberID2", memberID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();


    }

    //获取热词列表
    public static String getHotWordListRequest(String cityID, String latitude, String longitude, int coordinateType) {
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
            json.put("coordinateType", coordinateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    // 获取今日特价活动
    public static String getSpecialActivityByCityIDRequest(String cityID, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    // 获取联想词库
    public static String getAssociateLibRequest(String cityID, int assoicateLibID, String updateTime, String keywords, String longitude, String latitude) {
        // The parameters list longitude before latitude, so positional callers must follow this
        // order. assoicateLibID goes under associateLibID as an int.
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityID);
            json.put("associateLibID", assoicateLibID);
            json.put("updateTime", updateTime);
            json.put("keywords", keywords);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 根据关键字获取详细地址
    public static String getAddressByKeywordsRequest(String keywords, String cityID, String latitude, String longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("keywords", keywords);
            json.put("cityID", cityID);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //获取经纬度

    public static String getPositionRequest(String pp, String imei, String ict) {
        JSONObject json = new JSONObject();
        try {
            json.put("pp", pp);
            json.put("imei", imei);
            json.put("ict", ict);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*收藏地点
	 * */
    public static String addOrCancelFavoritePlaceRequest(String placeid, int operation) {
        // operation is an int passed straight through; this method does not define its values.
        JSONObject json = new JSONObject();
        try {
            json.put("placeID", placeid);
            json.put("operation", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*收藏菜品
     * */
    public static String addOrCancelFavoriteDishRequest(String dishId, int operation) {
        JSONObject json = new JSONObject();
        try {
            json.put("dishId", dishId);
            json.put("operation", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    ///根据memberId获取我的收藏列表
    public static String getMyFavoritePlaceRequest(String memberid, String latitude, String longitude) {
        // memberid is put without the "-1" check, so "-1" is sent as is.
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberid);
            if (!TextUtils.isEmpty(latitude)) {
                json.put("latitude", latitude);
            } else {
                json.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                json.put("longitude", longitude);
            } else {
                json.put("longitude", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getPlaceListReuqest(String latitude,
                                             String longitude, String cityID, String businessDistrictID,
                                             String districtID, String categoryID, String subCategoryID,
                                             String sceneID, String arrangeID, String arrangeType,
                                             int index, int size) {
        // Combines city, business-district and district ids with category and scene filters. All
        // ids are strings, and null ones drop out.
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(latitude)) {
                jo.put("latitude", latitude);
            } else {
                jo.put("latitude", "0");
            }
            if (!TextUtils.isEmpty(longitude)) {
                jo.put("longitude", longitude);
            } else {
                jo.put("longitude", "0");
            }
            jo.put("cityID", cityID);
            jo.put("businessDistrictID", businessDistrictID);
            jo.put("districtID", districtID);
            jo.put("categoryID", categoryID);
            jo.put("subCategoryID", subCategoryID);
            jo.put("sceneID", sceneID);
            jo.put("arrangeID", arrangeID);
            jo.put("arrangeType", arrangeType);
            jo.put("index", index);
            jo.put("size", size);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /*获取头像列表*/
    public static String getUserImageListRequest(String memberid, int index, int size) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("memberID", memberid);
            ja.put("index", index);
            ja.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    /*获取当前用户的群列表
	 * */
    public static String getMucRoomListByDXMemberIDRequest(String id) {
        // The key is DXMemberID, all capitals at the front, unlike the memberID or memberJid used
        // by the other member lookups.
        JSONObject ja = new JSONObject();
        try {
            ja.put("DXMemberID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ja.toString();
    }

    /*获取好友列表
	 * */
    public static String getFriendListbyDXMemberIDRequest(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberJid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /*获取最新通知接口*/

    public static String getMemberNotifyListRequest(String memberid, int index, int size) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("memberID", memberid);
            ja.put("index", index);
            ja.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    /*通过mobile搜索手机通讯录好友判断是否是电行好友
	 * */
    public static String getInviteListByMobileRequest(String memberJid, String mobile) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("memberJid", memberJid);
            ja.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }


    /*将通讯录好友手机邀请加入群
     * */
    public static String addInviteContactMobileRequest(String mjid, ArrayList<String> listMobile, String roomJid) {
        // listMobile becomes a JSON array only when non-null. roomJid is put after it, so a failed
        // put in the loop would leave roomJid out of the returned text.
        JSONObject json = new JSONObject();
        try {
            json.put("memberJid", mjid);
            if (listMobile != null) {
                JSONArray ja = new JSONArray();
                int size = listMobile.size();
                for (int i = 0; i < size; i++) {
                    String mobile = listMobile.get(i);
                    ja.put(i, mobile);
                }
                json.put("listMobile", ja);
            }

            json.put("roomJid", roomJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*设置好友是否显示交汇点信息
     * */
    public static String setFrendPublicRequest(String memberJid, String friendJid, boolean isPublic) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberJid", memberJid);
            json.put("friendJid", friendJid);
            json.put("isPublic", isPublic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * 退出所在群
     */
    public static String logoutRoomRequest(String memberJid, String roomJid) {
        JSONObject json = new JSONObject();

        try {
            json.put("memberJid", memberJid);
            json.put("roomJid", roomJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }


    /*删除好友请求
     * */

    public static String deleteRequestFriendRequest(String memberJid, String requestFriendID) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("memberJid", memberJid);
            ja.put("requestFriendID", requestFriendID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }


    /*删除好友
     * */

    public static String deleteFriendRequest(String myJid, String friendJid) {
        // Uses the key myJid here, where the other friend calls use memberJid.
        JSONObject json = new JSONObject();
        try {
            json.put("myJid", myJid);
            json.put("friendJid", friendJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();

    }

    /*创建群
     * */

    public static String createMucRequest(String roomJid, String myJid, ArrayList<String> listInviteJid, String merchantID, ArrayList<String> listMobile) {

        // Builds two independent arrays, listMobile and listInviteJid, each omitted when its list
        // is null. merchantID is put unconditionally.
        JSONObject ja = new JSONObject();
        try {
            ja.put("roomJid", roomJid);
            ja.put("myJid", myJid);
            ja.put("merchantID", merchantID);
            if (listMobile != null) {
                JSONArray ja_mobile = new JSONArray();
                int size_m = listMobile.size();
                for (int i = 0; i < size_m; i++) {
                    String mobile = listMobile.get(i);
                    ja_mobile.put(i, mobile);
                }
                ja.put("listMobile", ja_mobile);
            }
            if (listInviteJid != null) {
                JSONArray ja1 = new JSONArray();
                int size = listInviteJid.size();
                for (int i = 0; i < size; i++) {
                    String invitejid = listInviteJid.get(i);
                    ja1.put(i, invitejid);
                }
                ja.put("listInviteJid", ja1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    /*根据MUC返回房间成员
     * */

    public static String getMembersByMucRequest(String roomJid, String myJid) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomJid", roomJid);
            json.put("myJid", myJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /*非短班群聊发起人往房间里邀请人
     * */

    public static String addFriendToMucRequest(String roomJid, String myjid, ArrayList<String> list, ArrayList<String> listMobile) {
        // Uses the same two arrays as group creation, without merchantID. The list parameter goes
        // under listInviteJid.
        JSONObject ja = new JSONObject();
        try {
            ja.put("roomJid", roomJid);
            ja.put("myJid", myjid);
            if (listMobile != null) {
                JSONArray ja_mobile = new JSONArray();
                int size_m = listMobile.size();
                for (int i = 0; i < size_m; i++) {
                    String mobileString = listMobile.get(i);
                    ja_mobile.put(i, mobileString);
                }
                ja.put("listMobile", ja_mobile);
            }
            if (list != null) {
                JSONArray ja1 = new JSONArray();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    String jidString = list.get(i);
                    ja1.put(i, jidString);
                }
                ja.put("listInviteJid", ja1);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ja.toString();

    }


    /*
     * 同步通讯录电话号码列表到服务器
     */

    public static String syncContactsRequest(String memberID, ArrayList<String> listMobile) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("memberID", memberID);
            if (listMobile != null) {
                JSONArray ja_mobile = new JSONArray();
                int size_m = listMobile.size();
                for (int i = 0; i < size_m; i++) {
                    String mobileString = listMobile.get(i);
                    ja_mobile.put(i, mobileString);
                }
                ja.put("listMobile", ja_mobile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }


    /*
     * 点击私聊，向服务器请求消息推送
     */

    public static String addMeetingPlaceMessageRequest(String placeID, String memberID) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("memberID", memberID);
            ja.put("placeID", placeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }


    public static String getImFileRequest(String fileid) {
        JSONObject json = new JSONObject();
        try {

            json.put("fileid", fileid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*检测是否被踢出房间
     */

    public static String checkIsKickedRequest(String jid, String channelID, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("jid", jid);
            json.put("channelID", channelID);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();

    }

    /*是否允许被添加好友
     */

    public static String allowAddFriendRequestRequest(String memberID) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }


    /*添加好友
     */

    public static String addFriendByIDRequest(String memberid, String targetid) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberid);
            // targetid is put under the key request, not under a key named after the target.
            json.put("request", targetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }


    /*根据friendid设置好友备注名称
     */

    public static String setRemarkNameByFriendIDRequest(String memberID, String remarkName) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberID);
            json.put("remarkName", remarkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    /*	获取添加好友请求列表
	 * */
    public static String getRequestFriendListRequest(String jid) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberJid", jid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //根据mjId获取给某个好友的说说列表
    public static String getFriendMessageListByMemberIDRequest(String memberJid, String index, String size, int imageSizeType) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("memberJid", memberJid);
            ja.put("index", index);
            ja.put("size", size);
            ja.put("imageSizeType", imageSizeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    /*
     * 获取未读消息列表
     * */
    public static String getMyUnreadMessageRequest(String memberID, String index, String size, int imageSizeType) {
        JSONObject json = new JSONObject();
        try {
            // memberID goes under memberId, with a lower-case d, unlike the memberID key used by
            // most builders.
            json.put("memberId", memberID);
            json.put("index", index);
            json.put("size", size);
            json.put("imageSizeType", imageSizeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /*获取充值信息列表
     */

    public static String getMyRechargeDetailRequest(int index, int size) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("index", index);
            ja.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ja.toString();
    }


    /*获取该群交汇点在某会所的列表
     */
    public static String getPlaceMiniListOfMucRoomOrWhisperRequest(String roomJid, String thisJid, String thatJid) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomJid", roomJid);
            json.put("thisJid", thisJid);
            json.put("thatJid", thatJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*获取会员头像列表*/
    public static String getMemberImageListRequest(ArrayList<String> listMemberId) {
        // With a null list the result is {}. Each id is parsed with Integer.parseInt, so a
        // non-numeric entry throws NumberFormatException out of the method, because only
        // JSONException is caught here.
        JSONObject json = new JSONObject();
        if (listMemberId != null) {
            try {
                JSONArray ja = new JSONArray();
                int size = listMemberId.size();
                for (int i = 0; i < size; i++) {
                    // ["12", "7"] gives listMemberId [12, 7] as numbers, with positions matching
                    // the list.
                    int id = Integer.parseInt(listMemberId.get(i));
                    ja.put(i, id);
                }
                json.put("listMemberId", ja);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.toString();

    }

    /*获取我的菜品收藏列表*/
    public static String getMyFavoriteDishRequest(String memberID, String index, String size) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberID);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * index and size are ints here, whereas getMyFavoriteDishRequest sends them as strings.
     */
    public static String getMyCollectionListRequest(String memberID, int index, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberID);
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /*获取别人的收藏列表好友收藏
	 * */
    public static String getFriendCollectionListRequest(int index, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //根据活动id获取某个活动
    public static String getActivityByIDRequest(String id, String activityCode) {
        // activityCode is added only when StringUtils.isEmpty reports it non-empty, while
        // activityID is always put.
        JSONObject ja = new JSONObject();
        try {
            ja.put("activityID", id);
            if (!StringUtils.isEmpty(activityCode)) {
                ja.put("activityCode", activityCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    //	 合并签到图片
    public static String combineImageRequest(ArrayList<String> list, String entityID) {
        // File names go under the all-lower-case key listfile. A null list omits it and an empty
        // one sends [].
        JSONObject json = new JSONObject();
        try {
            json.put("entityID", entityID);
            if (list != null) {
                JSONArray ja = new JSONArray();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    String file = list.get(i);
                    ja.put(i, file);
                }
                json.put("listfile", ja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //	 推荐菜品后，同步到第三方
    public static String sendRecommandDishRequest(String dishid, String dishcomment, String placeid,
                                                  String dishname, ArrayList<String> listSyncService, boolean ispicdelay) {
        // Uses the same comma join as the upload notification, so ["a", "", "b"] gives "a,b".
        // listSyncService must be non-null because its size is read without a check.
        JSONObject json = new JSONObject();
        try {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < listSyncService.size(); i++) {
                String syncService = listSyncService.get(i);
                if (!TextUtils.isEmpty(syncService)) {
                    buffer.append(syncService);
                    if (i != listSyncService.size() - 1) {
                        buffer.append(",");
                    }
                }
            }
            json.put("listSyncService", buffer.toString());
            // dishid goes under DishID with a capital D, and ispicdelay under isSendImageDelay
            // below.
            json.put("DishID", dishid);
            json.put("content", dishcomment);
            json.put("placeID", placeid);
            json.put("dishName", dishname);
            json.put("isSendImageDelay", ispicdelay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


}
