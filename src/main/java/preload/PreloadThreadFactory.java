/*
 * Names threads Preload#0, Preload#1 and so on at maximum priority, and records each in
 * center.threads so WatchDog can report its state.
 */
package preload;

import java.util.concurrent.ThreadFactory;

public class PreloadThreadFactory implements ThreadFactory {

  public int threadNumber;

  public final PreloadCenter center;

  @Override public Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable, "Preload#" + threadNumber++);
    thread.setPriority(Thread.MAX_PRIORITY);
    center.threads.add(thread);
    return thread;
  }

  public PreloadThreadFactory(PreloadCenter center) {
    this.center = center;
  }
}
