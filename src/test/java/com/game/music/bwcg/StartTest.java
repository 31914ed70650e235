/*
 * Checks what App start-up produces and how the install channel is read. The first test checks
 * that the dependency component is built, the static context is set, the cfg directory exists, and
 * the key-value stores can be used. The second test points the application's sourceDir at a
 * synthetic APK made by apk(), runs the SDK initializer again, and expects the channel to be
 * stored. apk() writes a one-entry zip and, when JSON is given, splices an APK signing block
 * holding that JSON in front of the central directory.
 */
package com.game.music.bwcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.di.AppComponent;
import app.init.AppInitializer;
import app.storage.StorageManager;
import common.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartBuildsTheComponentAndOpensTheStores() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app.generatedComponent() instanceof AppComponent);
        assertEquals(app, App.context);
        assertTrue(new File(app.getFilesDir(), "cfg").isDirectory());
        // No channel block in the installed APK: "Unknown" is used and nothing is stored.
        assertEquals("", StorageManager.getGlobalStore().kv.getString("channel", ""));
        // A write followed by a read on the token store shows it is open and keeps values within
        // the process.
        StorageManager.getTokenStore().kv.putString("oaid", "x");
        assertEquals("x", StorageManager.getTokenStore().kv.getString("oaid", ""));
    }

    @Test
    public void channelComesFromTheApkSigningBlock() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File apk = apk(app, "{\"channel\":\"store1\",\"x\":\"1\"}");
        // The initializer reads the channel from whatever file sourceDir names, so this line must
        // come before initSdks.
        app.getApplicationInfo().sourceDir = apk.getPath();
        AppInitializer.getInstance().initSdks(app);
        assertEquals("store1", StorageManager.getGlobalStore().kv.getString("channel", ""));

        // A plain zip with no signing block gives no channel JSON at all, so null is returned
        // rather than an empty string.
        assertNull(FileUtils.readChannelJson(apk(app, null)));
    }

    /** A zip with an APK signing block holding the channel pair when json is given. */
    static File apk(Context context, String json) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            // One small entry is enough to give the archive a local header, a central directory
            // and an end record.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        byte[] zipped = zipBytes.toByteArray();
        File file = File.createTempFile("app", ".apk", context.getCacheDir());
        if (json == null) {
            Files.write(file.toPath(), zipped);
            return file;
        }
        ByteBuffer in = ByteBuffer.wrap(zipped).order(ByteOrder.LITTLE_ENDIAN);
        // ZipOutputStream writes no archive comment here, so the end-of-central-directory record
        // is exactly the last 22 bytes.
        int eocd = zipped.length - 22;
        int cdOffset = in.getInt(eocd + 16);
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // The block is a leading size (8), one pair (8-byte length, 4-byte id, value), a trailing
        // size (8) and the 16-byte magic. For the 28-byte JSON above, that is 8 + 40 + 8 + 16 = 72
        // bytes.
        int blockLength = 8 + (8 + 4 + value.length) + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate(blockLength).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields count the block without the leading size field (72 - 8 = 64). The pair
        // length counts the id plus the value (4 + 28 = 32).
        block.putLong(blockLength - 8).putLong(4 + value.length).putInt(FileUtils.CHANNEL_BLOCK_ID).put(value);
        block.putLong(blockLength - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zipped.length + blockLength).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes directly before the central directory, which is where readers look for
        // it.
        out.put(zipped, 0, cdOffset).put(block.array()).put(zipped, cdOffset, zipped.length - cdOffset);
        // The central directory now starts blockLength bytes later, so its offset in the shifted
        // end record is rewritten as well.
        out.putInt(eocd + blockLength + 16, cdOffset + blockLength);
        Files.write(file.toPath(), out.array());
        return file;
    }
}
