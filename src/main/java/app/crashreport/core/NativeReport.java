/*
 * Treats a directory as a native crash report: its listing gives the files, its name is the report
 * ID, and remove deletes each listed file before the directory itself. Directory, attributes and
 * identifier are all returned as null.
 */
package app.crashreport.core;

import android.util.Log;

import app.reflection.tasks.Fabric;
import app.reflection.tasks.Logger;

import java.io.File;
import java.util.Map;

/**
 * Present a native crash report as a ReportSource.
 */
public class NativeReport implements ReportSource {

  public final File directory;

  public NativeReport(File directory) {
    this.directory = directory;
  }

  @Override
  public File getDirectory() {
    return null;
  }

  @Override
  public Map<String, String> getAttributes() {
    return null;
  }

  @Override
  public String getIdentifier() {
    return null;
  }

  @Override
  public Kind getKind() {
    return Kind.NATIVE;
  }

  @Override
  public File[] getFiles() {
    // File.listFiles returns null when the path is not a readable directory, and the loop in
    // remove would then fail.
    return directory.listFiles();
  }

  @Override
  public String getReportId() {
    return directory.getName();
  }

  @Override
  public void remove() {
    for (File f : getFiles()) {
      Logger fileLogger = Fabric.getLogger();
      // The message is built but not handed to the logger.
      new StringBuilder("Removing native report file at ")
          .append(f.getPath())
          .toString();
      fileLogger.isLoggable("CrashlyticsCore", Log.DEBUG);

      f.delete();
    }

    Logger logger = Fabric.getLogger();
    new StringBuilder("Removing native report directory at ")
        .append(directory)
        .toString();
    logger.isLoggable("CrashlyticsCore", Log.DEBUG);

    // Runs last because File.delete does not remove a directory that still holds entries.
    directory.delete();
  }
}
