/*
 * Client for the app's HTTP API that returns every result as a two-slot String array: slot 0 is a
 * status or error code and slot 1 is the body or an error text. sendMessage and sendHttpsMessage
 * pick a base URL from the server tag stored in DXPreferences or from a path-based override. They
 * add a baseInfo location object to JSON content, DES-encrypt it when enabled, and POST it with
 * Apache HttpClient. They then check the ErrorCode and ErrorMessage headers before reading a plain
 * or gzip body through readData or readDataForZgip. uploadImage and uploadImFile write multipart
 * bodies by hand over HttpURLConnection, and getNetMessage does a plain GET against
 * GET_ADDRESS_URL_BY_DITU. The static URL and HTTPS_URL fields and the instance field is carry
 * state across calls, and when DXUtils.checkNetworkType returns 4 or 5 the traffic goes through a
 * fixed HTTP proxy on port 80.
 */
package com.gardavik.http;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.gardavik.R;
import com.gardavik.model.APITrafficStats;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.des.Des;
import com.gardavik.util.string.Base64;
import com.gardavik.util.string.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http链接
 */
public class DXHttpAgent {

    /**
     * Response header names: a non-empty ErrorCode other than "0" turns a reply into an error
     * result without reading the body, and ErrorMessage carries its text, which the methods first
     * try to Base64-decode.
     */
    public static final String ERRORCODE = "ErrorCode";
    public static final String ERRORMESSAGE = "ErrorMessage";
    /**
     * Request header name for the session id; it is only added when a non-empty id is available.
     */
    public static final String SESSIONID = "sessionId";
    /**
     * These two host names are used only by the DNS diagnostic logging in sendMessage and
     * outHostName; requests themselves go to the *_URL fields.
     */
    private final String MAIN_HOST = "helo.api.service.example";
    private final String HOTEL_MAIN_HOST = "hotel.api.service.example";
    /**
     * Seconds; every use multiplies it by 1000, so connect and socket timeouts are 45 * 1000 =
     * 45000 ms.
     */
    public static final int TIMEOUT = 45;
    /**
     * Values kept in DXPreferences as the last reachable server: the request methods map "1" to
     * the main base and "2" to the auxiliary base, for both plain and HTTPS URLs.
     */
    public static final String TAG_MAIN_SERVERS = "1";// 主服务器标识
    public static final String TAG_AUXILIARY_SERVERS = "2";// 备用服务器标识
    // 主服务器地址
    public static String MAIN_URL = "http://next.api.service.example/cj342";
    public static String MAIN_HTTPS_URL = "https://next.api.service.example/cj342";
    
    /**
     * Base used instead of the main or auxiliary one for any path starting with
     * mHotelInterfacePackageName; the HTTPS variant plays the same role in sendHttpsMessage.
     */
    public static String HOTEL_MAIN_URL = "http://bjidc.api.service.example/cj340";
    public static String HOTEL_MAIN_HTTPS_URL = "https://bjidc.api.service.example/cj340";
    // 备用服务器地址
    public static String AUXILIARY_URL = "http://helo.backup.example/cj342";// 域名
    public static String AUXILIARY_HTTPS_URL = "https://helo.backup.example/cj342";
    // 服务器访问地址
    public static String URL = MAIN_URL;
    /**
     * URL above and HTTPS_URL are static, so every agent instance shares them and each request
     * method rewrites them; after a call they hold the base of the most recent request rather than
     * a fixed setting.
     */
    public static String HTTPS_URL = MAIN_HTTPS_URL;
    /**
     * Chosen by sendMessage only when the path is exactly sys/bugReport, overriding both
     * outWebsite and the stored server tag.
     */
    public static String BUG_REPORT_URL = "http://bugr.service.example:8080/pagedata";
    public static String BUG_REPORT_7DAY_URL = "http://bugr7.service.example:8080/pagedata";
    /**
     * getNetMessage appends its path directly to this prefix without inserting a slash, so the
     * path must not start with one to avoid a double slash.
     */
    public static String GET_ADDRESS_URL_BY_DITU = "http://ditu.google.cn/";
    public static String GET_ADDRESS_URL_BY_MAP = "http://maps.google.com/";
    /**
     * 加密密匙
     */
    public static final String key = "<des-key>";
    /**
     * Response stream shared by sendMessage, sendHttpsMessage and getNetMessage; the synchronized
     * request methods keep one agent from using it for two requests at once, and readData and
     * readDataForZgip close it after a successful read.
     */
    private InputStream is;
    /**
     * Global switch for DES encryption of request bodies: sendMessage also needs its isDesMethod
     * argument to be true, while sendHttpsMessage checks only this flag.
     */
    public boolean isDes = true;
    /**
     * Holds the last reachable server tag, the session id used by the uploads, the stored latitude
     * and longitude, and saved traffic statistics.
     */
    private DXPreferences pref;
    private Context mContext;
    /**
     * A path such as "hotel/x" makes the request go to HOTEL_MAIN_URL + "/hotel/x" (or the HTTPS
     * variant) instead of the main or auxiliary base.
     */
    public final String mHotelInterfacePackageName = "hotel/";

    /**
     * 从指定位置之后查找字符串，返回其后的内容
     * 
     * @param content 要查找的字符串
     * @param startStr 查找的字符
     * @param startPos 开始位置
     * @return
     */
    public static String findString(String content, String startStr, int startPos) {
        int pos = content.indexOf(startStr, startPos);
        if (pos == -1) {
            pos = 0;
        }
        return content.substring(pos + 1);
    }

    /**
     * 截取开始字符与结束字符之间的内容
     * 
     * @param strCenter 要查找的字符串
     * @param start 开始字符
     * @param endStr 结束字符
     * @return
     */
    public static String findString(String strCenter, String start, String endStr) {
        String newStr;
        int startPoint;
        int endPoint;
        startPoint = strCenter.indexOf(start);
        if (startPoint == -1) {
            newStr = "";
        } else {
            startPoint = startPoint + start.length();
            endPoint = strCenter.indexOf(endStr, startPoint + 1);
            if (endPoint == -1) {
                endPoint = strCenter.length();
            }
            newStr = strCenter.substring(startPoint, endPoint);
        }

        return newStr;
    }

    /**
     * Both constructors only keep the context, which is needed for network checks and resource
     * strings, and the shared DXPreferences instance, which is needed for routing, session,
     * location and statistics.
     */
    public DXHttpAgent(Context ctx, Handler handler) {
        mContext = ctx;
        pref = DXPreferences.getInstance(ctx);
    }

    /**
     * Same setup as the constructor above, without a Handler.
     */
    public DXHttpAgent(Context ctx) {
        mContext = ctx;
        pref = DXPreferences.getInstance(ctx);
    }

    /**
     * Convenience overloads: an empty outWebsite lets the stored server tag choose the base URL,
     * and the forms without isDesMethod pass true, so encryption then depends only on isDes.
     */
    public synchronized String[] sendMessage(String path, String content, String sessionId) {
        return sendMessage("", path, content, sessionId);
    }

    public synchronized String[] sendMessage(String path, String content, String sessionId, boolean isDesMethod) {
        return sendMessage("", path, content, sessionId, isDesMethod);
    }

    public synchronized String[] sendMessage(String outWebsite, String path, String content, String sessionId) {
        return sendMessage(outWebsite, path, content, sessionId, true);
    }
    
