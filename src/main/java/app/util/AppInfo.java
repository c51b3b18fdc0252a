/*
 * Static helpers that read facts about the running app and the platform: the comment field of the
 * installed APK zip, the OS release, the default language, the version name and code, the package
 * name and the debuggable flag. The version lookups go through getPackageInfo, which returns null
 * when the package manager cannot find the package.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import codec.StringDecoder;

class AppInfo {

    /**
     * Opens the package code path as a zip and returns its comment; below KitKat, or after an I/O
     * error, it returns a decoded default string instead.
     */
    public static String getApkComment(Context context) {
        File apkFile = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try (ZipFile zipfile = new ZipFile(apkFile)) {
                    return zipfile.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * On P and later the long version code is turned into a string and parsed as an int; a value
     * beyond int range, or any exception such as a null PackageInfo, leaves the result at 0.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
            } else {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
            }
        } catch (Exception e1) {
        }
        return versionCode;
    }

    public static String getPackageName(Context cx) {
        return cx.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context cx) {
        PackageManager pm = cx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(cx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static boolean isDebug(Context cx) {
        return (cx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
