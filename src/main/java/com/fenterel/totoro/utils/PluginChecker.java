/*
 * Decides once per process whether the plugin package is installed, and caches the answer as a
 * static state code that isPluginAvailable reads.
 */
package com.fenterel.totoro.utils;

import android.content.Context;

import com.fenterel.base.utils.PackageUtils;

public class PluginChecker {
    // 0 - 安装了插件
    // 1 - 是插件包名，但是没有安装插件
    // 2 - 不是插件包名
    private static int cachedState = -1;

    private static int resolveState(Context context){
        // -1 means not yet resolved. Later calls reuse the first result, even if the package is
        // installed afterwards.
        if(cachedState == -1){
            String packageName = PackageUtils.getPluginPackageName();
            if(PackageUtils.isPackageInstalled(context, packageName)){
                cachedState = 0;
            }else{
                if(isPluginName(packageName)){
                    cachedState = 1;
                } else {
                    cachedState = 2;
                }
            }
        }

        return cachedState;
    }

    public static boolean isPluginAvailable(Context context){
        return resolveState(context) == 0;
    }

    private static boolean isPluginName(String packageName){
        // The match is case-sensitive.
        return packageName.contains("Plugin");
    }
}
