package com.velviria.talvavan.login.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

import com.velviria.talvavan.login.msg.LoginManager2;

public class TalvavanUserProvider extends ContentProvider {
    public static final String AUTH_SUFFIX = ".login.user.provider";

    public static final int CODE = 100;
    public static final String PATH = "user";

    /**
     * Static, so every instance shares it. It stays empty until onCreate adds the authority built
     * from the host package name.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final int ITEM_TOKEN = 1;
    public static final int ITEM_INFO = 2;

    @Override
    public String getType(Uri uri) {
        LoginManager2 msgHandler = LoginManager2.getMsgHandler();
        if (!msgHandler.isLogin()) {
            return null;
        }
        // Compares the calling app's uid with this process's uid, so only callers whose signing
        // certificate matches get data.
        if (getContext().getPackageManager().checkSignatures(Binder.getCallingUid(),
                android.os.Process.myUid()) != PackageManager.SIGNATURE_MATCH) {
            return null;
        }
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case CODE: {
                try {
                    int col = Integer.parseInt(uri.getLastPathSegment());
                    if (col == ITEM_TOKEN) {
                        return msgHandler.getTokenString(getContext());
                    } else if (col == ITEM_INFO) {
                        return msgHandler.getUserString(getContext());
                    }
                } catch (Exception ignored) {

                }
                break;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + AUTH_SUFFIX;
        // The "#" wildcard matches only a numeric segment, so getType only sees digits here.
        uriMatcher.addURI(authority, PATH + "/#", CODE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
