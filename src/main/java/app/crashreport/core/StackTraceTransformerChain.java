/*
 * Shortens stack traces longer than maxFrames by trying transformers in order until a result fits,
 * then hard-trims with StackTraceTrimmer if none did.
 */
package app.crashreport.core;

public class StackTraceTransformerChain implements StackTraceTransformer {
  public final StackTraceTransformer[] transformers;
  public final StackTraceTrimmer limiter;
  public final int maxFrames;

  public StackTraceTransformerChain(int maxFrames,
      StackTraceTransformer... transformers) {
    this.maxFrames = maxFrames;
    this.transformers = transformers;
    this.limiter = new StackTraceTrimmer(maxFrames);
  }

  @Override
  public StackTraceElement[] transform(StackTraceElement[] stackTraceElements) {
    if (stackTraceElements.length <= maxFrames) return stackTraceElements;

    StackTraceElement[] result = stackTraceElements;

    for (StackTraceTransformer transformer : transformers) {
      if (result.length <= maxFrames) break;

      // Each transformer gets the original trace, not the prior result; with maxFrames 3, outputs
      // of 5 then 2 frames yield the 2-frame one.
      result = transformer.transform(stackTraceElements);
    }

    return result.length > maxFrames ? limiter.transform(result) : result;
  }
}
