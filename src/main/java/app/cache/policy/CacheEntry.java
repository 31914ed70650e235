/*
 * Holds one cached response with its key, body, ETag and client timestamp, and isExpired compares
 * the age of that timestamp with a one-hour limit.
 */
package app.cache.policy;

import java.util.concurrent.TimeUnit;

public class CacheEntry {
    public final String key;
    public final String data;
    public final String etag;
    public final long timestamp;
    public final static long maxAgeMillis =
            TimeUnit.SECONDS.toMillis(3600L);

    public final static long staleAfterMillis = (long) (maxAgeMillis * 0.75f);
    public CacheEntry(String key, String data, String lastModified, String serverDate,
                      String eTag, long clientDate) {
        this.key = key;
        this.data = data;

        this.etag = eTag;
        this.timestamp = clientDate;
    }
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        long age = now - timestamp;
        // The comparison is strictly greater, so an entry exactly 3,600,000 ms old still counts as
        // fresh.
        return age > maxAgeMillis;
    }

}
