// Stand-in for the crash SDK's start-up provider (outside code that no registry serves): at the
// app's start it asks the app's enabled check and, if enabled, starts the crash kit (with its
// child kits) in the kit runtime.
package com.crashlytics.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crashlytics.kit.CrashlyticsKit;
import app.crashlytics.kit.InitReadyCheck;
import app.reflection.tasks.Fabric;

public class CrashlyticsInitProvider extends ContentProvider {
    public interface EnabledCheckStrategy {
        boolean isCrashlyticsEnabled(Context context);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (new InitReadyCheck().isCrashlyticsEnabled(context)) {
            Fabric.with(context, new CrashlyticsKit());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
