/*
 * Immutable name, version and hash triple; EMPTY carries three nulls, so readers must allow null
 * fields.
 */
package app.crashreport.core;

public class ReportIdentity {

  /** An empty instance of ReportIdentity. */
  public static final ReportIdentity EMPTY = new ReportIdentity(null, null, null);

  public final String name;

  public final String version;

  public final String hash;

  public ReportIdentity(String name, String version, String hash) {
    this.name = name;
    this.version = version;
    this.hash = hash;
  }
}
