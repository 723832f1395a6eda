/*
 * Holds path and key constants for stored data, and creates the private cache directory under the
 * app's data directory. FILE_GLOBAL is a relative path that callers resolve against that same data
 * directory.
 */
package com.galbera.yqcallkit.global;

import android.content.Context;

import java.io.File;

public class Env {

    private static final String DIR_PUBLIC = "GalbeRa/clound";
    public static final String DIR_PRIVATE_CACHE = "private";

    //存储登陆用户信息
    public static final String YQLOGIN_USER = "yqlogin_user";

    public static final String DIR_PUBLIC_UPDATE_APK = DIR_PUBLIC + File.separator + "updateApk";
    public static final String FILE_GLOBAL = DIR_PRIVATE_CACHE + File.separator + "global.dat";


    public static void mkPrivateDir(Context context) {
        File privateDir = new File(context.getApplicationInfo().dataDir
                , Env.DIR_PRIVATE_CACHE);
        // The directory is created only when it is missing. mkdirs also creates any missing
        // parents, and its boolean result is ignored.
        if (!privateDir.exists()) {
            privateDir.mkdirs();
        }
    }

}
