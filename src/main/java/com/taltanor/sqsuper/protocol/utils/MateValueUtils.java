/*
 * Returns one meta-data value from the app's manifest as a string, or "" on any failure.
 */
package com.taltanor.sqsuper.protocol.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MateValueUtils {
    public static  String getMetaValue(Context context,String meta){

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing key makes get return null and toString throw, so the catch turns it into
            // "".
            return appInfo.metaData.get(meta).toString();
        }catch (Exception ex){
            return "";
        }
    }
}
