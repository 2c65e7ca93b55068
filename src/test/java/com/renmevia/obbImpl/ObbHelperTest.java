/*
 * Robolectric test of ObbHelper's expansion-file handling after GameActivity starts. It checks the
 * init result left by the licence check, the path built for a main OBB file, and isObbExist
 * against a 10-byte file written at that path.
 */
package com.renmevia.obbImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmevia.gse.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ObbHelperTest {
    @Test
    public void licenceRefusedAndDiskChecked() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The startup check must finish on the main looper before its result is read.
        ShadowLooper.idleMainLooper();
        assertEquals(3, ObbHelper.getMainObbFileListInitRet());

        File obb = new File(ObbHelper.getObbPath(true, 7));
        // The name has the form main.<version>.<package>.obb, here with version 7.
        assertEquals("main.7.com.renmevia.u1.obb", obb.getName());
        assertTrue(obb.getPath(), obb.getPath().endsWith("Android/obb/com.renmevia.u1/" + obb.getName()));
        obb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(obb)) {
            out.write(new byte[10]);
        }
        // The size must match exactly: 10 equals the bytes written, 11 does not, and the false
        // flag asks for a file other than the main one written here.
        assertTrue(ObbHelper.isObbExist(true, 7, 10));
        assertFalse(ObbHelper.isObbExist(true, 7, 11));
        assertFalse(ObbHelper.isObbExist(false, 7, 10));
        assertFalse(ObbHelper.isObbExist(true, 7)); // the refused licence lists no files
    }
}
