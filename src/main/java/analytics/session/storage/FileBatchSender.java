/*
 * Sends a batch of rolled-over files and reports success as a boolean.
 */
package analytics.session.storage;

import java.io.File;
import java.util.List;

public interface FileBatchSender {
    boolean send(List<File> files);
}
