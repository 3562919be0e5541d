// Stand-in for the EaseUI library's PermissionUtils: a real runtime permission request by code.
package com.hyphenate.easeui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 按请求码申请权限：3 = CALL_PHONE。
 */
public class PermissionUtils {

    public static final int CODE_CALL_PHONE = 3;

    private static final Map<Integer, String> PERMISSIONS = new HashMap<>();

    static {
        PERMISSIONS.put(CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
    }

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /** 已授权则立即回调，否则向系统申请 */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = PERMISSIONS.get(requestCode);
        if (permission == null) {
            return;
        }
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /** 在 Activity.onRequestPermissionsResult 中调用 */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (!PERMISSIONS.containsKey(requestCode)) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            Toast.makeText(activity, "未获得权限：" + PERMISSIONS.get(requestCode), Toast.LENGTH_SHORT).show();
        }
    }
}
