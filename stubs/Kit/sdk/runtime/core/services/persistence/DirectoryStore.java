// Stand-in for the kit runtime's file store (outside code that no registry serves): a kit's
// directory, made when it is asked for.
package Kit.sdk.runtime.core.services.persistence;

import java.io.File;

public class DirectoryStore implements DirectoryHolder {
    public final File directory;

    public DirectoryStore(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        directory.mkdirs();
        return directory;
    }
}