    /**
     * 发送请求
     * 
     * @param outWebsite
     * @param path
     * @param content
     * @param sessionId
     * @param isDesMethod 是否加密请求
     * @return
     */
    public synchronized String[] sendMessage(String outWebsite, String path, String content, String sessionId,boolean isDesMethod) {
        // Every return builds a fresh two-slot array. Slot 0 is "-1" when there is no network,
        // "-2" for a background path or any exception, "10000" when there is no status line, or
        // else the HTTP status or the server's ErrorCode; slot 1 is the body or a message.
        String[] sendMessage = null;
        // Created only when traffic statistics are on, and each later use is guarded by the same
        // flag.
        APITrafficStats apiTrafficStats = null;
        // 开启计算流量开关
        if (DXLogUtil.IS_TRAFFIC_STATS) {
            apiTrafficStats = new APITrafficStats();
            apiTrafficStats.setApiName(path);
        }

        System.gc();
        // Lowers the calling thread to background priority; the change is not undone before
        // returning, so it persists for later work on the same thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        String recv = null;
        byte[] dataB;
        String state = "";
        DefaultHttpClient client = null;
        // Stays empty when outWebsite is given, so the success path records a server tag for an
        // explicit URL only if that URL equals MAIN_URL or AUXILIARY_URL.
        String currentServers = "";
        // 获取url地址
        if (StringUtils.isEmpty(outWebsite)) {
            // 取上次成功链接的服务器
        	currentServers = pref.getCurrentAvailableServers();
            // A stored tag that is neither "1" nor "2" leaves the static URL at whatever the
            // previous call set.
            if (!TextUtils.isEmpty(currentServers)) {
                if (currentServers.equals(TAG_MAIN_SERVERS)) {
                    URL = MAIN_URL;
                } else if (currentServers.equals(TAG_AUXILIARY_SERVERS)) {
                    URL = AUXILIARY_URL;
                }
            } else {
                URL = MAIN_URL;
            }
        } else {
            URL = outWebsite;
        }
        
        //根据接口判断使用哪个URL
        if("sys/bugReport".equals(path)){
        	URL = BUG_REPORT_URL;
        }else if(!StringUtils.isEmpty(path) && path.startsWith(mHotelInterfacePackageName)){
        	URL = HOTEL_MAIN_URL;
        }
        
        // DNS diagnostics are logged only for the three login-related paths when S_PRINTLOG is on;
        // the lookups block before the request, and a lookup failure is only logged while the
        // request still goes ahead.
        if(DXLogUtil.S_PRINTLOG && (
        		"user/loginGardavik".equals(path) 
        		|| "sys/loginConfiguration".equals(path) 
        		|| "user/loginThirdParty".equals(path)
        		)) {
            try {
            	DXLogUtil.b("-----------outHostName-------------->" + path);
            	outHostName(InetAddress.getByName(MAIN_HOST),MAIN_HOST);
            	outHostName(InetAddress.getByName(HOTEL_MAIN_HOST),HOTEL_MAIN_HOST);
            	
            	// 打印地址详细
            	InetAddress[] allAddresses = InetAddress.getAllByName(MAIN_HOST);
            	for (InetAddress add : allAddresses) {
            		DXLogUtil.b("allAddresses\n ip地址是：" + add.getHostAddress() + " 域名(主机别名)是：" + add.getHostName() + " 主机名是："+ add.getCanonicalHostName());
            	}
            	InetAddress[] hotelAllAddresses = InetAddress.getAllByName(HOTEL_MAIN_HOST);
            	for (InetAddress add : hotelAllAddresses) {
            		DXLogUtil.b("hotelAllAddresses\n ip地址是：" + add.getHostAddress() + " 域名(主机别名)是：" + add.getHostName() + " 主机名是："+ add.getCanonicalHostName());
            	}
            	DXLogUtil.b("<-----------outHostName--------------\n");
            } catch (UnknownHostException e) {
            	e.printStackTrace();
            	DXLogUtil.b("UnknownHostException：" + e.toString());
            }
        }
        
        // The full URL is the base, a slash, then the path, e.g. base + "/" +
        // "user/loginThirdParty"; the path is neither escaped nor stripped of a leading slash.
        String url = URL + "/" + path;
        // JSON content gains a baseInfo object with the stored latitude and longitude, each "0"
        // when unset, e.g. {"a":1} gains "baseInfo":{"myLat":"0","myLng":"0"} when no location is
        // stored. An existing baseInfo key is replaced, and content that does not parse as a JSON
        // object is only printed and sent unchanged.
        if(!TextUtils.isEmpty(content)){
            JSONObject jo;
            try {
                jo = new JSONObject(content);
                JSONObject joSec = new JSONObject();
				String myLat = pref.getLatitude();
				String myLng = pref.getLongitude(); 
                joSec.put("myLat",
                        TextUtils.isEmpty(myLat) ? "0" : myLat);
                joSec.put("myLng",
                        TextUtils.isEmpty(myLng) ? "0" : myLng);
                jo.put("baseInfo", joSec);
                content = jo.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // The body is logged before encryption, so these logs show the plain JSON.
        if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
            DXLogUtil.Logger("request=======================>");
            DXLogUtil.Logger(content);
            DXLogUtil.Logger("URL=" + url);
            DXLogUtil.Logger("request<=======================");
        }

        // Encryption runs after baseInfo is added, so it covers the whole body; if encryptDES
        // throws, the exception is only printed and content keeps the value it had before.
        if (isDes && isDesMethod) {
            // 加密
            try {
                content = Des.encryptDES(content, key);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("request==========Des加密=============>");
                DXLogUtil.Logger(content);
                DXLogUtil.Logger("request<===========Des加密============");
            }
        }

        // Connectivity is checked only after the body is built. isBackgroundNetWorkTask calls
        // path.equals outside the try, so path must be non-null here.
        if (!DXUtils.isAvailable(mContext)) {
            // 在判断当前网络不可用时，对后台网络请求任务数据不进行提示
            if (isBackgroundNetWorkTask(path)) {
                sendMessage = new String[2];
                sendMessage[0] = "-2";
                sendMessage[1] = "";
                return sendMessage;
            }

            sendMessage = new String[2];
            sendMessage[0] = "-1";// 网络不可用
            sendMessage[1] = "";
            return sendMessage;

        } else {
            try {
                // 添加头部参数
                HttpParams param = createHttpParams();
                HttpPost post = new HttpPost(url);
                // The session id is sent in the custom sessionId header only when non-empty, and
                // the log line below masks it as *** instead of printing it.
                if (!StringUtils.isEmpty(sessionId)) {
                    post.addHeader(SESSIONID, sessionId);
                }
                // gzip is advertised here, which is why the response's Content-Encoding is checked
                // later and gzip bodies are inflated by readDataForZgip.
                post.addHeader("Accept-Encoding", "gzip,deflate");

                if ( DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                	DXLogUtil.Logger("DXHttpAgent==>sendMessage==>sessionId=" + (StringUtils.isEmpty(sessionId) ? "" : "***"));
                }

                // 添加要发送的数据
                if (content != null) {
                    dataB = content.getBytes("UTF-8");
                    ByteArrayEntity data = new ByteArrayEntity(dataB);
                    post.setEntity(data);
                    if (DXLogUtil.IS_TRAFFIC_STATS) { // 计算发送流量
                        apiTrafficStats.setSendBytes(dataB.length);
                    }
                }

                // Each call builds its own client and shuts it down in finally, so no connection
                // is reused between requests.
                client = new DefaultHttpClient(param);
                // 设置连接超时
                client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, TIMEOUT * 1000);
                // 设置套接字超时
                client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, TIMEOUT * 1000);

                // Network types 4 and 5 from DXUtils send the request through fixed proxy hosts on
                // port 80, and every other value connects directly.
                switch (DXUtils.checkNetworkType(mContext)) {
                    case 4:
                        HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
                        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                        break;
                    case 5:
                        HttpHost proxy2 = new HttpHost("10.0.0.200", 80, "http");
                        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy2);
                        break;
                }

                // 执行响应服务器
                HttpResponse resp = client.execute(post);

                StatusLine status = resp.getStatusLine();

                // A missing status line gives "10000" with a fixed message, or "-2" for background
                // paths.
                if (status == null) {
                    // 在判断当前网络不可用时，对后台网络请求任务数据不进行提示
                    if (isBackgroundNetWorkTask(path)) {
                        sendMessage = new String[2];
                        sendMessage[0] = "-2";
                        sendMessage[1] = "";
                        return sendMessage;
                    }

                    sendMessage = new String[2];
                    sendMessage[0] = "10000";
                    sendMessage[1] = "服务器无响应";
                    return sendMessage;
                }

                // 服务器的状态码
                int statuCode = status.getStatusCode();
                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("StatusCode " + statuCode + ", " + url);
                }

