/*
 * Client side of TalvavanUserProvider. It builds the provider URI for another package and reads
 * that package's token and user strings through ContentResolver.getType. loginFromOther returns at
 * once if this app already holds user info. Otherwise it asks the LoginDelegate for candidate
 * packages and checks each one with isTrustedProvider. It imports the first package that gives
 * both strings, both parse, and the account is not a third-party login, saving them into
 * LoginManager2.
 */
package com.velviria.talvavan.login.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginManager2;

public class UserProviderHelper {
    public static final String CONTENT = "content://";

    public static String getToken(Context context, String packageName) {
        ContentResolver contentResolver = context.getContentResolver();
        String auth = packageName + TalvavanUserProvider.AUTH_SUFFIX;
        Uri uri = Uri.parse(CONTENT + auth)
                .buildUpon()
                .appendPath(TalvavanUserProvider.PATH)
                .build();
        uri = ContentUris.withAppendedId(uri, TalvavanUserProvider.ITEM_TOKEN);
        // getType serves as the transport. It yields null when the other provider refuses the call
        // or has no login.
        return contentResolver.getType(uri);
    }

    public static String getUser(Context context, String packageName) {
        ContentResolver contentResolver = context.getContentResolver();
        String auth = packageName + TalvavanUserProvider.AUTH_SUFFIX;
        Uri uri = Uri.parse(CONTENT + auth)
                .buildUpon()
                .appendPath(TalvavanUserProvider.PATH)
                .build();
        uri = ContentUris.withAppendedId(uri, TalvavanUserProvider.ITEM_INFO);
        // Same URI as getToken but ending in "/2", which the provider maps to the user string.
        return contentResolver.getType(uri);
    }

    /**
     * 尝试从其他应用中登录
     *
     * @return true = 已登录；false = 未登录
     */
    public static boolean loginFromOther(Context context) {
        LoginManager2 msgHandler = LoginManager2.getMsgHandler();
        // Existing info wins, so nothing is overwritten by another app's account.
        if (msgHandler.hasInfo()) {
            return true;
        }
        LoginDelegate msgClick = msgHandler.getMsgClick();
        if (msgClick == null) {
            return false;
        }
        // Only the map's keys, which are package names, are used. The values are ignored.
        ArrayMap<String, String> others = msgClick.getOtherPackages(context);
        if (others != null && others.size() > 0) {
            for (String packageName : others.keySet()) {
                if (!isTrustedProvider(context, packageName)) {
                    continue;
                }
                String tokenString = getToken(context, packageName);
                String uString = getUser(context, packageName);
                // Both strings are needed. If either is missing or empty, the next package is
                // tried.
                if (TextUtils.isEmpty(tokenString) || TextUtils.isEmpty(uString)) {
                    continue;
                }
                TokenModel tokenModel = ResponseParser.convertToToken(tokenString);
                TalvavanUserInFo user = ResponseParser.convertToTalvavanUser(uString);
                if (tokenModel != null && user != null) {
                    // A third-party account in the first valid package ends the whole search with
                    // false, so the remaining packages are not tried.
                    if (user.getExtra() != null && user.getExtra().getThird() != null
                            && !user.getExtra().getThird().isEmpty()) {
                        // 第三方登录
                        return false;
                    }
                    // The raw strings are stored together with their parsed models.
                    msgHandler.saveTokenModel(context, tokenString, tokenModel);
                    msgHandler.saveUserInFo(context, uString, user);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private static boolean isTrustedProvider(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Resolving the authority with flags 0 and requiring info.packageName to equal packageName
        // makes sure the authority is declared by that package itself. The signature check then
        // requires the same certificate as this app.
        ProviderInfo info = pm.resolveContentProvider(packageName + TalvavanUserProvider.AUTH_SUFFIX, 0);
        return info != null && packageName.equals(info.packageName)
                && pm.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
    }

}
