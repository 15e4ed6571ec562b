/*
 * Wraps the Baidu navigation SDK to plan and launch driving navigation from a pair of coordinates
 * or from a node list, which can also be built from a walking route's steps. startRoutePlanDriving
 * shows a progress dialog on IBaseView activities, then either runs startNavi at once or first
 * initializes the engine with a MyNaviInitListener that calls startNavi on success. startNavi
 * applies preference-driven settings and launches the navigator with a MyRoutePlanListener, which
 * closes the dialog and opens BNavigatorActivity or shows a failure toast. Both listeners hold the
 * activity only through a WeakReference, and the class itself is a lazily created singleton.
 */
package com.jallalor.garagebid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.mtb.activity.BNavigatorActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度导航工具
 */
public class BDNaviUtils {
    /**
     * Used twice: as the folder name given to the SDK's init and as the subfolder getSdcardDir
     * creates under external storage.
     */
    public static final String FOLDERNAME="jbtnavi";
    private static BDNaviUtils instance=null;
    /**
     * Lazy creation with a second null check inside the class lock, so the constructor runs only
     * while no instance has been stored.
     */
    public static BDNaviUtils getInstance(){
        if (instance==null){
            synchronized (BDNaviUtils.class){
                if (instance==null){
                    instance=new BDNaviUtils();
                }
            }
        }
        return instance;
    }

