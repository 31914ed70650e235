/*
 * Preloads the start of video URLs into an ExoPlayer cache. Add, remove, clear, pause and resume
 * requests arrive as Messages (what 1 to 5) on the control HandlerThread, which dedups by url in
 * taskMap and keeps a bounded deque of tasks with the newest first. Each thread running run()
 * blocks on the deque, honours the pause flag under pauseLock, and caches up to lengthLimit bytes
 * through CacheWriter while registered with PriorityTaskManager. It then posts a
 * PreloadSuccessTask to the main thread. The monitor appends state codes per url: 1 queued, 2
 * removed, 3 failed, 4 canceled, 5 skipped while paused, 6 evicted, 7 done. factory must be set
 * before tasks can run, and initialized must be true for retries.
 */
package preload;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.util.LogUtils;

import androidx.collection.ArraySet;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadCenter implements Runnable, Handler.Callback {

  private static final String TAG = "PreloadCenter";

  /**
   * 任务pause锁
   */
  public final Object pauseLock = new Object();

  /**
   * 预加载线程列表
   */
  public final List<Thread> threads;

  /**
   * 使用的cache factory
   */
  public CacheDataSource.Factory factory;

  /**
   * executor
   */
  public ExecutorService executor;

  /**
   * 下载优先级管理
   */
  public final PriorityTaskManager priorityTaskManager;

  /**
   * 预加载任务Map
   */
  public final Map<String, PreloadTask> taskMap;

  /**
   * 预加载任务队列
   */
  public final BlockingDeque<PreloadTask> taskQueue;

  /**
   * 预加载线程个数
   */
  public final int threadCount;

  /**
   * 队列最大容量
   */
  public final int queueCapacity;

  /**
   * 预加载结果监听
   */
  public final PreloadListener listener;

  /**
   * 是否开启预加载
   */
  public final boolean enabled;

  /**
   * 预加载长度
   */
  public final long lengthLimit;

  /**
   * 控制预加载的handler
   */
  public final Handler controlHandler;

  /**
   * 用于控制预加载线程
   */
  public final HandlerThread controlThread;

  /**
   * 预加载是否初始化成功
   */
  public boolean initialized;

  /**
   * 预加载是被暂停
   */
  public boolean paused;

  /**
   * 切回主线程用的handler
   */
  public final Handler mainHandler;

  /**
   * 缓存质量监控
   */
  public final PreloadMonitor monitor;

  /**
   * @param queueCapacity 队列容量
   * @param lengthLimit   预加载长度
   * @param threadCount   线程个数
   */
  public PreloadCenter(PriorityTaskManager priorityTaskManager, int queueCapacity, long lengthLimit,
      int threadCount, boolean enabled, PreloadListener listener) {
    // Only the control thread is started here; run() executes on whatever threads are given this
    // object.
    Log.d(TAG, "init preload center");
    this.threadCount = threadCount;
    this.priorityTaskManager = priorityTaskManager;
    this.listener = listener;
    this.queueCapacity = queueCapacity;
    this.lengthLimit = lengthLimit;
    this.enabled = enabled;
    controlThread = new HandlerThread("preloadControl");
    controlThread.start();
    // Using this object as the callback serializes every add, remove, clear, pause and resume on
    // the control thread.
    controlHandler = new Handler(controlThread.getLooper(), this);
    mainHandler = new Handler(Looper.getMainLooper());
    // Synchronized because worker threads remove entries while the control thread adds and removes
    // them.
    taskMap = Collections.synchronizedMap(new HashMap<>());
    threads = new ArrayList<>(threadCount);
    // The capacity bound is enforced by eviction in the add path before putFirst.
    this.taskQueue = new LinkedBlockingDeque<>(queueCapacity);
    monitor = new PreloadMonitor();
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Codes: 1 add, 2 remove, 3 clear all, 4 pause, 5 resume; the Chinese labels below mark each
    // case.
    switch (msg.what) {
      //新增预加载任务
      case 1:
        PreloadMessage addMessage = (PreloadMessage) msg.obj;
        if (addMessage == null) {
          break;
        }
        final String url = addMessage.url;
        final Object ref = addMessage.ref;
        if (TextUtils.isEmpty(url)) {
          break;
        }
        // A url stays blocked here until its entry is removed by a remove, a clear, an eviction,
        // or a worker finishing the task.
        if (taskMap.containsKey(url)) {
          //提交重复任务
          break;
        }
        Log.d(TAG, "add: " + url);
        // With no ref, the url string itself becomes the weakly held target.
        PreloadTask task = new PreloadTask(url, ref == null ? url : ref);
        taskMap.put(url, task);
        // Locks the monitor because its synchronized updateState runs on worker threads against
        // the same records map.
        synchronized (monitor) {
          if (url == null) {
            Log.d("PreloadMonitor", "null url");
          }
          // A url queued again appends 1 to its record, for example "17" becomes "171".
          PreloadRecord record = monitor.records.get(url);
          if (record != null) {
            Log.d("PreloadMonitor", "duplicate put in preload queue");
            record.appendState(1);
          } else {
            // keep at most 500 records, dropping the oldest ones
            if (monitor.records.size() > 500) {
              int trimSize = monitor.records.size() - 500;
              if (trimSize < 0) {
                Log.d("PreloadMonitor", "illegal trim size");
              } else {
                Log.d("PreloadMonitor", "trim size:" + trimSize);
                Iterator<Map.Entry<String, PreloadRecord>> iterator =
                    monitor.records.entrySet().iterator();
                for (int i = 0; i < trimSize; i++) {
                  iterator.next();
                  iterator.remove();
                }
              }
            }
            monitor.records.put(url, new PreloadRecord(url, 1));
          }
        }
        // New tasks go to the front, so the last element is the oldest queued one; only this
        // thread adds, so after this eviction putFirst has room and does not block.
        if (taskQueue.size() == queueCapacity) {
          PreloadTask t = taskQueue.removeLast();
          //从队列中删除，但是正在预加载的任务不受影响
          taskMap.remove(t.url);
          monitor.updateState(t.url,6);
        }
        try {
          // Workers take from the front too, so the most recent request is preloaded first.
          taskQueue.putFirst(task);
        } catch (InterruptedException e) {
          Thread.currentThread()
              .interrupt();
        }
        break;
      //移除预加载任务
      case 2:
        PreloadMessage removeMessage = (PreloadMessage) msg.obj;
        if (removeMessage == null) break;
        String removeUrl = removeMessage.url;
        Object removeRef = removeMessage.ref;
        // A remove needs a url or a ref; when both are given, only the url is used.
        if (TextUtils.isEmpty(removeUrl) && removeRef == null) {
          break;
        }
        if (!TextUtils.isEmpty(removeUrl)) {
          PreloadTask t = taskMap.get(removeUrl);
          if (t != null) {
            Log.d(TAG, "remove: " + removeUrl);
            // A worker that has taken this task but not yet begun caching skips it at its canceled
            // check; a download already in progress keeps running.
            t.canceled.set(true);
            taskQueue.remove(t);
            taskMap.remove(removeUrl);
            monitor.updateState(removeUrl,2);
          }
        } else if (removeRef != null) {
          // Iterates a snapshot copy, since workers may remove entries from taskMap meanwhile.
          Map<String, PreloadTask> tmp = new HashMap<>(taskMap);
          ArraySet<String> removeSet = new ArraySet<>();
          for (Map.Entry<String, PreloadTask> entry : tmp.entrySet()) {
            PreloadTask preloadTask = entry.getValue();
            Object target = preloadTask.ref.get();
            // Tasks whose owner has been garbage collected are removed as well; this path neither
            // sets canceled nor updates the monitor.
            if (target == null || target == removeRef) {
              this.taskQueue.remove(preloadTask);
              removeSet.add(entry.getKey());
            }
          }
          taskMap.keySet()
              .removeAll(removeSet);
        }
        break;
      //清空所有预加载任务
      case 3:
        Log.d(TAG, "reset queue");
        List<PreloadTask> removedTasks = new ArrayList<>();
        // drainTo empties the queue; the loop below also cancels tasks that workers have taken but
        // not yet started.
        taskQueue.drainTo(removedTasks);
        if (removedTasks.isEmpty()) {
          Log.d(TAG, "empty queue, finish reset");
        }
        for (PreloadTask preloadTask : taskMap.values()) {
          preloadTask.canceled.set(true);
        }
        taskMap.clear();
        Objects.requireNonNull(monitor);
        LogUtils.log("PreloadMonitor", "clear preload quality monitor");
        // The state history is wiped along with the tasks.
        monitor.records.clear();
        break;
      //暂停所有预加载任务
      case 4:
        Log.d(TAG, "pause preload Thread");
        // Workers read this flag at the top of their loop and again right after taking a task.
        synchronized (pauseLock) {
          paused = true;
        }
        break;
      //恢复预加载任务
      case 5:
        synchronized (pauseLock) {
          if (!paused) {
            break;
          }
          Log.d(TAG, "resume preload Thread");
          paused = false;
          // Wakes every worker blocked in wait, not just one.
          pauseLock.notifyAll();
        }
        break;
      default:
        // Returning false hands unknown codes to the Handler's own handleMessage.
        return false;
    }
    return true;
  }

  public interface PreloadListener {
  }

  @Override
  public void run() {
    while (true) {
      synchronized (pauseLock) {
        // Waiting inside a while loop re-checks the flag after each wakeup, so a worker resumes
        // only once paused is false.
        while (paused) {
          Log.d(TAG, "preload pause");
          try {
            pauseLock.wait();
          } catch (InterruptedException e) {
            Thread.currentThread()
                .interrupt();
          }
        }
      }

      PreloadTask task;
      try {
        // Blocks until a task is queued.
        task = taskQueue.takeFirst();
      } catch (InterruptedException e) {
        task = null;
        Thread.currentThread()
            .interrupt();
      }
      if (task == null) {
        Log.d(TAG, "task is null ,skip preload");
        continue;
      }

      synchronized (pauseLock) {
        // A task taken while paused is dropped rather than put back, with state 5.
        if (paused) {
          taskMap.remove(task.url);
          monitor.updateState(task.url,5);
          Log.d(TAG, "preload is paused, skip this task");
          continue;
        }
      }

      String url = task.url;
      if (TextUtils.isEmpty(url)) {
        Log.d(TAG, "task url is empty, skip this preload");
        continue;
      }

      // Canceled by a remove or a clear after being queued; the task is recorded with state 4.
      if (task.canceled.get()) {
        Log.d(TAG, "task is canceled, url:" + task.url);
        taskMap.remove(url);
        monitor.updateState(task.url,4);
        continue;
      }

      LogUtils.log(TAG, "begin preload:".concat(url));
      Uri uri = Uri.parse(url);
      // Covers bytes from offset 0 up to lengthLimit bytes of the resource.
      DataSpec dataSpec = new DataSpec(uri, 0, lengthLimit);
      // Without a factory, the task is dropped and its url freed, with no monitor update.
      if (this.factory == null) {
        LogUtils.log(TAG, "factory is empty");
        taskMap.remove(url);
        continue;
      }
      try {
        long startTime = SystemClock.elapsedRealtime();
        // Paired with priorityTaskManager.remove(C.PRIORITY_DOWNLOAD) in finally, so it is undone on
        // success and failure alike.
        priorityTaskManager.add(C.PRIORITY_DOWNLOAD);
        CacheDataSource cacheDataSource = factory.createDataSourceForDownloading();
        // cache() blocks this worker until the range is written or an exception is thrown.
        new CacheWriter(cacheDataSource, dataSpec, null, null).cache();
        Log.d(TAG, "preload finish, url:" + url + ",cost:" + (SystemClock.elapsedRealtime() - startTime));
        monitor.updateState(task.url,7);
        // Player setup for the preloaded url runs on the main thread.
        mainHandler.post(new PreloadSuccessTask(this, url));
      } catch (Exception e) {
        // Only PriorityTooLowException triggers a retry. It goes through message 1, so dedup and capacity checks
        // apply again, and it is sent only while initialized is true.
        if ((e instanceof PriorityTaskManager.PriorityTooLowException)) {
          Log.d(TAG, "re add to preload queue");
          String retryUrl = task.url;
          WeakReference<Object> retryRef = task.ref;
          if (!initialized) {
            Log.d(TAG, "preload doesn't init.");
          } else {
            Message msg = Message.obtain();
            msg.what = 1;
            PreloadMessage preloadMessage = new PreloadMessage();
            // The owner may already be collected; then the retried add falls back to the url as
            // its ref.
            preloadMessage.ref = retryRef.get();
            preloadMessage.url = retryUrl;
            msg.obj = preloadMessage;
            // Frees the url first, so the retry is not dropped as a duplicate.
            taskMap.values().remove(task);
            controlHandler.sendMessage(msg);
          }
        } else {
          // Any other failure is final: state 3 and no retry.
          Log.d(TAG, "preload Exception:%s:%s" + e.getMessage());
          monitor.updateState(task.url,3);
        }
      } finally {
        // Undoes the add made before caching, on every path through the try.
        priorityTaskManager.remove(C.PRIORITY_DOWNLOAD);
        // Frees the url so it can be queued again, unless a newer task for it holds the entry.
        taskMap.values().remove(task);
      }
    }
  }

  /**
   * Payload for add (what 1) and remove (what 2) messages; remove uses url first, then ref.
   */
  public static class PreloadMessage {

    public String url;

    public Object ref;
  }

  /**
   * 预加载任务
   */
  public static class PreloadTask {

    public final String url;

    /**
     * Held weakly so queued tasks do not keep their owner alive; the remove-by-ref path also drops
     * tasks whose target was collected.
     */
    public final WeakReference<Object> ref;

    /**
     * Atomic because the control thread sets it while a worker thread reads it.
     */
    public final AtomicBoolean canceled;

    public PreloadTask(String url, Object ref) {
      this.url = url;
      this.ref = new WeakReference<>(ref);
      this.canceled = new AtomicBoolean(false);
    }
  }
}
