/*
 * Describes one stored crash report: where its files live, whether it is Java or native, its
 * attributes and identifiers, and how to remove it.
 */
package app.crashreport.core;

import java.io.File;
import java.util.Map;

public interface ReportSource {
    public File getDirectory();

    public File[] getFiles();

    public Kind getKind();

    public Map<String, String> getAttributes();

    public String getIdentifier();

    public String getReportId();

    public void remove();

    public static enum Kind {
        JAVA,
        NATIVE;

        private Kind() {
        }
    }
}
