/*
 * Presents one crash report file as a ReportSource: the file doubles as its directory, its name is
 * the identifier, and remove deletes it. Metadata is copied at construction and exposed read-only.
 */
package app.crashreport.core;

import android.util.Log;

import app.reflection.tasks.Fabric;
import app.reflection.tasks.Logger;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JavaReport implements ReportSource {
  public final File file;
  public final Map<String, String> metadata;
  public final File[] files;

  public JavaReport(File file, Map<String, String> metadata) {
    this.file = file;
    this.files = new File[] { file };
    this.metadata = new HashMap<>(metadata);

    // An empty file gets the default metadata, which overwrites any caller value under the same
    // key.
    if (this.file.length() == 0) {
      this.metadata.putAll(DefaultMetadata.defaultValues);
    }
  }

  @Override
  public Map<String, String> getAttributes() {
    return Collections.unmodifiableMap(metadata);
  }

  @Override
  public String getIdentifier() {
    return getDirectory().getName();
  }

  @Override
  public ReportSource.Kind getKind() {
    return Kind.JAVA;
  }

  @Override
  public File[] getFiles() {
    return files;
  }

  @Override
  public String getReportId() {
    String identifier = getIdentifier();
    // Drops the last extension, so "abc.cls" gives "abc"; a name without a dot makes substring
    // throw.
    return identifier.substring(0, identifier.lastIndexOf('.'));
  }

  @Override
  public void remove() {
    Logger logger = Fabric.getLogger();
    // The message is built but not handed to the logger.
    new StringBuilder("Removing report at ")
        .append(file.getPath())
        .toString();
    logger.isLoggable("CrashlyticsCore", Log.DEBUG);
    file.delete();
  }

  @Override
  public File getDirectory() {
    return file;
  }
}
