/*
 * Builds an installation ID from 10 bytes: current seconds, the millisecond remainder, a
 * process-wide counter and the process ID, each written high byte first. Their hex text is cut
 * into 12-, 4- and 4-character groups, then the first 12 characters of the identifier source's
 * SHA-1 hash are appended, and the whole is hyphen-joined and upper-cased.
 */
package app.crashreport.core;

import android.os.Process;

import app.reflection.tasks.services.common.IdentifierSource;
import app.reflection.tasks.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class InstallationIdGenerator {
  public InstallationIdGenerator(IdentifierSource identifierSource) {
    byte[] bytes = new byte[10];

    long time = new Date().getTime();
    // For 1234567 ms, seconds is 1234 and msFraction is 567; the seconds are cut to 32 bits below.
    long seconds = time / 1000l;
    long msFraction = time % 1000l;

    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.putInt((int) seconds);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.position(0);
    byte[] timeBytes = buffer.array();

    bytes[0] = timeBytes[0];
    bytes[1] = timeBytes[1];
    bytes[2] = timeBytes[2];
    bytes[3] = timeBytes[3];

    byte[] bytesFraction = shortBytes(msFraction);
    bytes[4] = bytesFraction[0];
    bytes[5] = bytesFraction[1];

    // Each instance takes the next counter value, kept to its low 16 bits, so IDs made in the same
    // millisecond still differ.
    byte[] counterBytes = shortBytes(counter.incrementAndGet());
    bytes[6] = counterBytes[0];
    bytes[7] = counterBytes[1];

    byte[] pidBytes = shortBytes(Process.myPid());
    bytes[8] = pidBytes[0];
    bytes[9] = pidBytes[1];

    String sourceHash = LogUtils.computeHash(identifierSource.getValue(), "SHA-1");
    String objectID = LogUtils.toHex(bytes);
    installationId = String.format(Locale.US, "%s-%s-%s-%s", objectID.substring(0, 12),
        objectID.substring(12, 16), objectID.subSequence(16, 20),
        sourceHash.substring(0, 12)).toUpperCase(Locale.US);
  }

  /**
   * Keeps only the low 16 bits, high byte first: 0x12345 gives 0x23, 0x45.
   */
  public static byte[] shortBytes(long value) {
    ByteBuffer buffer = ByteBuffer.allocate(2);
    buffer.putShort((short) value);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.position(0);
    return buffer.array();
  }

  @Override public String toString() {
    return installationId;
  }

  public static final AtomicLong counter = new AtomicLong(0);
  public final String installationId;
}
