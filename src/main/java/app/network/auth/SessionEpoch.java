/*
 * Fixes a reference instant at local midnight of one calendar date; request keys count seconds
 * from it.
 */
package app.network.auth;

import java.util.Calendar;

public class SessionEpoch {
    public final long timestampMillis;

    public SessionEpoch() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2021, Calendar.JUNE, 18, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        timestampMillis = calendar.getTimeInMillis();
    }
}
