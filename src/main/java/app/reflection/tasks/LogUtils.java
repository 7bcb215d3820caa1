package app.reflection.tasks;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The kits' helpers: logging through the kits' logger, resource look-ups by name, hashes and hex,
 * the device model and stream copies.
 */
public final class LogUtils {
    public static final String TAG = "Fabric";

    public static void log(Context context, int level, String message) {
        if (Fabric.getLogger().isLoggable(TAG, level)) {
            Log.println(level, TAG, message);
        }
    }

    public static void logDebug(Context context, String message) {
        log(context, Log.DEBUG, message);
    }

    public static void logError(Context context, String message) {
        log(context, Log.ERROR, message);
    }

    /** The id of the app's resource of that name and type, 0 if there is none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The app's bool resource of that name, or the default if there is none. */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        int id = getResourceId(context, key, "bool");
        return id == 0 ? defaultValue : context.getResources().getBoolean(id);
    }

    /** The app's string resource of that name, or null if there is none. */
    public static String readString(Context context, String key) {
        int id = getResourceId(context, key, "string");
        return id == 0 ? null : context.getResources().getString(id);
    }

    public static String getDeviceModel(Context context) {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }

    /** The hex digest of the value's UTF-8 bytes, or "" if the algorithm is missing. */
    public static String computeHash(String value, String algorithm) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            logError(null, "Could not create hashing algorithm: " + algorithm);
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static void copyStream(InputStream is, OutputStream os, byte[] buffer) throws IOException {
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }

    /** Closes a stream that may be null, logging instead of throwing when closing fails. */
    public static void closeOrLog(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                logError(null, message);
            }
        }
    }
}
