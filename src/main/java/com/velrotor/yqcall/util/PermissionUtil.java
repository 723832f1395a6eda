/*
 * Asks for microphone and external-storage read and write permissions and reports the outcome to a
 * listener. requestPermissions prompts only for the ones not yet granted and stores the listener.
 * The activity must then pass its result to onRequestPermissionsResult, which answers that stored
 * listener. If nothing is missing, or the activity is null, the listener gets success at once.
 */
package com.velrotor.yqcall.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Request code that ties a result to this class's request, so results carrying any other code
     * are ignored.
     */
    private static final int PERMISSION_REQ_ID = 32;

    private static PermissionUtil instance;

    /**
     * Holds the listener across the asynchronous prompt. Each call that prompts replaces it, so
     * only the latest caller hears the result.
     */
    private OnPermissionListener mPermissionListener;

    private PermissionUtil() {}

    public static PermissionUtil getInstance() {
        if(instance == null) {
            synchronized (PermissionUtil.class) {
                if(instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    public void requestPermissions(Activity activity, OnPermissionListener permissionListener) {
        if(activity != null) {
            List<String> permissions = new ArrayList<>();
            int recordPermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);
            if(recordPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.RECORD_AUDIO);
            }
            int writePermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(writePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int readPermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if(readPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Example: if only RECORD_AUDIO is missing, a one-entry array is requested and the
            // answer comes later. An empty list falls through to immediate success.
            if(permissions.size() > 0) {
                mPermissionListener = permissionListener;
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSION_REQ_ID);
                return;
            }
        }
        if(permissionListener != null) {
            permissionListener.onCompleted(true, "");
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == PERMISSION_REQ_ID) {
            // A null or empty result array produces no listener call.
            if(grantResults != null && grantResults.length > 0) {
                boolean hasAllPermissons = true;
                // Stops at the first denial and reports only its message. For results {granted,
                // denied, denied}, one failure call is made, naming the second permission.
                for(int i=0;i<grantResults.length;i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasAllPermissons = false;
                        if(mPermissionListener != null) {
                            mPermissionListener.onCompleted(false, getPermissionMsg(permissions[i]));
                        }
                        break;
                    }
                }
                if(hasAllPermissons) {
                    if(mPermissionListener != null) {
                        mPermissionListener.onCompleted(true, "");
                    }
                }
            }
        }

    }

    /**
     * Maps a permission to a fixed Chinese message. CAMERA is never requested by this class, and
     * any unmatched permission yields an empty string.
     */
    private String getPermissionMsg(String permission) {
        String permissionMsg = "";
        if(permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionMsg = "存储卡写权限被禁止啦！";
        }else if(permission.equals(android.Manifest.permission.CAMERA)) {
            permissionMsg = "相机权限被禁止啦！";
        }else if(permission.equals(android.Manifest.permission.RECORD_AUDIO)) {
            permissionMsg = "麦克风权限被禁止啦！";
        }else if(permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionMsg = "存储卡读权限被禁止啦！";
        }
        return permissionMsg;
    }

    public interface OnPermissionListener {
        void onCompleted(boolean completed, String permissionMsg);
    }
}
