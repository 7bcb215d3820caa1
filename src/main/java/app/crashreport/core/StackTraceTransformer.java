/*
 * Maps a stack trace to a replacement array, possibly shorter.
 */
package app.crashreport.core;

public interface StackTraceTransformer {
  public StackTraceElement[] transform(StackTraceElement[] stackTraceElements);
}
