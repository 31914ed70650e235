package deviceid.store;

import android.content.Context;

import java.util.UUID;

/**
 * Makes one new random device id and keeps it.
 */
public final class DeviceIdGenerator {
    public static final Object LOCK = new Object();
    public static volatile DeviceIdGenerator instance;

    public final Context context;
    public String id;

    public DeviceIdGenerator(Context context) {
        this.context = context;
    }

    /** The caller holds this generator's lock and asks only while id is null. */
    public String generateId() {
        id = UUID.randomUUID().toString().replace("-", "");
        return id;
    }
}