    //输入起终点坐标进行路径导航
    public void startRoutePlanDriving(Activity activity,LatLng stratLatLng,LatLng endLatLng){
        System.out.println("###startRoutePlanDriving:"+stratLatLng+"->"+endLatLng);
        // BNRoutePlanNode takes longitude before latitude, so the LatLng fields are swapped in
        // order here; both points are marked as BD09LL coordinates.
        BNRoutePlanNode sNode = new BNRoutePlanNode(stratLatLng.longitude, stratLatLng.latitude,"我的位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endLatLng.longitude, endLatLng.latitude, "终点位置", null, BNRoutePlanNode.CoordinateType.BD09LL);

        List<BNRoutePlanNode> list=new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        startRoutePlanDriving(activity,list);
    }

    //配置导航路径点，进行路径导航
    public void startRoutePlanDriving(Activity activity,List<BNRoutePlanNode> nodes){

        // The progress dialog is shown only for IBaseView activities; the init and route-plan
        // listeners are what dismiss it later.
        if (activity instanceof IBaseView){
            ((IBaseView) activity).showProgressDialog(null,"正在规划路线...");
        }
        // When the engine is not initialized, navigation is deferred: the nodes travel inside
        // MyNaviInitListener and startNavi runs from its initSuccess callback.
        if (!BaiduNaviManager.isNaviInited()){
            init(activity,new MyNaviInitListener(activity,nodes));
        }else {
            startNavi(activity, nodes);
        }
    }
    //路径导航
    public void startNavi(Activity activity, List<BNRoutePlanNode> list) {
        // Settings are reapplied before every launch, so preference changes made since the last
        // navigation take effect.
        initSetting(activity);
        SharedPreferences sp=activity.getSharedPreferences("rcp", Context.MODE_PRIVATE);
        // The stored "rcpm" value, or 1 when it was never saved, is passed unchanged as the launch
        // mode argument; the outcome arrives through MyRoutePlanListener.
        int mode=sp.getInt("rcpm", 1);
        BaiduNaviManager.getInstance().launchNavigator(
                activity,list,mode,
                true,new MyRoutePlanListener(activity));
    }


    //导航设置
    private void initSetting(Activity activity) {
        SharedPreferences sp=activity.getSharedPreferences("dan", Context.MODE_PRIVATE);
        // Day/night mode defaults to 1 and voice mode to 0 when nothing was saved, and they are
        // read from two separate preference files.
        int dnMode=sp.getInt("danm", 1);
        SharedPreferences sp1=activity.getSharedPreferences("pmp", Context.MODE_PRIVATE);
        int pmpm= sp1.getInt("pmpm", 0);
        BNaviSettingManager.setDayNightMode(dnMode);
        BNaviSettingManager.setVoiceMode(pmpm);
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setPowerSaveMode(2);
        BNaviSettingManager.setRealRoadCondition(1);
        BNaviSettingManager.setIsAutoQuitWhenArrived(true);
        Bundle bundle = new Bundle();
        bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
        BNaviSettingManager.setNaviSdkParam(bundle);
    }


    /**
     * Returns the external storage root when storage is mounted, otherwise the unchanged initial
     * value; the FOLDERNAME subfolder is created under that path, but the path returned is the
     * root, not the subfolder.
     */
    private static String getSdcardDir() {
        String path="";
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            path= Environment.getExternalStorageDirectory().toString();
        }
        File file=new File(path,FOLDERNAME);
        if (! file.exists()){
            try{
                file.mkdir();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return path;
    }


    //导航初始化
    public void init(Activity activity,final BaiduNaviManager.NaviInitListener listener){
        // Once the engine reports initialized, further init calls do nothing, and the passed
        // listener then gets no callback.
        if (!BaiduNaviManager.isNaviInited()) {
            System.out.println("#####BaiduNaviManager init");
            BaiduNaviManager.getInstance().
                    init(activity, getSdcardDir(), FOLDERNAME, listener, null,        //外部TTS，当前为null，使用内部。
                            null, null);
        }
    }

    /**
     * Builds plan nodes from the first step's entrance followed by the exit of each later step;
     * for three steps the result is [entrance0, exit1, exit2], and step 0's exit is not added.
     * Returns null when the route or its step list is null, and an empty list when there are no
     * steps.
     */
    public static List<BNRoutePlanNode> WalkRouteLineToRoutePlanNodeList(WalkingRouteLine routeLine){
        List<BNRoutePlanNode> routePlanNodes=null;
        if (routeLine!=null) {
            List<WalkingRouteLine.WalkingStep> allstep = routeLine.getAllStep();
            if (allstep != null) {
                routePlanNodes = new ArrayList<>();
                for (int i = 0; i < allstep.size(); i++) {
                    WalkingRouteLine.WalkingStep step = allstep.get(i);
                    System.out.println("###WalkingRouteLine.WalkingStep "+i +"->"+step.getInstructions()+" ");
                    if (i==0){
                        routePlanNodes.add(routeNodeToBNRoutePlanNode(step.getEntrance()));
                    }else {
                        routePlanNodes.add(routeNodeToBNRoutePlanNode(step.getExit()));
                    }
                }
            }
        }
        return routePlanNodes;
    }

    /**
     * Needs a non-null node with a location, or the first line throws; the node title is used as
     * both the name and the description of the plan node.
     */
    public static BNRoutePlanNode routeNodeToBNRoutePlanNode(RouteNode node){
        double lon=node.getLocation().longitude;
        double lat=node.getLocation().latitude;
        String name= node.getTitle();
        System.out.println("####BNRoutePlanNode"+name+" "+lat+" "+lon);
        BNRoutePlanNode bnRoutePlanNode=new BNRoutePlanNode(lon,lat,name,name,
                BNRoutePlanNode.CoordinateType.BD09LL);
        return bnRoutePlanNode;
    }

    /**
     * Releases the engine only if it was initialized; a later startRoutePlanDriving then goes
     * through init again.
     */
    public void uninit(){
        if (BaiduNaviManager.isNaviInited()){
            BaiduNaviManager.getInstance().uninit();
        }
    }

    /**
     * Every method of this TTS callback only logs or does nothing, and playTTSText and getTTSState
     * both return 1.
     */
    BNOuterTTSPlayerCallback ttsPlayerCallback=new BNOuterTTSPlayerCallback() {
        @Override
        public void stopTTS() {
            System.out.println("#####stopTTS ");
        }

        @Override
        public void resumeTTS() {
            System.out.println("#####resumeTTS ");
        }

        @Override
        public void releaseTTSPlayer() {
            System.out.println("#####releaseTTSPlayer ");
        }

        @Override
        public int playTTSText(String text,int paramInt) {
            System.out.println("#####playTTSText "+text);
            return 1;
        }

        @Override
        public void phoneHangUp() {
        }

        @Override
        public void phoneCalling() {
        }

        @Override
        public void pauseTTS() {
            System.out.println("#####pauseTTS ");
        }

        @Override
        public void initTTSPlayer() {
            System.out.println("#####initTTSPlayer ");
        }

        @Override
        public int getTTSState() {
            System.out.println("#####getTTSState");
            return 1;
        }
    };

    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener=new BaiduNaviManager.TTSPlayStateListener() {
        @Override
        public void playStart() {
        }

        @Override
        public void playEnd() {
        }
    };

    /**
     * Carries the pending nodes through engine initialization and holds the activity weakly so the
     * wait does not keep it alive.
     */
    class MyNaviInitListener implements BaiduNaviManager.NaviInitListener{
        private List<BNRoutePlanNode> list;
        private WeakReference<Activity> activityWeakReference;
        public MyNaviInitListener(Activity activity,List<BNRoutePlanNode> list){
            this.list= list;
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void initFailed() {
            // After a failed init the progress dialog is dismissed and a toast is shown, but only
            // if the activity still exists.
            Log.e(getClass().getSimpleName(),"initFailed");
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                if (activity instanceof IBaseView) {
                    ((IBaseView) activity).dismissProgressDialog();
                }
                Toast.makeText(activity, "导航引擎初始化失败! ", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void initStart() {
            Log.e(getClass().getSimpleName(),"initStart");
        }

        @Override
        public void initSuccess() {
            Activity activity = activityWeakReference.get();
            Log.e(getClass().getSimpleName(),"###initSuccess:"+activity);
            // If the activity has been collected or no nodes were given, initialization ends
            // without starting navigation.
            if (activity != null && list!=null) {
                startNavi(activity, list);
            }
        }

        @Override
        public void onAuthResult(int code, String message) {
            Log.e(getClass().getSimpleName(),"onAuthResult:"+(code==0)+" "+message);
            // Any non-zero code counts as an authorization failure; only a toast is shown here,
            // and the progress dialog is left as it is.
            if (code != 0) {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    Toast.makeText(activity, "导航引擎初始化失败! " + message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Handles the launchNavigator result: opens BNavigatorActivity on success or shows a toast on
     * failure, again reaching the activity weakly.
     */
    public class MyRoutePlanListener implements BaiduNaviManager.RoutePlanListener{
        private WeakReference<Activity> activityWeakReference;
        public MyRoutePlanListener(Activity activity){
            this.activityWeakReference =new WeakReference<>(activity);
        }
        @Override
        public void onJumpToNavigator() {
            Activity activity = activityWeakReference.get();
            System.out.println("###onJumpToNavigator："+activity);
            if (activity != null) {
                if (activity instanceof IBaseView){
                    // For IBaseView activities the navigator opens only while the progress dialog
                    // is still showing, so if the dialog was already dismissed the callback is
                    // ignored.
                    if (((IBaseView) activity).isProgressDialogShown()) {
                        ((IBaseView) activity).dismissProgressDialog();
                        Intent intent = new Intent(activity, BNavigatorActivity.class);
                        activity.startActivity(intent);
                    }
                }else {
                    // Activities that do not implement IBaseView have no dialog to check and
                    // always get the navigator.
                    Intent intent = new Intent(activity, BNavigatorActivity.class);
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onRoutePlanFailed() {
            Activity activity = activityWeakReference.get();
            System.out.println("###onRoutePlanFailed "+activity);
            if (activity != null) {
                if (activity instanceof IBaseView) {
                    // Same dialog check as in onJumpToNavigator, so the failure toast appears only
                    // while the planning dialog is still up.
                    if (((IBaseView) activity).isProgressDialogShown()) {
                        ((IBaseView) activity).dismissProgressDialog();
                        Toast.makeText(activity, "路径规划失败了！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(activity, "路径规划失败了！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
