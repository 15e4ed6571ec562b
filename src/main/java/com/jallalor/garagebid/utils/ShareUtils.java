/*
 * Builds share links for reports and hands them to the five-argument shareContent, which logs and
 * posts a runnable to the UI thread. One path joins the parameters with commas, shifts every
 * character up by one and puts the result in a "key" query value. Another appends a ready query
 * string. The check-report path encrypts a JSON description with AESUtils under a PBKDF2 key
 * salted from a random string and a timestamp, then URL-encodes it with those two values.
 */
package com.jallalor.garagebid.utils;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import com.jallalor.mtb.activity.R;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    public static final String SERVICE_STATISTICAL ="37";//体检 
    public static final String SERVICE_MANAGER_REPLAY= "14"; //管家回访
    public static final String SERVICE_ALLMILES1= "29@1";
    public static final String SERVICE_ALLMILES2= "29@2";
    public static final String SERVICE_HUNDRED="30";
    
    public final static String SHARE_CONTENT_STRING_REPALY = "http://cloud.example:8080/4s_web/replay.jsp";
    public final static String SHARE_CONTENT_SERVER_MORE = "http://cloud.example:8080/4s_web/replayMore.jsp";
    public final static String SHARE_CONTENT_STRING_BAR = "http://cloud.example:8080/4s_web/histogram.jsp";
    public final static String SHARE_CONTENT_STRING_STR="http://cloud.example:8080/4s_web/statistics.jsp";
    public final static String SHARE_SERVER_SYSTEM ="http://cloud.example:8080/4s_web/CheckSystem.jsp";
    public final static String SHARE_SERVER_SYSTEM2 ="http://share.cloud.example/share/fault";  // 检测报告分享的地址
    public final static String SHARE_SERVER_UPSPEED = "http://cloud.example:8080/4s_web/acceleration100km.jsp";

    private static List<SnsPlatform> platforms=new ArrayList<>();

    private static UMWeb web;

    public static void shareContent(final Activity activity,String targetUrl, String title,String content, @DrawableRes int icon){
        System.out.println("###shareContent:");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Joins the items with commas and no trailing separator, so {"a","b"} gives "a,b"; a null
     * array gives an empty string and a null item is appended as "null".
     */
    public static String formatParams(String[] params){
        StringBuilder paramsStr=new StringBuilder();
        if (params!=null) {
            for (int i = 0; i < params.length; i++) {
                paramsStr.append(params[i]);
                if (i != params.length - 1) {
                    paramsStr.append(",");
                }
            }
        }
        return paramsStr.toString();
    }
    /**
     * Adds 1 to every char, so "a,b" becomes "b-c" because the comma turns into a hyphen; a char
     * of 0xFFFF wraps to 0 in the cast, and a null string throws.
     */
    public static String formatAscallString(String string){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            int temp = string.charAt(i)+1;
            char tt = (char) temp;
            builder.append(tt);
        }
        String resultString = builder.toString();
        return resultString;
    }

    /**
     * The value is appended without URL encoding, so the shifted text must already be valid in a
     * query.
     */
    public static String formatUrl(String baseurl,String paramsAscall){
        String newUrl=baseurl+"?key="+paramsAscall;
        return newUrl;
    }

    /**
     * params is appended as given, so callers must encode its values first, as shareCheckReport2
     * does.
     */
    public static String formatUrl2(String baseurl,String params){
        String newUrl=baseurl+"?"+params;
        return newUrl;
    }

    /**
     * Parameters pass through the comma join, then the character shift, then the "key" URL before
     * sharing.
     */
    public static void shareContent(Activity activity,String baseurl,String[] params, String title,String content, @DrawableRes int icon){
        String param=formatParams(params);
        String ascallParam=formatAscallString(param);
        String newUrl=formatUrl(baseurl, ascallParam);
        shareContent(activity, newUrl, title, content, icon);
    }



    public static void shareContent2(Activity activity,String baseurl,String param, String title,String content, @DrawableRes int icon){
        String newUrl=formatUrl2(baseurl, param);
        shareContent(activity, newUrl, title, content, icon);
    }

    public static void shareCheckReport2(Activity activity,String sn,String id,String user,String addTime,String content) throws UnsupportedEncodingException {
        String baseUrl = SHARE_SERVER_SYSTEM2;
        // The four values are inserted verbatim into the JSON text, so they must not contain
        // quotes or other characters that need JSON escaping.
        String info = String.format("{\"sn\":\"%s\",\"userName\":\"%s\",\"diagnoseId\":\"%s\",\"addTime\":\"%s\"}",sn,user,id,addTime);
        System.out.println("###AESUtils.info:"+info);
        // ranStr 生成
        String ranStr= RandomStrUtils.randomString(6);
        // timestamp 生成
        long timestamp=System.currentTimeMillis();
        AESUtils aesUtils =new AESUtils();
        // The provider's password is the fixed prefix joined by '@' to whatever parameter AESUtils
        // passes to setParamter.
        AESUtils.PBKDF2SHA1Provider provider=new AESUtils.PBKDF2SHA1Provider() {
            @Override
            public void setParamter(String paramter) {
                setPwd("YOUR_SHARE_KEY@"+paramter);
            }
        };
        aesUtils.setKeyProvider(provider);
        // Iteration count and salt are set after the provider is attached but before encryption;
        // the salt is "ranStr@timestamp" in UTF-8, for example "k3Pq9x@1700000000000".
        provider.setIterationCount(20202);
        provider.setSalt(String.format("%s@%s",ranStr,timestamp).getBytes("UTF-8"));
        // The Base64 text is URL-encoded because Base64 can contain '+', '/' and '=', which have
        // meaning in a query string.
        String aesInfo = aesUtils.encryptToBase64(info, ranStr);
        String urlEncodeAes = encode(aesInfo);
        System.out.println("### urlEncodeAes:"+urlEncodeAes);
        // ranstr and timestamp carry the same values used for the salt, each URL-encoded like
        // info.
        String param = String.format("info=%s&ranstr=%s&timestamp=%s",urlEncodeAes,encode(ranStr),encode(""+timestamp));
        String title = activity.getResources().getString(R.string.share_title);
        shareContent2(activity, baseUrl,param,title,content,R.drawable.ic_launcher);
    }
    /**
     * Encodes as application/x-www-form-urlencoded in UTF-8, so a space becomes '+'.
     */
    public static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s,"UTF-8");
    }
}
