/*
 * A runtime permission helper. A check call collects the requested permissions that are not yet
 * granted, asks for them under one fixed request code and stores the listener in a static field.
 * The host forwards its permission-result callback to onRequestPermissionsResult, which clears
 * that listener and then reports the denied permissions to it. Below API 23, or when nothing is
 * missing, the listener is called at once with success and a null list. The default list is the
 * app's manifest permissions filtered to a fixed set of eight.
 */
package com.jallalor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理工具类
 */

public class PermissionUtils {

  /**
   * Only results carrying this code are handled, so the host's own permission requests need a
   * different code to stay out of this path.
   */
  public static final int SDK_PERMISSION_REQUEST = 10000;

  /**
   * The allow-list for getUsePermissions: a manifest permission is checked by default only if it
   * also appears here.
   */
  private static ArrayList<String> requestPermissions = new ArrayList<String>();
  /**
   * Only one listener can be pending. A second check started before the first result arrives
   * replaces the first listener, which is then never called.
   */
  private static OnPermissionCheckListener onPermissionCheckListener;

  static {
    /** 初始化工程可能需要用到的权限 */
    requestPermissions.add(android.Manifest.permission.RECORD_AUDIO);
    requestPermissions.add(android.Manifest.permission.GET_ACCOUNTS);
    requestPermissions.add(android.Manifest.permission.READ_PHONE_STATE);
    requestPermissions.add(android.Manifest.permission.CALL_PHONE);
    requestPermissions.add(android.Manifest.permission.CAMERA);
    requestPermissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
    requestPermissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
    requestPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /**
   * 申请权限结果返回处理
   * 
   * @param requestCode 请求码
   * @param permissions 所有申请的权限
   * @param grantResults 授予结果
   */
  public static void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    System.out.println("####onRequestPermissionsResult:" + requestCode);
    // Must be forwarded from the Activity's or Fragment's own callback. grantResults must be at
    // least as long as permissions. An empty result means the request was interrupted and reports
    // failure with an empty list.
    if (requestCode == SDK_PERMISSION_REQUEST && permissions != null) {
      ArrayList<String> unSuccessPermission = new ArrayList<>();
      for (int i = 0; i < permissions.length; i++) {
        System.out.println("####onRequestPermissionsResult:" + permissions[i] + "->" + grantResults[i]);
        // Any result other than PERMISSION_GRANTED counts as a failure. For example, [CAMERA,
        // CALL_PHONE] with results [0, -1] reports false with [CALL_PHONE].
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          unSuccessPermission.add(permissions[i]);
        }
      }

      if (onPermissionCheckListener != null) {
        // The field is cleared before the call, so a listener that starts a new check from inside
        // its callback keeps its newly stored listener.
        OnPermissionCheckListener listener = onPermissionCheckListener;
        onPermissionCheckListener = null;
        listener.onPermissionCheckResult(permissions.length > 0 && unSuccessPermission.size() == 0,
            unSuccessPermission);
      }
    }
  }

  /**
   * 动态申请权限
   */
  public static void checkPermission(Fragment fragment, List<String> requestPermissions, OnPermissionCheckListener listener) {
    // Runtime permission requests only exist from API 23; on earlier versions success is reported
    // at once.
    if (Build.VERSION.SDK_INT >= 23) {
      ArrayList<String> unGrantedPermissions = new ArrayList<String>();

      for (String permission : requestPermissions) {
        // Context.checkSelfPermission is an API 23 method, which the version guard above makes
        // available.
        if (fragment.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
          unGrantedPermissions.add(permission);
        }
      }
      if (unGrantedPermissions.size() > 0) {
        onPermissionCheckListener = listener;
        System.out.println("####requestPermissions fragment");
        // Fragment.requestPermissions delivers the result to the fragment's own callback, which
        // has to forward it here.
        fragment
            .requestPermissions(unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]),
                SDK_PERMISSION_REQUEST);
      } else {
        if (listener != null) {
          // Immediate success passes a null list, while the result path passes a list, so
          // listeners must handle both.
          listener.onPermissionCheckResult(true, null);
        }
      }
    } else {
      if (listener != null) {
        listener.onPermissionCheckResult(true, null);
      }
    }
  }

  public static void checkPermission(Fragment fragment, OnPermissionCheckListener listener) {
    checkPermission(fragment, getUsePermissions(fragment.getContext()), listener);
  }


  /**
   * 动态申请权限
   */
  public static void checkPermission(Activity activity, List<String> requestPermissions, OnPermissionCheckListener listener) {
    if (Build.VERSION.SDK_INT >= 23) {
      // Enforced before any request so the activity can receive the system result and pass it on;
      // otherwise this throws.
      if (!(activity instanceof ActivityCompat.OnRequestPermissionsResultCallback)) {
        throw new RuntimeException("activity must be implements  ActivityCompat.OnRequestPermissionsResultCallback");
      }
      ArrayList<String> unGrantedPermissions = new ArrayList<String>();

      for (String permission : requestPermissions) {
        // -1 equals PERMISSION_DENIED, so a check that throws is treated as not granted and the
        // permission is still requested.
        int checkSelfPermission = -1;
        try {
          checkSelfPermission = ActivityCompat.checkSelfPermission(activity, permission);
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
        System.out.println("####checkSelfPermission " + permission + " " + checkSelfPermission);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
          System.out.println("####unGrantedPermissions " + permission);
          // The rationale check only logs and never changes which permissions are requested.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            System.out.println("####shouldShowRequestPermissionRationale " + permission);
          }
          unGrantedPermissions.add(permission);
        }
      }
      if (unGrantedPermissions.size() > 0) {
        onPermissionCheckListener = listener;
        System.out.println("####requestPermissions activity" + unGrantedPermissions.size());
        ActivityCompat
            .requestPermissions(activity, unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]),
                SDK_PERMISSION_REQUEST);
      } else {
        if (listener != null) {
          listener.onPermissionCheckResult(true, null);
        }
      }
    } else {
      if (listener != null) {
        listener.onPermissionCheckResult(true, null);
      }
    }
  }

  public static void checkPermission(Activity activity, OnPermissionCheckListener listener) {
    checkPermission(activity, getUsePermissions(activity), listener);
  }

  /**
   * Returns the app's declared permissions that are also in the allow-list, in manifest order; a
   * manifest with INTERNET and CAMERA yields [CAMERA]. A null requestedPermissions array or a
   * failed lookup gives an empty list, which the check methods report as immediate success.
   */
  public static List<String> getUsePermissions(Context context) {
    PackageManager packageManager = context.getPackageManager();
    List<String> usepermissions = new ArrayList<String>();
    try {
      PackageInfo packageInfo = packageManager
          .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

      String[] usesPermissionsArray = packageInfo.requestedPermissions;
      for (int i = 0; usesPermissionsArray != null && i < usesPermissionsArray.length; i++) {
        String usesPermissionName = usesPermissionsArray[i];
        if (requestPermissions.contains(usesPermissionName)) {
          System.out.println("####usesPermissionName=" + usesPermissionName);
          usepermissions.add(usesPermissionName);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return usepermissions;
  }

  /**
   * Receives the overall outcome; the list is null on immediate success and a possibly empty list
   * after a real request.
   */
  public interface OnPermissionCheckListener {

    /**
     * 权限申请结果回调
     * @param isAllSuccess 是否所有权限都申请成功了
     * @param unSuccessPermissionList 未授权成功的权限列表
     */
    void onPermissionCheckResult(boolean isAllSuccess, List<String> unSuccessPermissionList);

  }
}
