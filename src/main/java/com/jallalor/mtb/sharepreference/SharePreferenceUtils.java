/*
 * Static helpers that write and read small values in private SharedPreferences files. Each setter
 * opens a file by name, puts values and commits; each getter opens the same file name and falls
 * back to a default. A setter and getter pair only works together when both use the same file name
 * and key string, and several pairs here share a file.
 */
package com.jallalor.mtb.sharepreference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences工具箱
 *
 */
public class SharePreferenceUtils {

	/**
	 * A null LatLng writes nothing, so the previously stored place is kept. Coordinates are stored
	 * as strings by concatenation, for example 31.2 becomes "31.2", so readers must parse them
	 * back to numbers.
	 */
	public static void setNavRoadNowPlace(String myLocation,LatLng myLatLng,Context ctx) {
		if(myLatLng!=null){
			SharedPreferences preferences = ctx.getSharedPreferences(SharePreferenceArguments.ROADNAV_START_PLACE_PRE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SharePreferenceArguments.ROADNAV_START_PLACE_EDI, myLocation);
			editor.putString(SharePreferenceArguments.ROADNAV_START_PLACE_LAT, ""+myLatLng.latitude);
			editor.putString(SharePreferenceArguments.ROADNAV_START_PLACE_LON, ""+myLatLng.longitude);
			// commit writes synchronously on the calling thread; its success result is ignored
			// here and in every setter below.
			editor.commit();
		}
	}


	/**
	 * Writes the same "fragment" file and "fragment_show" key as setIntentToMainOrRoadnav, so
	 * either call changes what getIntentToMainOrRoadnav returns.
	 */
	public static void setShowFragment(Context context, int fragmentTemp){
		SharedPreferences preferences = context.getSharedPreferences("fragment",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("fragment_show", fragmentTemp);
		editor.commit();
	}
    //保存用户推送消息
    @SuppressLint("InlinedApi")
	public static void setMessagePush(Context context,boolean open,String sn){
       SharedPreferences preferences = context.getSharedPreferences("message", 32);
        SharedPreferences.Editor editor = preferences.edit();
        // One boolean per sn string, so each sn has its own switch in the "message" file.
        editor.putBoolean(sn, open);
        editor.commit();
    }
    @SuppressLint("InlinedApi")
    public static boolean getMessagePush(Context context,String sn){
        boolean openorclose;
        SharedPreferences preferences = context.getSharedPreferences("message", 32);
        // An sn never saved reads as true, so push starts out on.
        openorclose=preferences.getBoolean(sn,true);
        return openorclose;
    }
    @SuppressLint("InlinedApi")
	public static void setMessagePush(Context context,int night,int startcar,int stopcar,int accident,int changespeed,int shock,int shockLecel){
        SharedPreferences preferences = context.getSharedPreferences("messageset", 32);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("messagenight", night);
        editor.putInt("messagestart", startcar);
        editor.putInt("messagestop", stopcar);
        editor.putInt("messageaccident", accident);
        editor.putInt("messagechangespeed", changespeed);
        editor.putInt("messageshock", shock);
        editor.putInt("messagesshockLecel", shockLecel);
        editor.commit();
    }
    @SuppressLint("InlinedApi")
	public static Map<String, Integer> getMessageSetPush(Context context){
        // Map keys are the preference keys themselves. When nothing is stored, every entry is 1,
        // so a fresh install yields seven entries of 1.
        Map<String,Integer> map=new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("messageset", 32);
        map.put("messagenight", preferences.getInt("messagenight", 1));
        map.put("messagestart", preferences.getInt("messagestart", 1));
        map.put("messagestop", preferences.getInt("messagestop", 1));
        map.put("messageaccident", preferences.getInt("messageaccident", 1));
        map.put("messagechangespeed", preferences.getInt("messagechangespeed", 1));
        map.put("messageshock", preferences.getInt("messageshock", 1));
        map.put("messagesshockLecel", preferences.getInt("messagesshockLecel", 1));
        return map;
    }

    public static void setIntentToMainOrRoadnav(Context context,int temp){
        SharedPreferences preferences = context.getSharedPreferences("fragment",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fragment_show",temp);
        editor.commit();
    }
	public static int getIntentToMainOrRoadnav(Context context){
		SharedPreferences preferences = context.getSharedPreferences("fragment", Context.MODE_PRIVATE);
		int temp=preferences.getInt("fragment_show", 0);
		return temp;
	}
    public static void setMessageNew(Context context,boolean message,String sn){
        SharedPreferences preferences = context.getSharedPreferences("newmessage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(sn,message);
        editor.commit();
    }

    /**
     * An sn with no stored flag reads as false, meaning no new message.
     */
    public  static boolean getMessageNew(Context context,String sn){
        boolean message=false;
        SharedPreferences preferences = context.getSharedPreferences("newmessage", Context.MODE_PRIVATE);
        message=preferences.getBoolean(sn,false);
        return message;
    }
    public static void setMessageTime(Context context,String messagetime,String sn){
        SharedPreferences preferences = context.getSharedPreferences("messagetime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sn,messagetime);
        editor.commit();
    }

    public  static String getMessageTime(Context context,String sn){
        String message;
        SharedPreferences preferences = context.getSharedPreferences("messagetime", Context.MODE_PRIVATE);
        // With nothing stored for sn, callers get this fixed timestamp string, not null.
        message=preferences.getString(sn,"2015-01-00 00:00:00");
        return message;
    }
}
