/*
 * Runs on the main thread after a url finishes preloading. It reuses a pooled player holder, or
 * builds one when acquire returns null. It then loads and prepares the media source for the url
 * and stores the holder under that url. The center's listener must be a VideoPreloadManager: the
 * cast throws otherwise, and requireNonNull throws when it is null.
 */
package preload;

import android.util.Log;

import app.cache.VideoPreloadManager;

import java.util.Objects;

public final class PreloadSuccessTask implements Runnable {
  public final PreloadCenter center;

  public final String url;

  @Override public final void run() {
    VideoPreloadManager videoPreloadManager = (VideoPreloadManager) center.listener;
    Objects.requireNonNull(videoPreloadManager);
    Log.d("PlayerManager", "onPreloadSuccess");
    VideoPreloadManager.PlayerHolder holder = videoPreloadManager.holderPool.acquire();
    if (holder == null) {
      holder = videoPreloadManager.buildPlayer();
    }
    holder.player.setMediaSource(videoPreloadManager.createMediaSource(url));
    holder.player.prepare();
    videoPreloadManager.playersByUrl.put(url, holder);
  }

  public PreloadSuccessTask(PreloadCenter center, String url) {
    this.center = center;
    this.url = url;
  }
}
