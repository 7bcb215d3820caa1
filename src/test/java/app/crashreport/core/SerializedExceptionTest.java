package app.crashreport.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SerializedExceptionTest {

    @Test
    public void snapshotsMessageClassTrimmedTraceAndCauseChain() {
        IllegalStateException cause = new IllegalStateException("inner");
        RuntimeException outer = new RuntimeException("outer", cause);
        StackTraceElement[] frames = new StackTraceElement[10];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        outer.setStackTrace(frames);

        SerializedException snapshot = new SerializedException(outer, new StackTraceTrimmer(5));

        assertEquals("outer", snapshot.message);
        assertEquals(RuntimeException.class.getName(), snapshot.className);
        assertEquals(5, snapshot.stackTrace.length);
        assertEquals("m0", snapshot.stackTrace[0].getMethodName());
        assertEquals("m2", snapshot.stackTrace[2].getMethodName());
        assertEquals("m8", snapshot.stackTrace[3].getMethodName());
        assertEquals("m9", snapshot.stackTrace[4].getMethodName());
        assertEquals("inner", snapshot.cause.message);
        assertEquals(IllegalStateException.class.getName(), snapshot.cause.className);
        assertNull(snapshot.cause.cause);
    }
}
