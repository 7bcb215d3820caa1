/*
 * Checks that SerializedException copies an exception's message and class name, keeps the cause
 * chain as nested snapshots, and cuts the stack trace to the trimmer's limit. The last cause is
 * expected to have a null cause.
 */
package app.crashreport.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SerializedExceptionTest {

    @Test
    public void snapshotsMessageClassTrimmedTraceLengthAndCauseChain() {
        IllegalStateException cause = new IllegalStateException("inner");
        RuntimeException outer = new RuntimeException("outer", cause);
        StackTraceElement[] frames = new StackTraceElement[10];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        outer.setStackTrace(frames);

        // Only the outer exception gets the ten custom frames. A trimmer built with 5 is expected
        // to leave a trace of length 5.
        SerializedException snapshot = new SerializedException(outer, new StackTraceTrimmer(5));

        assertEquals("outer", snapshot.message);
        assertEquals(RuntimeException.class.getName(), snapshot.className);
        assertEquals(5, snapshot.stackTrace.length);
        assertEquals("inner", snapshot.cause.message);
        assertEquals(IllegalStateException.class.getName(), snapshot.cause.className);
        assertNull(snapshot.cause.cause);
    }
}
