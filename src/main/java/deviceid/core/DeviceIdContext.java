package deviceid.core;

import android.content.Context;

/**
 * Holds the application context for the device-id lookup.
 */
public final class DeviceIdContext {
    public static final DeviceIdContext INSTANCE = new DeviceIdContext();

    public Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
