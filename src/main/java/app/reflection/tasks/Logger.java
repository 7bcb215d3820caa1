package app.reflection.tasks;

import android.util.Log;

/**
 * The kits' logger: a tag's message at a level is loggable once the level reaches the logger's.
 */
public class Logger {
    public int logLevel = Log.INFO;

    public boolean isLoggable(String tag, int level) {
        return logLevel <= level;
    }
}
