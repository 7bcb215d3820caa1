/*
 * Treats a named, empty file inside a held directory as a presence flag. Each call rebuilds the
 * File path from the holder's current directory, so create, exists and delete all act on the same
 * name.
 */
package app.crashreport.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import app.reflection.tasks.Fabric;
import app.reflection.tasks.Logger;
import Kit.sdk.runtime.core.services.persistence.DirectoryHolder;
import Kit.sdk.runtime.core.services.persistence.DirectoryStore;

public class MarkerFile {
    public final String name;
    public final DirectoryHolder directory;

    public MarkerFile(String name, DirectoryHolder directory) {
        this.name = name;
        this.directory = directory;
    }

    public boolean create() {
        boolean created = false;
        try {
            // createNewFile returns false when the file is already present, so only the call that
            // actually makes the file gets true.
            created = this.getFile().createNewFile();
        } catch (IOException e) {
            Logger logger = Fabric.getLogger();
            String message = new StringBuilder().append("Error creating marker: ").append(this.name).toString();
            if (logger.isLoggable("CrashlyticsCore", Log.ERROR)) {
                Log.e("CrashlyticsCore", message, e);
            }
        }
        return created;
    }

    public boolean exists() {
        return this.getFile().exists();
    }

    public final File getFile() {
        // The holder must be a DirectoryStore; any other implementation fails here with
        // ClassCastException.
        return new File(((DirectoryStore) this.directory).getDirectory(), this.name);
    }

    public boolean delete() {
        return this.getFile().delete();
    }
}
