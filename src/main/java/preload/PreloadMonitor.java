/*
 * Keeps each url's preload state history in insertion order; updateState appends a code to an
 * existing record and ignores urls that have none.
 */
package preload;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreloadMonitor {

  public final Map<String, PreloadRecord> records;

  public synchronized void updateState(String url, int newState) {
    Log.d("PreloadMonitor", url + ", state:" + newState);
    PreloadRecord record = records.get(url);
    if (record == null) {
      Log.d("PreloadMonitor", "error to find exist record");
      return;
    }
    record.appendState(newState);
  }

  public PreloadMonitor() {
    // Insertion order lets PreloadCenter trim the oldest records first.
    this.records = new LinkedHashMap<>();
  }
}
