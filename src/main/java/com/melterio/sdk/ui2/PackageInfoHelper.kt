/*
 * Reads this app's version code and version name from the package manager, falling back to 1 and
 * an empty string.
 */
package com.melterio.sdk.ui2

import android.content.Context

object PackageInfoHelper {

    fun getVersionCode(context: Context?): Int {
        // A null context makes the !! throw, and the catch absorbs it, so the result is 1, the
        // same as for a failed lookup.
        var versionCode = 1
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context?.packageManager?.getPackageInfo(
                    context.packageName,
                    0
            )!!.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    fun getVersionName(context: Context): String {
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
            return context.packageManager.getPackageInfo(
                    context.packageName,
                    0
            ).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
