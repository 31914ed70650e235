/*
 * Logs a status line every 400 ms until its thread is interrupted. The line holds each thread in
 * center.threads with its state, then the paused flag, the queue size and the task map size.
 */
package preload;

import android.util.Log;

import java.util.Objects;

public final class WatchDog implements Runnable {
  public final PreloadCenter preloadCenter;

  @Override public final void run() {
    PreloadCenter center = this.preloadCenter;
    Objects.requireNonNull(center);
    // The interrupt flag is the only exit, and the catch below sets it again after an interrupted
    // sleep.
    while (!Thread.currentThread().isInterrupted()) {
      // Values are appended without separators, for example
      // "Preload#0,state:WAITINGpaused:falsequeueSize:0taskMapSize:0".
      StringBuilder builder = new StringBuilder();
      for (Thread t : center.threads) {
        builder.append(t.getName());
        builder.append(",state:");
        builder.append(t.getState()
            .name());
      }
      Log.d("WatchDog",
          builder.append("paused:")
              .append(center.paused)
              .append("queueSize:")
              .append(center.taskQueue.size())
              .append("taskMapSize:")
              .append(center.taskMap.size())
              .toString());
      try {
        Thread.sleep(400L);
      } catch (InterruptedException e) {
        e.printStackTrace();
        // Sets the flag again, so the loop ends.
        Thread.currentThread()
            .interrupt();
      }
    }
  }

  public WatchDog(PreloadCenter center) {
    this.preloadCenter = center;
  }
}
