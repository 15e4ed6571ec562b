/*
 * Opens the Umeng share board for a web link, listing WeChat, WeChat moments, QQ and Qzone only
 * when the matching apps are installed, and SMS in every case. The setShareContent overloads and
 * shareNewContent store the texts in fields and build the static web media object. The board's
 * click listener reads those later, sending SMS as plain text and every other platform as the web
 * link. shareCheckReport2 encrypts a report description into a query string and passes it through
 * shareContent2 and formatUrl2 to shareNewContent.
 */
package com.jallalor.mtb.share;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;

import com.jallalor.garagebid.utils.AESUtils;
import com.jallalor.garagebid.utils.RandomStrUtils;
import com.jallalor.garagebid.utils.ShareUtils;
import com.jallalor.mtb.activity.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareContent {
	private Context context;
	private Activity activity;
	private List<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
	private String shareConnt,shareCount2 = "";//分享的内容
	private String stringShare;
	private String baseUrl;

	/**
	 * Static, so it is shared by every instance; whichever call built it last supplies the media
	 * the click listener shares.
	 */
	private static UMWeb web;
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform,SHARE_MEDIA share_media) {
			if(share_media!=null){
				// SMS gets a text message instead of the web object: the share title, both content
				// strings, the link and the share_sms_name string, joined in that order.
				if(share_media.equals(SHARE_MEDIA.SMS)){
					new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
					.withText(activity.getResources().getString(R.string.share_title)+shareConnt+ shareCount2 +stringShare+activity.getResources().getString(R.string.share_sms_name)).share();
				}else{
					new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).share();
				}
				
			}
		}
	};
	/**
	 * Every callback is empty, so share results, errors and cancellations are not acted on.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};
	
	/**
	 * where equal to 1 picks the position thumbnail and any other value the launcher thumbnail;
	 * the description is the two content strings joined.
	 */
	public void setShareContent(Activity activity,String stringShare,String shareConnt,String shareCount2,int where,Context context){
		this.context = context;
		this.activity = activity;
		this.stringShare = stringShare;
		this.shareConnt = shareConnt;
		this.shareCount2 = shareCount2;
		if(platforms!=null) platforms.clear();
		web = new UMWeb(stringShare);
		web.setTitle(activity.getResources().getString(R.string.share_title));
		if(where==1) web.setThumb(new UMImage(activity, R.drawable.main_share_position));
		else web.setThumb(new UMImage(activity, R.drawable.ic_launcher_share));
		web.setDescription(shareConnt+shareCount2);
		// Checks run from most apps to fewest: both installed lists five entries, only WeChat
		// lists WeChat, moments and SMS, only QQ lists QQ, Qzone and SMS, neither lists SMS alone.
		if(UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)&&UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)){
			new ShareAction(activity).withMedia(web)
   		 	.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS)
   		 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else if(UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)){
			new ShareAction(activity).withMedia(web)
   		 	.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SMS)
   		 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else if(UMShareAPI.get(context).isInstall(activity,SHARE_MEDIA.QQ)){
			new ShareAction(activity).withMedia(web)
			 	.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS)
			 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else{
			new ShareAction(activity).withMedia(web)
		 	.setDisplayList(SHARE_MEDIA.SMS)
		 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();	
		}
	}
	
	/**
	 * Same as the other overload, except that titleWhere picks the title: 0 the general share
	 * title, 1 the self-report title, and any other value sets no title.
	 */
	public void setShareContent(Activity activity,String stringShare,String shareConnt,String shareCount2,int where,int titleWhere,Context context){
		this.context = context;
		this.activity = activity;
		this.stringShare = stringShare;
		this.shareConnt = shareConnt;
		this.shareCount2 = shareCount2;
		if(platforms!=null) platforms.clear();
		web = new UMWeb(stringShare);
		if(titleWhere==0)  web.setTitle(activity.getResources().getString(R.string.share_title));
		else if(titleWhere==1)  web.setTitle(activity.getResources().getString(R.string.share_title_selfreport));
		if(where==1) web.setThumb(new UMImage(activity, R.drawable.main_share_position));
		else web.setThumb(new UMImage(activity, R.drawable.ic_launcher_share));
		web.setDescription(shareConnt+shareCount2);
		if(UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)&&UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)){
			new ShareAction(activity).withMedia(web)
   		 	.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS)
   		 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else if(UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)){
			new ShareAction(activity).withMedia(web)
   		 	.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SMS)
   		 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else if(UMShareAPI.get(context).isInstall(activity,SHARE_MEDIA.QQ)){
			new ShareAction(activity).withMedia(web)
			 	.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS)
			 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else{
			new ShareAction(activity).withMedia(web)
		 	.setDisplayList(SHARE_MEDIA.SMS)
		 	.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();	
		}
	}
	public void shareCheckReport2(Activity activity,String sn,String id,String user,String addTime) throws UnsupportedEncodingException{
		String baseUrl="http://portal.example/share/fault";
		// Values go in as they are, without JSON escaping, under the keys sn, userName, diagnoseId
		// and addTime.
		String info=String.format("{\"sn\":\"%s\",\"userName\":\"%s\",\"diagnoseId\":\"%s\",\"addTime\":\"%s\"}", sn,user,id,addTime);
		System.out.println("###AESUtils.info:" + info);
        // The 6-character random string completes the key-derivation password, forms the salt with
        // the timestamp, and is sent as ranstr in the query.
        String randomStr= RandomStrUtils.randomString(6);
		long time=System.currentTimeMillis();
		//AES 对info加密
		AESUtils aesUtils=new AESUtils();
		AESUtils.PBKDF2SHA1Provider pbkdf2SHA1Provider=new AESUtils.PBKDF2SHA1Provider(){
			@Override
			public void setParamter(String ranstr) {
				// The password is a fixed prefix joined to the random string by @.
				setPwd("SHARE_PASSWORD_PLACEHOLDER@"+ranstr);
			}
		};
		aesUtils.setKeyProvider(pbkdf2SHA1Provider);
		pbkdf2SHA1Provider.setIterationCount(20202);
		//盐值，采用随机串 + 请求时间戳
		pbkdf2SHA1Provider.setSalt(String.format("%s@%s", randomStr,time).getBytes("UTF-8"));
		String aesInfo= aesUtils.encryptToBase64(info,randomStr);
		// Base64 text can contain +, / and =, which have meaning in a query string; the result of
		// ShareUtils.encode is what fills the info parameter.
		String urlEncodeAes= ShareUtils.encode(aesInfo);
		System.out.println("### urlEncodeAes:" + urlEncodeAes);
		
		// The random string and timestamp go through encode; app is a fixed value.
		String param=String.format("info=%s&ranstr=%s&timestamp=%s&app=%s", urlEncodeAes,encode(randomStr),encode(time+""),"qxjj");
		String title=activity.getResources().getString(R.string.share_title);
		String content=activity.getResources().getString(R.string.share_content_falutsystem);
		int icon=R.drawable.ic_launcher_share;
		shareContent2(activity,baseUrl,param,title,content,icon);
	}
	
	
	/**
	 * Title, thumbnail icon and description come straight from the arguments, and shareCount2 is
	 * reset to an empty string so an SMS share carries only content after the title.
	 */
	public void shareNewContent(Activity activity,String targetUrl,String title,String content,@DrawableRes int icon){
		System.out.println("###shareContent:");
		this.context = context;
		this.activity = activity;
		this.stringShare = targetUrl;
		this.shareConnt = content;
		this.shareCount2 = "";
		this.context = activity;
		if(platforms!=null){
			platforms.clear();
		}
		web = new UMWeb(stringShare);
		web.setTitle(title);
		
		web.setThumb(new UMImage(activity, icon));
		web.setDescription(content);
		if(UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)&&UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)){
			new ShareAction(activity).withMedia(web)
   		 		.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS)
   		 		.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else if(UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)){
			new ShareAction(activity).withMedia(web)
   		 			.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SMS)
   		 			.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else if(UMShareAPI.get(context).isInstall(activity,SHARE_MEDIA.QQ)){
			new ShareAction(activity).withMedia(web)
					.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS)
					.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}else{
			new ShareAction(activity).withMedia(web)
		 			.setDisplayList(SHARE_MEDIA.SMS)
		 			.setCallback(shareListener).setShareboardclickCallback(shareBoardlistener).open();
		}
	}
	
	/**
	 * Joins entries with commas and no trailing comma: {"A","B","C"} gives "A,B,C"; a null or
	 * empty array gives an empty string.
	 */
	public String formatParams(String[] params){
		StringBuilder builder=new StringBuilder();
		if(params!=null)
			for(int i=0;i<params.length;i++){
				builder.append(params[i]);
				if(i!=(params.length-1)){
					builder.append(",");
				}
			}
		
		return builder.toString();
		
	}
	
	/**
	 * Adds 1 to each char code, so "ab,9" becomes "bc-:"; a char of 0xFFFF wraps to 0 through the
	 * cast, and a null string throws NullPointerException.
	 */
	public String formatAscallString(String string){
		StringBuilder builder=new StringBuilder();
		for(int i=0;i<string.length();i++){
			int temp=string.charAt(i)+1;
			char shifted = (char) temp;
			builder.append(shifted);
		}
		String resultString=builder.toString();
		return resultString;
	}
	
	
	/**
	 * 
	 * @param baseURL 基础URL，不添加参数
	 * @param params 系列号和用户名，请按顺序添加（完整序列号,*注册用户名（服务器生成） *注册时间（服务器生成））
	 * @param icon  分享图标
	 */
	public void shareContent(Activity activity,String baseURL,String[] params,String title,String shareContent,@DrawableRes int icon){
		// Params are comma-joined, each char is shifted by formatAscallString, and the result is
		// placed after ?key= by formatUrl.
		String paramsString= formatParams(params);
		
		String paramsAscall=formatAscallString(paramsString);
		
		String url = formatUrl(baseURL, paramsAscall);
		
	}
	
	public void shareContent2(Activity activity,String baseUrl,String param,String title,String shareContent,@DrawableRes int icon){
		String url = formatUrl2(baseUrl, param);
		
		shareNewContent(activity, url, title, shareContent, icon);
		
	}
	
	public String encode(String string) throws UnsupportedEncodingException{
		// Spaces become + and reserved characters become percent escapes, so "a b&c" becomes
		// "a+b%26c".
		return URLEncoder.encode(string,"UTF-8");
	}
	
	public String formatUrl(String baseUrl,String paramsAscall){
		String url=baseUrl + "?key="+ paramsAscall;
		return url;
	}
	
	public String formatUrl2(String baseUrl,String params){
		String url=baseUrl + "?"+ params;
		return url;
	}
}
