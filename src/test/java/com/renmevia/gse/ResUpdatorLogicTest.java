package com.renmevia.gse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The patch check at start, assets newer than local, extracting a file from the APK. */
@RunWith(RobolectricTestRunner.class)
public class ResUpdatorLogicTest {
    /**
     * The patch payload; the md5Of argument of externalPatch decides whether the manifest's dllmd5
     * matches it.
     */
    private static final byte[] ADAT = "patched managed code".getBytes(StandardCharsets.UTF_8);
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();
    private final File ext = RuntimeEnvironment.getApplication().getExternalFilesDir(null);

    private static void write(File f, byte[] data) throws Exception {
        // Creates parent folders so nested paths such as patch/a.dat can be written; Files.write
        // replaces an existing file.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    private void externalPatch(String ver, byte[] md5Of) throws Exception {
        // Lowercase hex MD5 padded to 32 digits: signum 1 reads the digest as positive, and %032x
        // keeps leading zeros, so a digest starting with byte 0x0a gives "0a…" rather than "a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(md5Of)));
        write(new File(ext, "patch/a.dat"), ADAT);
        // Passing ADAT as md5Of makes dllmd5 match the payload; any other bytes make it differ.
        write(new File(ext, "patch/a.dat.man"), ("fv:1,ver:" + ver + ",codv:1,chnl:u1,dllmd5:" + md5).getBytes());
    }

    @Test
    public void startWipesPatchOnFixClientAndTakesNewerPatchWithMatchingMd5() throws Exception {
        // With fixclient.txt present, the start deletes it together with the old internal patch
        // files, as the first two asserts check.
        write(new File(files, "fixclient.txt"), new byte[0]);
        write(new File(files, "patch/old.dat"), "old".getBytes());
        externalPatch("1.0.0.2", ADAT);
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(new File(files, "fixclient.txt").exists());
        assertFalse(new File(files, "patch/old.dat").exists());
        assertArrayEquals(ADAT, Files.readAllBytes(new File(files, "patch/a.dat").toPath()));
        assertTrue(new File(files, "use_adat").exists());
    }

    @Test
    public void patchWithWrongMd5OrNoNewerVersionIsNotTaken() throws Exception {
        // The activity starts with no external patch, so the later OnGameStart calls see only the
        // files written below.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The version is newer but the digest is of other bytes, so the patch is rejected.
        externalPatch("1.0.0.2", "other".getBytes());
        ResUpdatorLogic.OnGameStart(activity);
        assertFalse(new File(files, "patch/a.dat").exists());
        assertFalse(new File(files, "use_adat").exists());
        externalPatch("1.0.0.0", ADAT); // same version as the APK's res.man
        // The rewrite replaces the rejected manifest; with a matching digest but an equal version
        // the patch is still not taken, so both checks must pass.
        ResUpdatorLogic.OnGameStart(activity);
        assertFalse(new File(files, "patch/a.dat").exists());
        assertFalse(new File(files, "use_adat").exists());
    }

    @Test
    public void manifestsCompareTheirCodeVersions() throws Exception {
        File older = new File(files, "man/older.man");
        File newer = new File(files, "man/newer.man");
        write(older, "fv:1,ver:1.0.0.0,codv:1,chnl:u1".getBytes());
        write(newer, "fv:1,ver:1.0.0.0,codv:2,chnl:u1".getBytes());
        ResManifest a = new ResManifest();
        ResManifest b = new ResManifest();
        a.loadFromFile(older.getPath());
        b.loadFromFile(newer.getPath());
        assertTrue(b.isCodeVersionHigherThan(a));
        // The comparison is strict in one direction: the older manifest is not higher than the
        // newer.
        assertFalse(a.isCodeVersionHigherThan(b));
    }

    @Test
    public void assetsNewerThanLocalCopyNeedUnzipping() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // No local res.man exists yet, so the assets need unzipping.
        assertTrue(AndroidUtil.checkNeedUnzipRes());
        File local = new File(files, "local/res.man");
        local.getParentFile().mkdirs();
        // Copies res.man out of the APK assets; the mkdirs call above has already created the
        // target folder.
        AndroidUtil.extractFileFromApk("res.man", local.getPath());
        assertEquals("fv:1,ver:1.0.0.0,codv:1,chnl:u1", new String(Files.readAllBytes(local.toPath())));
        // Once the local copy equals the APK's res.man, checkNeedUnzipRes turns false.
        assertFalse(AndroidUtil.checkNeedUnzipRes());
    }
}