                // A response without an entity is reported with its status code before the status
                // itself is checked, so a 200 without an entity still lands here.
                HttpEntity entity = resp.getEntity();
                if (entity == null) {

                    // 在判断当前网络不可用时，对后台网络请求任务数据不进行提示
                    if (isBackgroundNetWorkTask(path)) {
                        sendMessage = new String[2];
                        sendMessage[0] = "-2";
                        sendMessage[1] = "";
                        return sendMessage;
                    }

                    sendMessage = new String[2];
                    sendMessage[0] = statuCode + "";
                    sendMessage[1] = "连接服务器失败";
                    return sendMessage;
                }
                // Only 200 and 300 count as success; any other code, e.g. 404 or 500, is returned
                // with a generic retry message and the body is never read.
                if (200 != statuCode && 300 != statuCode) {
                    sendMessage = new String[2];
                    sendMessage[0] = statuCode + "";
                    sendMessage[1] = "网络错误，请稍后重试";
                    return sendMessage;
                }
                // The error headers are read only once the status is 200 or 300; Content-Encoding
                // is read now and used later to choose the body reader.
                Header h = resp.getFirstHeader(ERRORCODE);
                Header mh = resp.getFirstHeader(ERRORMESSAGE);
                Header contentEncodingHead = resp.getFirstHeader("Content-Encoding");
                String errorCode = null;
                String errorMessage = null;

                if(h!=null) {
                    errorCode = h.getValue();
                }
                if(mh!=null) {
                    errorMessage = mh.getValue();
                }

                if (DXLogUtil.S_PRINTLOG && ("user/loginGardavik".equals(path) 
                		|| "sys/loginConfiguration".equals(path) 
                		|| "user/loginThirdParty".equals(path)
                		)) {
                	DXLogUtil.b("errorCode ===== " + errorCode + "errorMessage ====== " + errorMessage);
                }
                
                if(DXLogUtil.DEBUG) {
                	DXLogUtil.e("errorCode ===== " + errorCode + "errorMessage ====== " + errorMessage);
                }

