/*
 * Static wrappers around JPushInterface that start, pause, resume and stop push delivery, limit
 * delivery hours and register an alias with tags.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class Jpush {
	
	public static final int JUPH_SET_OPEN = 1;
	public static final int JUPH_SET_CLOSE = 0;
	
	public static void initJpush(Context context){
		JPushInterface.init(context);
	}
	
	public static void onPauseJpush(Context context){
		JPushInterface.onPause(context);
	}
	
	public static void onResumeJpush(Context context){
		JPushInterface.onResume(context);
	}
	
	public static void onStopJpush(Context context){
		JPushInterface.stopPush(context);
	}
	
	public static void resumeJpush(Context context){
		JPushInterface.resumePush(context);
	}

	/**
	 * Days 0 through 6 cover the whole week, so only startTime and endTime limit when pushes
	 * arrive.
	 */
	public static void onsetTimeJpush(Context context,int startTime,int endTime){
		Set<Integer> days = new HashSet<>();
		days.add(0);
		days.add(1);
		days.add(2);
		days.add(3);
		days.add(4);
		days.add(5);
		days.add(6);
		JPushInterface.setPushTime(context,days,startTime,endTime);
	}
	
	public static void setMessageTagAndAlias(Context context,String alias,Set<String> tags){
		JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
			
			@Override
			public void gotResult(int code, String resultAlias, Set<String> resultTags) {
				// Only logs the alias and tags returned; the result code is not checked.
				Log.i("====","=="+resultAlias+"=="+resultTags);
			}
		});
	}
}
