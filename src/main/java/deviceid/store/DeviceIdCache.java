package deviceid.store;

import android.content.Context;

import deviceid.core.DeviceIdContext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The device id in memory, and the file it is saved in.
 */
public final class DeviceIdCache {
    public static final DeviceIdCache INSTANCE = new DeviceIdCache();

    public volatile String cachedId;

    public static File idFile(Context context) {
        return new File(context.getFilesDir(), "device_id");
    }

    /** The id saved on an earlier run, or null. */
    public String readStoredId() {
        Context context = DeviceIdContext.INSTANCE.context;
        if (context == null || !idFile(context).isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(idFile(context).toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
