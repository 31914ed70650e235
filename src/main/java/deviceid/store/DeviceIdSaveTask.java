/*
 * A Runnable that writes DeviceIdCache's current id into the file that readStoredId reads back.
 */
package deviceid.store;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Saves the cached id where DeviceIdCache.readStoredId reads it.
 */
public final class DeviceIdSaveTask implements Runnable {
    public final DeviceIdCache cache;
    public final Context context;

    public DeviceIdSaveTask(DeviceIdCache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @Override
    public void run() {
        // Reads the volatile field once, so the null check and the write both use the same value.
        String id = cache.cachedId;
        // With nothing cached yet, any existing file is left as it is.
        if (id == null) {
            return;
        }
        // A failed write is dropped, so a later readStoredId finds an older id or none at all.
        try {
            Files.write(DeviceIdCache.idFile(context).toPath(), id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
