/*
 * Caps a stack trace at a fixed number of frames by cutting out the middle and joining the start
 * and end of the original trace.
 */
package app.crashreport.core;

public class StackTraceTrimmer implements StackTraceTransformer {
    public final int limit;

    public StackTraceTrimmer(int limit) {
        this.limit = limit;
    }

    // Keeps the first and last frames of a trace longer than the limit.
    @Override
    public StackTraceElement[] transform(StackTraceElement[] input) {
        // Traces within the limit are returned as the same array instance, not copied.
        if (input.length <= this.limit) {
            return input;
        }
        // topLength counts frames taken from the end, bottomLength those from the start, so an odd
        // limit gives the start the extra frame. Example: limit 5 and 8 frames give input[0..2]
        // then input[6..7].
        int topLength = this.limit / 2;
        int bottomLength = this.limit - topLength;
        StackTraceElement[] fixed = new StackTraceElement[this.limit];
        System.arraycopy(input, 0, fixed, 0, bottomLength);
        System.arraycopy(input, input.length - topLength, fixed, bottomLength, topLength);
        return fixed;
    }
}
