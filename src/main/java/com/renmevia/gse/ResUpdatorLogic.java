/*
 * Runs at game start to manage a patched a.dat kept under the app's files directory. If
 * fixclient.txt exists in internal storage, the patch folder and that marker are deleted first.
 * Then the external files directory is searched for patch/a.dat and its a.dat.man manifest, and
 * the internal directory is searched only if that fails. A patch is accepted when its manifest has
 * a dllmd5, its version beats the bundled res.man or res.man's version code is zero, and the a.dat
 * MD5 matches. An accepted file is copied to internal patch/a.dat, and a use_adat marker is
 * created.
 */
package com.renmevia.gse;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public class ResUpdatorLogic {

    public static final String USE_A_DAT_TXT = "use_adat";
    public static final String FIX_CLIENT_TXT = "fixclient.txt";

    public static void OnGameStart(Activity activity) {
        // Clearing runs before the check, so a fix request removes the old patch before a new one
        // can be copied in.
        clearPatchFolderIfNeeded(activity);
        checkExternalCSharpDll(activity);
    }

    private static boolean clearPatchFolderIfNeeded(Activity activity) {
        try {
            String persistentPath = activity.getFilesDir().getAbsolutePath();
            String fixClientPath = persistentPath + "/" + FIX_CLIENT_TXT;
            if(new File(fixClientPath).exists()) {
                Log.i("devdebug", "try to del patch");
                AndroidUtil.deleteDir(persistentPath + "/patch/");
                AndroidUtil.removeFile(fixClientPath);
                Log.i("devdebug", "del patch finish");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns false on any exception, but OnGameStart ignores the result and goes on to
            // the check.
            return false;
        }
        return true;
    }

    //if a newer adat is found and its md5 matches, copy it to files/patch and return true
    private static boolean checkExternalCSharpDllForOnePath(Activity activity, String persistentPath) {
        String patchFolder = persistentPath + "/" + "patch";
        String useADatFlagFile = persistentPath + "/" + USE_A_DAT_TXT;

        // Copies always go to internal storage, even when persistentPath is the external
        // directory.
        String realPersistentPath = activity.getFilesDir().getAbsolutePath();

        // Removed before any check, so on the internal path a failed check leaves no use_adat flag
        // behind.
        AndroidUtil.removeFile(useADatFlagFile);
        //check if adat exist
        ResManifest am = new ResManifest();
        ResManifest amExt = new ResManifest();
        am.loadFromAssets("res.man", activity.getAssets());
        amExt.loadFromFile(patchFolder + "/a.dat.man");

        String dllmd5 = amExt.getDllMD5();
        // A missing patch manifest leaves valMap empty, so dllmd5 is empty and the check ends
        // here.
        if (dllmd5.length() > 0) {
            // A bundled version code of zero lets any hashed patch through, whatever its version.
            if(amExt.isVersionHigherThan(am) || am.verInfo.getVersionCode() == 0) {
                Log.d("Red Tides", "found patch adat");
                FileData aDatFD = new FileData(patchFolder + "/a.dat");
                // getMD5 gives lowercase hex, or empty on failure, so only a lowercase dllmd5 can
                // match.
                boolean valid = dllmd5.equals( aDatFD.getMD5() );
                if( valid ){
                    Log.d("Red Tides", "patch adat md5 correct" + " realPersistentPath:" + realPersistentPath + "  persistentPath:" + persistentPath);
                    //copy to path and try to set use a.dat flag
                    try{
                        AndroidUtil.createFolder(realPersistentPath);
                        AndroidUtil.createFolder(realPersistentPath + "/patch");
                        File file = new File(realPersistentPath + "/use_adat");
                        aDatFD.writeToFile(realPersistentPath + "/patch/a.dat");
                        file.createNewFile();
                        Log.d("Red Tides", "patch adat copy done");
                    }
                    catch(Exception e){
                        Log.e("Red Tides", e.toString());
                        e.printStackTrace();
                    }
                }
                // Returns true on a matching hash even if the copy threw, so the caller then skips
                // the internal path.
                return valid;
            }
        }
        Log.d("Red Tides", "adat not found or version less");
        return false;
    }

    //check external files dir first, then fall back to internal files dir
    private static void checkExternalCSharpDll(Activity activity) {
        File extFilesDir = activity.getExternalFilesDir(null);

        // The internal path is tried only when the external directory is unavailable or yields no
        // valid patch.
        if(extFilesDir != null && checkExternalCSharpDllForOnePath(activity, extFilesDir.getAbsolutePath())) {
            return;
        }
        checkExternalCSharpDllForOnePath(activity, activity.getFilesDir().getAbsolutePath());
    }

}
