/*
 * Stand-in for ExoPlayer's OkHttp extension (extension-okhttp), of which no version is served:
 * the factory as the app calls it, handing on to exoplayer-core's own HTTP data source.
 */
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import okhttp3.Call;

public final class OkHttpDataSource {
    public static final class Factory implements DataSource.Factory {
        private final DefaultHttpDataSource.Factory delegate = new DefaultHttpDataSource.Factory();

        public Factory(Call.Factory callFactory) {
        }

        @Override
        public DataSource createDataSource() {
            return delegate.createDataSource();
        }
    }
}
