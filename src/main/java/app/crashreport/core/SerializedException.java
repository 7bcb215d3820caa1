/*
 * Snapshots a throwable's localized message, class name and transformed stack trace, then
 * recursively does the same for each cause, sharing one transformer down the chain.
 */
package app.crashreport.core;

public class SerializedException {
  public final String message;
  public final String className;
  public final StackTraceElement[] stackTrace;
  public final SerializedException cause;

  public SerializedException(Throwable throwable,
      StackTraceTransformer transformer) {
    this.message = throwable.getLocalizedMessage();
    this.className = throwable.getClass().getName();
    this.stackTrace = transformer.transform(throwable.getStackTrace());

    Throwable inner = throwable.getCause();
    this.cause =
        inner == null ? null : new SerializedException(inner, transformer);
  }
}
