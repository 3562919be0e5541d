/*
 * Exercises the cache-cleaning and common helper utilities against Robolectric's real file system
 * and a real Activity window. One test writes files of known sizes into the cache, database and
 * files folders. It reads back the three size entries that FileCleanUtils emits through an Rx
 * stream, selects only the cache entry, cleans it, and then checks what survived. The other test
 * checks URL recognition, the content of random strings and the alpha that dims the activity
 * window.
 */
package com.mellemex.repairandroidwx.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mellemex.repairandroidwx.entity.setting.CleanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** FileCleanUtils and CommonUtils, called as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Creates any missing parent folders first, so nested names such as img/a.jpg work, and fills
     * the file with zero bytes so its length equals the requested size.
     */
    private static File write(File dir, String name, int bytes) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void sizesThenCleanOnlySelected() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File cached = write(app.getCacheDir(), "img/a.jpg", 1024);
        write(app.getCacheDir(), "b.tmp", 512);
        File db = app.getDatabasePath("repair.db");
        write(db.getParentFile(), db.getName(), 2048);
        // This is 3 * 1024 * 1024 = 3145728 bytes, which must show as 3.00MB below.
        File kept = write(app.getFilesDir(), "c.dat", 3 * 1024 * 1024);

        // The stream is gathered into a list and blocked on, so every emitted entry is present in
        // emission order, and the types are expected to be 0, 1 and 2.
        List<CleanData> list = FileCleanUtils.getFileDataSizes(app).toList().toBlocking().single();
        assertEquals(3, list.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, list.get(i).getType());
        }
        // The cache entry sums both cache files, 1024 + 512 = 1536 bytes, which shows as 1536 /
        // 1024 = 1.50KB; the 2048-byte database shows as 2.00KB.
        assertEquals(1536, list.get(0).getSize());
        assertEquals("1.50KB", list.get(0).getSizeText());
        assertEquals("2.00KB", list.get(1).getSizeText());
        assertEquals("3.00MB", list.get(2).getSizeText());

        list.get(0).setSelected(true);
        // An empty result stream counts as success. Only the selected cache entry is cleaned, so
        // its files go but the cache folder itself stays, and the database and files-folder file
        // remain.
        assertTrue(FileCleanUtils.cleanFileData(app, list).isEmpty().toBlocking().single());
        assertFalse(cached.exists());
        assertTrue(app.getCacheDir().exists());
        assertTrue(kept.exists() && db.exists());
        assertEquals(0, DataCleanManager.getfileSize(app.getCacheDir()));
    }

    @Test
    public void commonUtils() {
        assertTrue(CommonUtils.checkNetworkUrl("http://127.0.0.1/a"));
        assertTrue(CommonUtils.checkNetworkUrl("https://localhost"));
        assertFalse(CommonUtils.checkNetworkUrl("www.http.cn"));

        String random = CommonUtils.getStringRandom(300);
        assertTrue(random.matches("[A-Za-z0-9]{300}"));
        assertTrue(random.matches(".*[A-Z].*") && random.matches(".*[a-z].*") && random.matches(".*[0-9].*"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.show_shadow_view(activity);
        // A delta of 0 demands the exact alpha: 0.4 while the shadow is shown, and fully opaque 1
        // again after hiding.
        assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0f);
        CommonUtils.hide_shadow_view(activity);
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        // No assertion follows, so the call only has to complete without throwing.
        CommonUtils.Hide_Keyboard(activity);
    }
}
