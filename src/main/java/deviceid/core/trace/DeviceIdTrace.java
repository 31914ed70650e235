package deviceid.core.trace;

import android.os.Trace;

/**
 * Marks the device-id lookup in system traces.
 */
public final class DeviceIdTrace {
    public static void begin() {
        Trace.beginSection("DeviceId");
    }

    public static void end() {
        Trace.endSection();
    }
}
