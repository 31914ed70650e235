/*
 * Supplies MMKV with a library loader that passes each native library name to ReLinker along with
 * the held Context.
 */
package app.storage;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;

/**
 * 借助 Context 加载 MMKV 的 native 库
 */
public final class MmkvLibLoader implements MMKV.LibLoader {
    public final Context context;

    public MmkvLibLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadLibrary(String libName) {
        ReLinker.loadLibrary(context, libName);
    }

}