                // errorCode存在且不为0为异常信息
                if (!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)) {

                    if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                        DXLogUtil.Logger("responseHeader =================>>");
                    }
                    String mErrorMessage = "";
                    if(TextUtils.isEmpty(errorMessage)) {
                        mErrorMessage = "";
                    } else {
                        // ErrorMessage is first decoded as Base64 of UTF-8 text. If that throws,
                        // the header's characters are turned back into bytes as ISO-8859-1 and
                        // read again as UTF-8, which recovers UTF-8 text that was carried as raw
                        // header bytes.
                        try {
                            byte[] responseErrorByteArray = Base64.decode(errorMessage);
                            mErrorMessage = new String(responseErrorByteArray, "UTF-8");
                        } catch(Exception e) {
                            if(DXLogUtil.DEBUG) {
                                e.printStackTrace();
                            }
                            mErrorMessage = new String(errorMessage.getBytes("iso-8859-1"), "UTF-8");
                        }

                    }

                    if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                        DXLogUtil.Logger("<==errorCode==>" + errorCode + "<==errorMessage==>"
                                + mErrorMessage);
                        DXLogUtil.Logger("responseHeader <<=================");
                    }

                    sendMessage = new String[2];
                    sendMessage[0] = errorCode;
                    sendMessage[1] = mErrorMessage;
                    return sendMessage;
                }

                // getContentLength is the declared length of the body as sent, so for a gzip reply
                // it counts compressed bytes; it is negative when the server gives no length, and
                // that value is recorded as it is.
                long len = entity.getContentLength();
                if (DXLogUtil.IS_TRAFFIC_STATS) { // 消息接收量
                    apiTrafficStats.setReceiverBytes(len);
                    apiTrafficStats.setApiTotalByte(apiTrafficStats.getSendBytes() + len); // 统计总流量
                    pref.saveApiTrafficStatsPreferences(apiTrafficStats); // 保存流量信息
                }
                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("DXHttpAgent==>sendMessage==>len=" + len);
                }

                // state holds the HTTP status as text, which is "200" or "300" here because other
                // codes returned above.
                state = (resp.getStatusLine().getStatusCode()) + "";// 成功
                try {
                    is = entity.getContent();
                    // Only a gzip encoding, compared case-insensitively, is inflated; any other
                    // value, including deflate, is read as plain bytes by readData.
                    if (contentEncodingHead != null && contentEncodingHead.getValue().equalsIgnoreCase("gzip")) {
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("send gzip 压缩");
                        }
                        recv = readDataForZgip(is, "UTF-8"); // 解压缩
                    } else {
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("无压缩");
                        }
                        recv = readData(is, "UTF-8");
                    }

                } catch (OutOfMemoryError e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("response =================>>");
                    DXLogUtil.Logger(recv);
                    DXLogUtil.Logger("response <<=================");
                }

                // 记下上次成功访问的服务器
                if (TextUtils.isEmpty(currentServers)) {
                    if (URL.equals(MAIN_URL)) {
                        pref.setCurrentAvailableServers(TAG_MAIN_SERVERS);
                    } else if (URL.equals(AUXILIARY_URL)) {
                        pref.setCurrentAvailableServers(TAG_AUXILIARY_SERVERS);
                    }

                }
            } catch (OutOfMemoryError e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                    DXLogUtil.e("httpagent", "DXHttpAgent==>sendMessage==>" + e.toString());
                }
                sendMessage = new String[2];
                sendMessage[0] = "-2"; // 异常错误码码
                sendMessage[1] = "";
                return sendMessage;
            } catch (Exception e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                    DXLogUtil.e("httpagent", "DXHttpAgent==>sendMessage==>" + e.toString());
                }
                sendMessage = new String[2];
                sendMessage[0] = "-2"; // 异常错误码码
                sendMessage[1] = "";
                return sendMessage;
            } finally {
                if (client != null) {
                    client.getConnectionManager().shutdown();
                    client = null;
                }
            }

            // The success result is the HTTP status and the body, which may be null after an
            // OutOfMemoryError while reading.
            sendMessage = new String[2];
            sendMessage[0] = state;
            sendMessage[1] = recv;

            return sendMessage;
        }
    }

    /**
     * 上传图片
     * @return
     */

    public synchronized String[] uploadImage(String path, byte[] imgData, String title, String entityType,
            String entityID, String fileName, ArrayList<String> listSyncService, Handler mHandler,
            String messageImageID) {

        // Posts a multipart/form-data body over HttpURLConnection and returns a two-slot array:
        // slot 0 is the HTTP status on success, the server's ErrorCode when it is not "0", or "-2"
        // after any exception. Unlike sendMessage it does not check connectivity first, and the
        // session id comes from preferences rather than from an argument.
        APITrafficStats apiTrafficStats = null;
        String response = ""; // 服务器响应正文
        String state = ""; // 服务器响应状态
        InputStream in = null;

        // 分界线
        String end = "\r\n";
        String twoHyphens = "--";
        // 数据分界线
        String boundary = Double.toString(System.currentTimeMillis());
        String MPboundary = twoHyphens + boundary;
        String endMPboundary = MPboundary + "--";

        HttpURLConnection con = null;
        DataOutputStream ds = null;
        // The error code stays -2 on every failure path, and isOK is set only after the response
        // body has been read.
        int mLocalErrorCode = -2; // 用户定义异常CODE
        boolean isOK = false; // 是否数据获取完成
        try {

            if (DXLogUtil.IS_TRAFFIC_STATS) {
                apiTrafficStats = new APITrafficStats();
                apiTrafficStats.setApiName(path);
            }

            // Routing works as in sendMessage, without outWebsite or the bug-report override; the
            // tag is read here but never saved.
            String currentServers = pref.getCurrentAvailableServers();
            if (!TextUtils.isEmpty(currentServers)) {
                if (currentServers.equals(TAG_MAIN_SERVERS)) {
                    URL = MAIN_URL;
                } else if (currentServers.equals(TAG_AUXILIARY_SERVERS)) {
                    URL = AUXILIARY_URL;
                }
            } else {
                URL = MAIN_URL;
            }
            
            //根据接口判断使用哪个URL
            if(!StringUtils.isEmpty(path) && path.startsWith(mHotelInterfacePackageName)){
            	URL = HOTEL_MAIN_URL;
            }
            
            String actionUrl = URL + "/" + path;
            String proxyHost = "";
            switch (DXUtils.checkNetworkType(mContext)) {
                case 4:
                	proxyHost = findString(actionUrl, "http://", "/");
    				if(proxyHost.indexOf(":") < 0) {
    					proxyHost += ":80";
    					actionUrl = new StringBuffer().append("http://").append("10.0.0.172").append(":80/").append(findString(actionUrl,"/", 10)).toString();
    				}
                    break;
                case 5:
                	proxyHost = findString(actionUrl, "http://", "/");
    				if(proxyHost.indexOf(":") < 0) {
    					proxyHost += ":80";
    					actionUrl = new StringBuffer().append("http://").append("10.0.0.200").append(":80/").append(findString(actionUrl,"/", 10)).toString();
    				}
                    break;
            }
            
            // openConnection does not connect yet, so every request property below must be set
            // before getOutputStream, which starts the request.
            con = (HttpURLConnection) new URL(actionUrl).openConnection();
            // Only the connect timeout is set here, at 45000 ms.
            con.setConnectTimeout(TIMEOUT * 1000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestMethod("POST");
            // Asks the server to close the connection after this response; disconnect in finally
            // releases it on this side.
            con.setRequestProperty("Connection", "Close");
            // The header carries the bare boundary, and the body lines add the leading "--" that
            // multipart requires.
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            con.setRequestProperty("Accept-Encoding", "gzip,deflate");
            if(!TextUtils.isEmpty(pref.getSessionId())) {
                con.setRequestProperty(SESSIONID, pref.getSessionId());
            }
            
            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
            	DXLogUtil.Logger("DXHttpAgent==>sendHttpsMessage==>sessionId=" + (TextUtils.isEmpty(pref.getSessionId()) ? "" : "***"));
            }
            
			// proxyHost is non-empty only for network types 4 and 5.
			if(!TextUtils.isEmpty(proxyHost)) {
				con.setRequestProperty("X-online-Host", proxyHost);
				con.setRequestProperty("Accept", "*/*");
			} 

            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("request=======================>");
                DXLogUtil.Logger("开始上传图片");
                DXLogUtil.Logger("URL=" + actionUrl);
                DXLogUtil.Logger("request<=======================");
            }

            // Parts are written in a fixed order. The image part is left out when imgData is null,
            // and the listSyncService part when the list is null; that part's value is the list's
            // toString form, e.g. [a, b].
            ds = new DataOutputStream(con.getOutputStream());
            if (imgData != null) {
                ds.writeBytes(MPboundary + end);
                ds.writeBytes("Content-Disposition: form-data; "
                        + "name=\"imageFile\";filename=\"uploadImage\""
                        + end);
                // The Content-Type line names three image types at once and the filename is always
                // uploadImage; the real suffix travels in the imageFileSuffix part.
                ds.writeBytes("Content-Type: image/png, image/jpeg, image/gif " + end
                        + end);
                ds.write(imgData, 0, imgData.length);// 写数据
                ds.writeBytes(end);
            }
            if (listSyncService != null) {
                ds.writeBytes(MPboundary + end);
                ds.writeBytes("content-disposition: form-data; " + "name=\"listSyncService\"" + end + end);
                ds.writeBytes(listSyncService.toString() + end);
            }
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"imageTitle\"" + end + end);
            // title and fileName go out as UTF-8 bytes, while writeBytes, used for the other
            // values, keeps only the low byte of each char; entityType, entityID and
            // messageImageID must therefore be ASCII to arrive intact.
            ds.write((title + end).getBytes("UTF-8"));
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"entityType\"" + end + end);
            ds.writeBytes(entityType + end);
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"imageFileSuffix\"" + end + end);
            ds.write((fileName + end).getBytes("UTF-8"));
            // The messageImageID part is sent only when that argument is non-empty.
            if(!StringUtils.isEmpty(messageImageID)){
                ds.writeBytes(MPboundary + end);
                ds.writeBytes("content-disposition: form-data; " + "name=\"messageImageID\"" + end + end);
                ds.writeBytes(messageImageID + end);
            }
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"entityID\"" + end + end);
            // entityID is the last part, so its value is followed by CRLF and the closing
            // delimiter instead of another part.
            ds.writeBytes(entityID);
            ds.writeBytes(end + endMPboundary);
            ds.flush();
            // ds.size() counts every byte written through the stream, i.e. the whole multipart
            // body including boundaries and part headers.
            if (DXLogUtil.IS_TRAFFIC_STATS) { // 计算发送流量
                apiTrafficStats.setSendBytes(ds.size());
            }
            // Closing the output and then reading a header field is what completes the request and
            // waits for the response headers.
            ds.close();

            String recv = ""; // 服务器响应正文
            String errorCode = "" + con.getHeaderField(ERRORCODE);
            String errorMessage = "" + con.getHeaderField(ERRORMESSAGE);
            // Any ErrorCode other than "0" returns that code and its message, Base64-decoded when
            // possible; if decoding throws, the raw header text is kept as the message.
            if (!StringUtils.isEmpty(errorCode) && !("0").equals(errorCode)) {
                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("responseHeader =================>>");
                    DXLogUtil.Logger("<==errorCode==>" + errorCode + "<==errorMessage==>" + errorMessage);
                    DXLogUtil.Logger("responseHeader <<=================");
                }
                try {
                    byte[] responseErrorByteArray = Base64.decode(errorMessage);
                    errorMessage = new String(responseErrorByteArray, "UTF-8");
                    responseErrorByteArray = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] sendMessage = new String[2];
                sendMessage[0] = errorCode;
                sendMessage[1] = errorMessage;
                return sendMessage;
            }

            // getContentLength is -1 when the server declares no length, and that value goes into
            // the statistics unchanged.
            int len = con.getContentLength();
            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("DXHttpAgent==>sendHttpsMessage==>len=" + len);
            }
            
            if (DXLogUtil.IS_TRAFFIC_STATS) { // 消息接收量
                apiTrafficStats.setReceiverBytes(len);
                apiTrafficStats.setApiTotalByte(apiTrafficStats.getSendBytes() + len); // 统计总流量
                pref.saveApiTrafficStatsPreferences(apiTrafficStats); // 保存流量信息
            }
            
            // getResponseCode is read before getInputStream; for an error status getInputStream
            // throws an IOException, which the catch below turns into "-2".
            state = con.getResponseCode() + "";// 成功条件
            in = con.getInputStream();
            String contentEncoding = con.getContentEncoding();

            if(contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")){
                if (DXLogUtil.DEBUG) {
                	DXLogUtil.e("gzip 压缩");
                }
                // The gzip path receives the Handler argument; the plain path does not.
                recv = readDataForZgip(in, "UTF-8" , mHandler); // 解压缩
            }else{
                if (DXLogUtil.DEBUG) {
                	DXLogUtil.e("无压缩");
                }
                recv = readData(in, "UTF-8");
            }

            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("response =================>>");
                DXLogUtil.Logger(recv);
                DXLogUtil.Logger("response <<=================");
            }
            response = recv;
            isOK = true;
            
        } catch (MalformedURLException e) {
            // All three handlers behave the same way: they log only in DEBUG and leave the result
            // at -2 with an empty message.
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
            mLocalErrorCode = -2;// 异常错误码码
        } catch (IOException e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
            mLocalErrorCode = -2;// 异常错误码码
        } catch (Exception e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
            mLocalErrorCode = -2;// 异常错误码码
        } finally {
            // The input stream is closed and the connection disconnected on every path, including
            // the early ErrorCode return.
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (Exception e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        // The failure result always has an empty message, unlike the ErrorCode result above.
        if (!isOK) {
            String[] sendMessage = new String[2];
            sendMessage[0] = mLocalErrorCode + "";
            sendMessage[1] = "";
            return sendMessage;
        }
        String[] sendMessage = new String[2];
        sendMessage[0] = state;
        sendMessage[1] = response;
        return sendMessage;
    }
    
  /**
   * IM文件上传
   * @param path 接口地址
   * @param fileDdata 文件字节流
   * @param type 文件类型
   * @param fileSuffix 文件后缀
   * @param length 文件长度
   * @param fileid 文件ID
   * @return
   */
    public synchronized String[] uploadImFile(String path, byte[] fileDdata, int type, String fileSuffix, long length, String fileid, 
    		Handler mHandler) {

        // Follows the same flow as uploadImage, with a binary part named file and the fields type,
        // fileSuffix, length and fileid in place of the image fields; routing, the proxy rewrite,
        // the error-header check and the result codes are the same.
        APITrafficStats apiTrafficStats = null;
        String response = ""; // 服务器响应正文
        String state = ""; // 服务器响应状态
        InputStream in = null;

        // 分界线
        String end = "\r\n";
        String twoHyphens = "--";
        // 数据分界线
        String boundary = Double.toString(System.currentTimeMillis());
        String MPboundary = twoHyphens + boundary;
        String endMPboundary = MPboundary + "--";

        HttpURLConnection con = null;
        DataOutputStream ds = null;
        int mLocalErrorCode = -2; // 用户定义异常CODE
        boolean isOK = false; // 是否数据获取完成
        try {

            if (DXLogUtil.IS_TRAFFIC_STATS) {
                apiTrafficStats = new APITrafficStats();
                apiTrafficStats.setApiName(path);
            }

            // Same server-tag routing as uploadImage, including the hotel override; the tag is not
            // saved here either.
            String currentServers = pref.getCurrentAvailableServers();
            if (!TextUtils.isEmpty(currentServers)) {
                if (currentServers.equals(TAG_MAIN_SERVERS)) {
                    URL = MAIN_URL;
                } else if (currentServers.equals(TAG_AUXILIARY_SERVERS)) {
                    URL = AUXILIARY_URL;
                }
            } else {
                URL = MAIN_URL;
            }
            
            //根据接口判断使用哪个URL
            if(!StringUtils.isEmpty(path) && path.startsWith(mHotelInterfacePackageName)){
            	URL = HOTEL_MAIN_URL;
            }
            
            String actionUrl = URL + "/" + path;
            String proxyHost = "";
            // Same proxy rewrite as in uploadImage for network types 4 and 5.
            switch (DXUtils.checkNetworkType(mContext)) {
                case 4:
                	proxyHost = findString(actionUrl, "http://", "/");
    				if(proxyHost.indexOf(":") < 0) {
    					proxyHost += ":80";
    					actionUrl = new StringBuffer().append("http://").append("10.0.0.172").append(":80/").append(findString(actionUrl,"/", 10)).toString();
    				}
                    break;
                case 5:
                	proxyHost = findString(actionUrl, "http://", "/");
    				if(proxyHost.indexOf(":") < 0) {
    					proxyHost += ":80";
    					actionUrl = new StringBuffer().append("http://").append("10.0.0.200").append(":80/").append(findString(actionUrl,"/", 10)).toString();
    				}
                    break;
            }
            
            // As in uploadImage, every property must be set before getOutputStream starts the
            // request.
            con = (HttpURLConnection) new URL(actionUrl).openConnection();
            con.setConnectTimeout(TIMEOUT * 1000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Close");
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            con.setRequestProperty("Accept-Encoding", "gzip,deflate");
            if(!TextUtils.isEmpty(pref.getSessionId())) {
                con.setRequestProperty(SESSIONID, pref.getSessionId());
            }
            
            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
            	DXLogUtil.Logger("DXHttpAgent==>sendHttpsMessage==>sessionId=" + (TextUtils.isEmpty(pref.getSessionId()) ? "" : "***"));
            }
            
			if(!TextUtils.isEmpty(proxyHost)) {
				con.setRequestProperty("X-online-Host", proxyHost);
				con.setRequestProperty("Accept", "*/*");
			}

            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("request=======================>");
                DXLogUtil.Logger("开始上传文件");
                DXLogUtil.Logger("URL=" + actionUrl);
                DXLogUtil.Logger("request<=======================");
            }

            ds = new DataOutputStream(con.getOutputStream());
            // The file part is left out when fileDdata is null; its content type is
            // application/octet-stream and its filename is always uploadFile.
            if (fileDdata != null) {
                ds.writeBytes(MPboundary + end);
                ds.writeBytes("Content-Disposition: form-data; "
                        + "name=\"file\";filename=\"uploadFile\""
                        + end);
                ds.writeBytes("Content-Type: application/octet-stream " + end
                        + end);
                ds.write(fileDdata, 0, fileDdata.length);// 写数据
                ds.writeBytes(end);
            }
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"type\"" + end + end);
            // type and length are written through string concatenation, so an int type of 3 is
            // sent as the text "3" and a long length as its decimal digits, all ASCII, so
            // writeBytes keeps them intact.
            ds.writeBytes(type + end);
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"fileSuffix\"" + end + end);
            // fileSuffix and fileid pass through writeBytes, which keeps only the low byte of each
            // char, so they must be ASCII.
            ds.writeBytes(fileSuffix + end);
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"length\"" + end + end);
            ds.writeBytes(length + end);
            ds.writeBytes(MPboundary + end);
            ds.writeBytes("content-disposition: form-data; " + "name=\"fileid\"" + end + end);
            ds.writeBytes(fileid + end);
            ds.writeBytes(end + endMPboundary);
            ds.flush();
            // The byte count comes from ds.size(), i.e. the whole body including boundaries.
            if (DXLogUtil.IS_TRAFFIC_STATS) { // 计算发送流量
                apiTrafficStats.setSendBytes(ds.size());
            }
            ds.close();

            String recv = ""; // 服务器响应正文
            // The error headers are checked the same way as in uploadImage.
            String errorCode = "" + con.getHeaderField(ERRORCODE);
            String errorMessage = "" + con.getHeaderField(ERRORMESSAGE);
            if (!StringUtils.isEmpty(errorCode) && !("0").equals(errorCode)) {
                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("responseHeader =================>>");
                    DXLogUtil.Logger("<==errorCode==>" + errorCode + "<==errorMessage==>" + errorMessage);
                    DXLogUtil.Logger("responseHeader <<=================");
                }
                try {
                    byte[] responseErrorByteArray = Base64.decode(errorMessage);
                    errorMessage = new String(responseErrorByteArray, "UTF-8");
                    responseErrorByteArray = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] sendMessage = new String[2];
                sendMessage[0] = errorCode;
                sendMessage[1] = errorMessage;
                return sendMessage;
            }

            int len = con.getContentLength();
            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("DXHttpAgent==>sendHttpsMessage==>len=" + len);
            }
            
            if (DXLogUtil.IS_TRAFFIC_STATS) { // 消息接收量
                apiTrafficStats.setReceiverBytes(len);
                apiTrafficStats.setApiTotalByte(apiTrafficStats.getSendBytes() + len); // 统计总流量
                pref.saveApiTrafficStatsPreferences(apiTrafficStats); // 保存流量信息
            }
            
            // The status is read before the input stream, as in uploadImage, so an error status
            // ends in the catch with "-2".
            state = con.getResponseCode() + "";// 成功条件
            in = con.getInputStream();
            String contentEncoding = con.getContentEncoding();

            if(contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")){
                if (DXLogUtil.DEBUG) {
                	DXLogUtil.e("gzip 压缩");
                }
                recv = readDataForZgip(in, "UTF-8" , mHandler); // 解压缩
            }else{
                if (DXLogUtil.DEBUG) {
                	DXLogUtil.e("无压缩");
                }
                recv = readData(in, "UTF-8");
            }

            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("response =================>>");
                DXLogUtil.Logger(recv);
                DXLogUtil.Logger("response <<=================");
            }
            response = recv;
            isOK = true;
            
        } catch (MalformedURLException e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
            mLocalErrorCode = -2;// 异常错误码码
        } catch (IOException e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
            mLocalErrorCode = -2;// 异常错误码码
        } catch (Exception e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
            mLocalErrorCode = -2;// 异常错误码码
        } finally {
            // As in uploadImage, the stream and connection are released on every path.
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (Exception e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        if (!isOK) {
            String[] sendMessage = new String[2];
            sendMessage[0] = mLocalErrorCode + "";
            sendMessage[1] = "";
            return sendMessage;
        }
        String[] sendMessage = new String[2];
        sendMessage[0] = state;
        sendMessage[1] = response;
        return sendMessage;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, then decodes the whole byte array at once
     * with charsetName, so a multi-byte character split across two chunks still decodes correctly.
     * An IOException is rethrown and leaves inSream open; on success both streams are closed.
     */
    public String readData(InputStream inSream, String charsetName) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = inSream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
            throw e;
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    /**
     * Passes no Handler to the three-argument form.
     */
    public String readDataForZgip(InputStream inStream, String charsetName) throws Exception {
        return readDataForZgip(inStream, charsetName, null);
    }
    
    /**
     * Inflates the whole gzip stream into memory and decodes it once at the end. Only
     * OutOfMemoryError is caught, and that case returns null; an IOException, such as one from a
     * body that is not gzip, goes up to the caller.
     */
    public String readDataForZgip(InputStream inStream, String charsetName, Handler mHandler) throws Exception {
        String responseStr = null;
        byte[] data = null;
        try {
        // The gzip header is read in this constructor, so a body that does not start with the gzip
        // magic bytes throws here, before any data is read.
        GZIPInputStream gzipStream = new GZIPInputStream(inStream);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;

        while ((len = gzipStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        data = outStream.toByteArray();
        outStream.close();
        gzipStream.close();
        inStream.close();
        responseStr = new String(data, charsetName);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if(data !=null) {
        	data = null;
        }
        return responseStr;
    }

    /**
     * Plain GET to GET_ADDRESS_URL_BY_DITU plus path, with no encryption, session header or JSON
     * handling, returning the two-slot array. Unlike sendMessage, every local failure here gives
     * "-1" and never "-2", and there is no background-path check.
     */
    public synchronized String[] getNetMessage(String path) {
        System.gc();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DefaultHttpClient httpClient = null;
        String url = "";
        String statusCode = ""; // 服務器返回狀態
        String recv = null;

        // With an empty path, url stays empty.
        if (!TextUtils.isEmpty(path)) {
            url = GET_ADDRESS_URL_BY_DITU + path;
        }

        APITrafficStats apiTrafficStats = null;
        // 开启计算流量
        if (DXLogUtil.IS_TRAFFIC_STATS) {
            apiTrafficStats = new APITrafficStats();
            apiTrafficStats.setApiName(path);
        }

        if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
            DXLogUtil.Logger("request=======================>");
            DXLogUtil.Logger("URL=" + url);
            DXLogUtil.Logger("request<=======================");
        }

        if (!DXUtils.isAvailable(mContext)) {
            String[] sendMessage = new String[2];
            sendMessage[0] = "-1";// 网络不可用
            sendMessage[1] = "";
            return sendMessage;
        } else {
            try {

                // 添加头部参数
                HttpParams param = createHttpParams();
                HttpGet get = new HttpGet(url);
                // Asks for Chinese-language content; gzip is not requested, so the body is read as
                // raw bytes below.
                get.addHeader("Accept-Language", "zh,zh-cn");
                httpClient = new DefaultHttpClient(param);
                
                // Same proxy choice as sendMessage for network types 4 and 5.
                switch (DXUtils.checkNetworkType(mContext)) {
                    case 4:
                        HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                        break;
                    case 5:
                        HttpHost proxy2 = new HttpHost("10.0.0.200", 80, "http");
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy2);
                        break;
                }

                // 执行响应服务器
                HttpResponse resp = httpClient.execute(get);

                StatusLine status = resp.getStatusLine();

                // A missing status line gives "-1" with the localized connection-failed string
                // from resources.
                if (status == null) {
                    String[] sendMessage = new String[2];
                    sendMessage[0] = "-1";
                    sendMessage[1] = mContext.getString(R.string.str_connect_failed);
                    return sendMessage;
                }

                // 服务器的状态码
                int statuCode = status.getStatusCode();
                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("StatusCode " + statuCode);
                }

                HttpEntity entity = resp.getEntity();
                // In this case slot 1 is left null rather than an empty string.
                if (entity == null) {
                    String[] sendMessage = new String[2];
                    sendMessage[0] = statuCode + "";
                    return sendMessage;
                }
                // As in sendMessage, only 200 and 300 lead on to reading the headers and body.
                if (200 != statuCode && 300 != statuCode) {
                    String[] sendMessage = new String[2];
                    sendMessage[0] = statuCode + "";
                    sendMessage[1] = "网络错误，请稍后重试";
                    return sendMessage;
                }
                Header h = resp.getFirstHeader(ERRORCODE);
                Header mh = resp.getFirstHeader(ERRORMESSAGE);
                String errorCode = null;
                String errorMessage = null;
                if (h != null) {
                    errorCode = h.getValue();
                }
                if (mh != null) {
                    errorMessage = mh.getValue();
                }
                
                // errorCode存在且不为0为异常信息
                if (!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)) {
                    if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                        DXLogUtil.Logger("responseHeader =================>>");
                        DXLogUtil.Logger("<==errorCode==>" + errorCode + "<==errorMessage==>" + errorMessage);
                        DXLogUtil.Logger("responseHeader <<=================");
                    }
                    
                    // The text is decoded the same way as in sendMessage: Base64 first, then the
                    // ISO-8859-1 to UTF-8 re-read when decoding throws.
                    String mErrorMessage;
                    try {
                        byte[] responseErrorByteArray = Base64.decode(errorMessage);
                        mErrorMessage = new String(responseErrorByteArray, "UTF-8");
                    } catch (Exception e) {
                        if (DXLogUtil.DEBUG) {
                        	e.printStackTrace();
                        	DXLogUtil.e("Base64.decode error : " + e.toString());
                        }
                        mErrorMessage = new String(errorMessage.getBytes("iso-8859-1"), "UTF-8");
                    }
                    
                    // 错误码为字符串"null"时，返回002标识
                    if(errorCode.equals("null")) {
                        // Whatever message was decoded is dropped in this case.
                        errorCode = "002";
                        mErrorMessage = "";
                    }
                    
                    String[] sendMessage = new String[2];
                    sendMessage[0] = errorCode;
                    sendMessage[1] = mErrorMessage;
                    return sendMessage;
                }

                is = entity.getContent();
                // statusCode is set only after the error checks, so it is "200" or "300" when the
                // body is read.
                statusCode = (resp.getStatusLine().getStatusCode()) + ""; // 正常

                // The body is collected in a growable ByteArrayBuffer, so len below is the actual
                // number of bytes received, unlike the declared Content-Length that sendMessage
                // records.
                ByteArrayBuffer baf = new ByteArrayBuffer(1024);
                int current = 0;
                byte[] b = new byte[1024];
                while ((current = is.read(b)) != -1) {
                    baf.append(b, 0, current);
                    b = new byte[1024];
                }
                b = baf.toByteArray();
                int len = b.length;
                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("DXHttpAgent==>sendMessage==>len=" + len);
                }
                if (DXLogUtil.IS_TRAFFIC_STATS) { // 消息接收量
                    apiTrafficStats.setReceiverBytes(len);
                    apiTrafficStats.setApiTotalByte(apiTrafficStats.getSendBytes() + len); // 统计总流量
                    pref.saveApiTrafficStatsPreferences(apiTrafficStats); // 保存流量信息
                }

                // The bytes are decoded as UTF-8 in one step after the whole body has been read.
                recv = new String(b, "UTF-8");

                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("response =================>>");
                    DXLogUtil.Logger(recv);
                    DXLogUtil.Logger("response <<=================");
                }

            } catch (OutOfMemoryError e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                    DXLogUtil.e("httpagent", "DXHttpAgent==>sendMessage==>" + e.toString());
                }
                String[] sendMessage = new String[2];
                sendMessage[0] = "-1";
                sendMessage[1] = "";
                return sendMessage;
            } catch (Exception e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                    DXLogUtil.e("httpagent", "DXHttpAgent==>sendMessage==>" + e.toString());
                }
                String[] sendMessage = new String[2];
                sendMessage[0] = "-1";
                sendMessage[1] = "";
                return sendMessage;
            } finally {
                // The shared is field is closed and the client shut down on every path, including
                // the early error returns.
                if (DXLogUtil.DEBUG) {
                    DXLogUtil.i("DXHttpAgent==>sendMessage==>finally");
                }
                if (is != null) {
                    try {
                        is.close();
                        is = null;
                    } catch (IOException e) {
                        if (DXLogUtil.DEBUG) {
                            e.printStackTrace();
                            DXLogUtil.e("httpagent", "DXHttpAgent==>sendMessage==>close is err", e);
                        }
                    }
                }
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                    httpClient = null;
                }
            }
            String[] sendMessage = new String[2];
            sendMessage[0] = statusCode;
            sendMessage[1] = recv;

            return sendMessage;
        }
    }

    /**
     * Base parameters for sendMessage and getNetMessage: stale-connection checking is turned off,
     * the connect and socket timeouts are 45000 ms, and the socket buffer is 40 * 1024 = 40960
     * bytes.
     */
    private HttpParams createHttpParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // 設置Timeout
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 40 * 1024);
        return params;
    }

    /**
     * 是否为后台网络请求任务
     * 
     * @return
     */
    private boolean isBackgroundNetWorkTask(String path) {
        // Exact, case-sensitive match against a fixed list of paths, so a path with extra text
        // such as a trailing slash or a query does not match; a null path throws
        // NullPointerException.
        return (path.equals("place/correctCoordinate")
                || path.equals("place/getCityList")
                || path.equals("sys/loginConfiguration")
                || path.equals("place/getHomeIndex") 
                || path.equals("sys/getNotice")
                || path.equals("sys/addRecord")
                || path.equals("place/getRecommendActivity")
                || path.equals("place/getCityByLocation")
                || path.equals("place/correctCoordinate")
                || path.equals("sys/bugReport")
                || path.equals("place/getHotWordList")
                || path.equals("im/getFriendListbyDXMemberID") // im请求
                ) ? true : false;
    }

    /**
     * HTTPS form of sendMessage. The base comes from the stored tag mapped to MAIN_HTTPS_URL or
     * AUXILIARY_HTTPS_URL, or from HOTEL_MAIN_HTTPS_URL for hotel/ paths, with no outWebsite or
     * bug-report override. Encryption depends only on isDes, the client comes from
     * getNewHttpClient, and the result codes are the same as in sendMessage.
     */
    public synchronized String[] sendHttpsMessage(String path, String content, String sessionId) {
        APITrafficStats apiTrafficStats = null;
        // 开启计算流量开关
        if (DXLogUtil.IS_TRAFFIC_STATS) {
            apiTrafficStats = new APITrafficStats();
            apiTrafficStats.setApiName(path);
        }

        System.gc();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        String recv = null;
        byte[] dataB;
        String state = "";
        DefaultHttpClient httpClient = null;

        // 取上次成功链接的服务器
        String currentServers = pref.getCurrentAvailableServers();
        // A tag that is neither "1" nor "2" leaves HTTPS_URL from the previous call.
        if (!TextUtils.isEmpty(currentServers)) {
            if (currentServers.equals(TAG_MAIN_SERVERS)) {
                HTTPS_URL = MAIN_HTTPS_URL;
            } else if (currentServers.equals(TAG_AUXILIARY_SERVERS)) {
                HTTPS_URL = AUXILIARY_HTTPS_URL;
            }
        } else {
            HTTPS_URL = MAIN_HTTPS_URL;
        }
        
        //根据接口判断使用哪个URL
        if(!StringUtils.isEmpty(path) && path.startsWith(mHotelInterfacePackageName)){
        	HTTPS_URL = HOTEL_MAIN_HTTPS_URL;
        }
        
        String url = HTTPS_URL + "/" + path;
        
        // Same baseInfo injection as in sendMessage, including the "0" defaults and unchanged
        // content for non-JSON input.
        if(!TextUtils.isEmpty(content)){
            JSONObject jo;
            try {
                jo = new JSONObject(content);
	                JSONObject joSec = new JSONObject();
					String myLat = pref.getLatitude();
					String myLng = pref.getLongitude(); 
	                joSec.put("myLat",
	                        TextUtils.isEmpty(myLat) ? "0" : myLat);
	                joSec.put("myLng",
	                        TextUtils.isEmpty(myLng) ? "0" : myLng);
                jo.put("baseInfo", joSec);
                content = jo.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
            DXLogUtil.Logger("request=======================>");
            DXLogUtil.Logger(content);
            DXLogUtil.Logger("URL=" + url);
            DXLogUtil.Logger("request<=======================");
        }

        // Encrypted whenever isDes is set; on failure the content keeps its value, as in
        // sendMessage.
        if (isDes) {
            // 加密
            try {
                content = Des.encryptDES(content, key);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                DXLogUtil.Logger("request==========Des加密=============>");
                DXLogUtil.Logger(content);
                DXLogUtil.Logger("request<===========Des加密============");
            }
        }

        // Same connectivity codes as sendMessage, "-2" for background paths and "-1" otherwise,
        // and path must be non-null.
        if (!DXUtils.isAvailable(mContext)) {
            // 在判断当前网络不可用时，对后台网络请求任务数据不进行提示
            if (isBackgroundNetWorkTask(path)) {

                String[] sendMessage = new String[2];
                sendMessage[0] = "-2";
                sendMessage[1] = "";
                return sendMessage;
            }

            String[] sendMessage = new String[2];
            sendMessage[0] = "-1";// 网络不可用
            sendMessage[1] = "";
            return sendMessage;

        } else {
            try {
                // 添加头部参数
                HttpPost post = new HttpPost(url);
                if (!StringUtils.isEmpty(sessionId)) {
                    post.addHeader(SESSIONID, sessionId);
                }
                post.addHeader("Accept-Encoding", "gzip,deflate");

                if ( DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                	DXLogUtil.Logger("DXHttpAgent==>sendMessage==>sessionId=" + (StringUtils.isEmpty(sessionId) ? "" : "***"));
                }

                // 添加要发送的数据
                if (content != null) {
                    dataB = content.getBytes("UTF-8");
                    ByteArrayEntity data = new ByteArrayEntity(dataB);
                    post.setEntity(data);
                    if (DXLogUtil.IS_TRAFFIC_STATS) { // 计算发送流量
                        apiTrafficStats.setSendBytes(dataB.length);
                    }
                }
                // The cast holds because getNewHttpClient returns a DefaultHttpClient on both of
                // its paths; the timeouts set next also apply to the fallback client, which has no
                // others.
                httpClient = (DefaultHttpClient) getNewHttpClient();
                // 设置连接超时
                httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, TIMEOUT * 1000);
                // 设置套接字超时
                httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, TIMEOUT * 1000);
                
                // Same proxy choice as sendMessage; the proxy is given as a plain http host on
                // port 80.
                switch (DXUtils.checkNetworkType(mContext)) {
                    case 4:
                        HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                        break;
                    case 5:
                        HttpHost proxy2 = new HttpHost("10.0.0.200", 80, "http");
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy2);
                        break;
                }

                // 执行响应服务器
                HttpResponse resp = httpClient.execute(post);
                // From here until the tag bookkeeping, status, entity, error-header and body
                // handling match sendMessage step for step.
                StatusLine status = resp.getStatusLine();

                if (status == null) {
                    // 在判断当前网络不可用时，对后台网络请求任务数据不进行提示
                    if (isBackgroundNetWorkTask(path)) {

                        String[] sendMessage = new String[2];
                        sendMessage[0] = "-2";
                        sendMessage[1] = "";
                        return sendMessage;
                    }

                    String[] sendMessage = new String[2];
                    sendMessage[0] = "10000";
                    sendMessage[1] = "服务器无响应";
                    return sendMessage;
                }

                // 服务器的状态码
                int statuCode = status.getStatusCode();
                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("StatusCode " + statuCode + ", " + url);
                }

                HttpEntity entity = resp.getEntity();
                if (entity == null) {
                    // 在判断当前网络不可用时，对后台网络请求任务数据不进行提示
                    if (isBackgroundNetWorkTask(path)) {

                        String[] sendMessage = new String[2];
                        sendMessage[0] = "-2";
                        sendMessage[1] = "";
                        return sendMessage;
                    }

                    String[] sendMessage = new String[2];
                    sendMessage[0] = statuCode + "";
                    sendMessage[1] = "连接服务器失败";
                    return sendMessage;
                }
                // Only 200 and 300 count as success, as in sendMessage.
                if (200 != statuCode && 300 != statuCode) {
                    String[] sendMessage = new String[2];
                    sendMessage[0] = statuCode + "";
                    sendMessage[1] = "网络错误，请稍后重试";
                    return sendMessage;
                }
                Header h = resp.getFirstHeader(ERRORCODE);
                Header mh = resp.getFirstHeader(ERRORMESSAGE);
                Header contentEncodingHead = resp.getFirstHeader("Content-Encoding");
                String errorCode = null;
                String errorMessage = null;

                if(h!=null) {
                    errorCode = h.getValue();
                }
                if(mh!=null) {
                    errorMessage = mh.getValue();
                }

                if (DXLogUtil.S_PRINTLOG && ("user/loginGardavik".equals(path) 
                		|| "sys/loginConfiguration".equals(path) 
                		|| "user/loginThirdParty".equals(path)
                		)) {
                	DXLogUtil.b("errorCode ===== " + errorCode + "errorMessage ====== " + errorMessage);
                }
                
                if(DXLogUtil.DEBUG) {
                	DXLogUtil.e("errorCode ===== " + errorCode + "errorMessage ====== " + errorMessage);
                }

                // errorCode存在且不为0为异常信息
                if (!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)) {

                    if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                        DXLogUtil.Logger("responseHeader =================>>");
                    }
                    String mErrorMessage = "";
                    if(TextUtils.isEmpty(errorMessage)) {
                        mErrorMessage = "";
                    } else {
                        try {
                            byte[] responseErrorByteArray = Base64.decode(errorMessage);
                            mErrorMessage = new String(responseErrorByteArray, "UTF-8");
                        } catch(Exception e) {
                            if(DXLogUtil.DEBUG) {
                                e.printStackTrace();
                            }
                            mErrorMessage = new String(errorMessage.getBytes("iso-8859-1"), "UTF-8");
                        }

                    }

                    if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                        DXLogUtil.Logger("<==errorCode==>" + errorCode + "<==errorMessage==>"
                                + mErrorMessage);
                        DXLogUtil.Logger("responseHeader <<=================");
                    }

                    String[] sendMessage = new String[2];
                    sendMessage[0] = errorCode;
                    sendMessage[1] = mErrorMessage;
                    return sendMessage;
                }

                // The declared, possibly compressed or negative, length goes into the statistics,
                // as in sendMessage.
                long len = entity.getContentLength();
                if (DXLogUtil.IS_TRAFFIC_STATS) { // 消息接收量
                    apiTrafficStats.setReceiverBytes(len);
                    apiTrafficStats.setApiTotalByte(apiTrafficStats.getSendBytes() + len); // 统计总流量
                    pref.saveApiTrafficStatsPreferences(apiTrafficStats); // 保存流量信息
                }
                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("DXHttpAgent==>sendMessage==>len=" + len);
                }

                state = (resp.getStatusLine().getStatusCode()) + "";// 成功
                try {
                    is = entity.getContent();
                    // Only gzip is inflated; any other encoding is read as plain bytes.
                    if (contentEncodingHead != null && contentEncodingHead.getValue().equalsIgnoreCase("gzip")) {
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("send gzip 压缩");
                        }
                        recv = readDataForZgip(is, "UTF-8"); // 解压缩
                    } else {
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("无压缩");
                        }
                        recv = readData(is, "UTF-8");
                    }

                } catch (OutOfMemoryError e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }

                if (DXLogUtil.DEBUG || DXLogUtil.ISSERVERLOG) {
                    DXLogUtil.Logger("response =================>>");
                    DXLogUtil.Logger(recv);
                    DXLogUtil.Logger("response <<=================");
                }

                // 记下上次成功访问的服务器
                if (TextUtils.isEmpty(currentServers)) {
                    if (URL.equals(MAIN_URL)) {
                        pref.setCurrentAvailableServers(TAG_MAIN_SERVERS);
                    } else if (URL.equals(AUXILIARY_URL)) {
                        pref.setCurrentAvailableServers(TAG_AUXILIARY_SERVERS);
                    }

                }

            } catch (OutOfMemoryError e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                    DXLogUtil.e("httpagent", "DXHttpAgent==>sendMessage==>" + e.toString());
                }
                String[] sendMessage = new String[2];
                sendMessage[0] = "-2"; // 异常错误码码
                sendMessage[1] = "";
                return sendMessage;
            } catch (Exception e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                    DXLogUtil.e("httpagent", "DXHttpAgent==>sendMessage==>" + e.toString());
                }
                String[] sendMessage = new String[2];
                sendMessage[0] = "-2"; // 异常错误码码
                sendMessage[1] = "";
                return sendMessage;
            } finally {
                // The connection manager is shut down on every path out of the try.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                    httpClient = null;
                }
            }
            String[] sendMessage = new String[2];
            sendMessage[0] = state;
            sendMessage[1] = recv;
            return sendMessage;
        }
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset, the same timeouts and buffer size as
     * createHttpParams, and a scheme registry for http on port 80 and https on port 443. The https
     * scheme uses SSLSocketFactoryEx with browser-compatible host name checks. Any exception
     * during setup falls back to a DefaultHttpClient with none of these settings.
     */
    private HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) gives an empty store; it only satisfies the superclass constructor,
            // while the sockets themselves come from SSLSocketFactoryEx's own SSLContext.
            trustStore.load(null, null);

            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            // 校验证书中的主机名
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
            HttpConnectionParams.setSocketBufferSize(params, 40 * 1024);

            // 设置我们的HttpClient支持HTTP和HTTPS两种模式
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // 使用线程安全的连接管理来创建HttpClient
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Socket factory that creates its sockets from its own TLS SSLContext instead of the
     * superclass's, overriding the two createSocket forms that HttpClient calls.
     */
    private class SSLSocketFactoryEx extends SSLSocketFactory {

        /**
         * getInstance runs during field initialisation, before the constructor body; init must
         * complete before any createSocket call uses the context.
         */
        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            // Layers TLS over an already connected socket, e.g. one opened through a proxy. The
            // host name is checked against the certificate right after creation, and verify throws
            // an IOException on a mismatch, so such a socket is never returned.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket for HttpClient to connect; no host name check happens
            // in this method.
            return sslContext.getSocketFactory().createSocket();
        }

    }
    
    /**
     * 查看域名解析到的IP并输出
     */
    private void outHostName(InetAddress inetAddress, String hostName) {
    	// Logs the host name, canonical name, host name and address of an InetAddress the caller
    	// has already resolved; getCanonicalHostName may do a reverse lookup, so this call can
    	// block.
    	DXLogUtil.b("通过" + hostName + "创建InetAddress对象");
    	DXLogUtil.b("主 机 名:" + inetAddress.getCanonicalHostName());
    	DXLogUtil.b("主机别名:" + inetAddress.getHostName());
    	DXLogUtil.b("主机IP:" + inetAddress.getHostAddress());
    	DXLogUtil.b("");
    }
    
}
