/*
 * Static helpers for device facts, storage and files, dialogs, runtime permissions and restarting
 * the process, all working through one Activity kept in a static field. init must run before the
 * other helpers, because nearly all of them dereference that field. A permission request starts in
 * requestPermission or checkPermission, and results come back through onRequestPermissionsResult,
 * which stores each outcome with DexUtil.setData and then signals the Unity object u1main. The
 * dialog helpers all lead into showAlertDialog. The low-memory state is one flag that onLowMemory
 * sets and checkLowMemory clears when it reads it.
 */
package com.renmevia.gse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.renmevia.u1.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class AndroidUtil {
	/**
	 * Holds the Activity given to init; every helper that needs a Context or window reads it, so
	 * it stays null until init runs.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Activity sActivity;
	/**
	 * Set by onLowMemory and cleared on each read, so a burst of low-memory callbacks shows up as
	 * a single true.
	 */
	private static boolean sIsLowMem;
	private static final String TAG = "AndroidUtil";

	public static void init(Activity activity) {
		sActivity = activity;
		// Also hands the Activity and its AssetManager to native code, so this call must happen
		// before native code touches assets.
		UluaUtil.nativeSetContext(sActivity, sActivity.getAssets());
	}
	
	public static Activity getActivity() {
		return sActivity;
	}
	public static float getAppUsedMemoryMB() {
		Runtime r = Runtime.getRuntime();
		// The division is on longs, so the result is truncated to whole MiB before the float
		// conversion; for example, 10.5 MiB in use returns 10.0.
		return (r.totalMemory() - r.freeMemory()) / (1024L * 1024L);
	}
	public static void onLowMemory() {
		sIsLowMem = true;
	}
	public static boolean checkLowMemory() {
		// Read-and-clear: after one onLowMemory, the first call returns true and later calls
		// return false until the next onLowMemory.
		boolean ret = sIsLowMem;
		sIsLowMem = false;
		return ret;
	}
	public static float getSystemMemoryMB() {
	    ActivityManager am = (ActivityManager)sActivity.getSystemService(Context.ACTIVITY_SERVICE); 
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo(); 
	    am.getMemoryInfo(mi); 
	    long totalMem = 0;
	    // MemoryInfo.totalMem only exists from Jelly Bean on, so older devices keep 0 here and
	    // fall through to SysMemReader.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    Log.i(TAG, "getSystemMemoryMB(). availmem: " + mi.availMem + " thremem: " + mi.threshold + " totalmem: " + mi.totalMem + " lowmem: " + mi.lowMemory);
		    totalMem = mi.totalMem;
	    }
	    if (totalMem <= 0) {
	    	totalMem =  SysMemReader.getTotalMem();
	    }
        // Divides by 1,000,000 rather than 1,048,576, so 3,000,000,000 bytes gives 3000.0.
        return totalMem*0.001f*0.001f;
	}
	public static float getAvailableStorageSpaceMB() {
		String path = Environment.getDataDirectory().getPath();
		StatFs stat = new StatFs(path);
		float availBytes = 0.0f;
		// The long getters only exist from Jelly Bean MR2 on; on older devices the int block size
		// is widened by the long multiplication, so the product does not overflow int. For
		// example, 4096-byte blocks × 262144 free blocks = 1,073,741,824 bytes, which returns
		// 1024.0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			long blockSize = stat.getBlockSizeLong();
			long availBlocks = stat.getAvailableBlocksLong();
			availBytes = (blockSize * availBlocks) / 1024.0f / 1024.0f;
		} else {
			int blockSize = stat.getBlockSize();
			long availBlocks = stat.getAvailableBlocks();
			availBytes = (blockSize * availBlocks) / 1024.0f / 1024.0f;
		}
		Log.i(TAG, "avail storage MB:" + Float.toString(availBytes));
		return availBytes;
	}
	public static void openUrlInBrowser(String url) {
		// Any failure, such as no app able to handle the URI, is swallowed, so the caller gets no
		// signal that nothing opened.
		try {
			Log.i(TAG, "open url : " + url);
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			sActivity.startActivity(it);
		} catch (Exception e) {}
	}
	/**
	 * Returns true only when the res.man packed in the APK assets reports a higher version than
	 * the copy under files/local; equal or lower versions give false.
	 */
	public static boolean checkNeedUnzipRes() {
		Activity activity = sActivity;
		String localDataPath = activity.getFilesDir().getAbsolutePath();
		
		ResManifest assetsMan = new ResManifest();
		ResManifest localResMan = new ResManifest();
		localResMan.loadFromFile(localDataPath + "/local/res.man");
		assetsMan.loadFromAssets("res.man", activity.getAssets());
		boolean ret = false;
		if (assetsMan.isVersionHigherThan(localResMan)) {
			ret = true;
		}
		return ret;
	}
	public static String getSDCardWritablePath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// When storage is not mounted, returns an empty string instead of null, so callers
			// must test for "" rather than null.
			return avoidNullStr(Environment.getExternalStorageDirectory().toString());
		}
		Log.e(TAG, "getSDCardWritablePath: Failed.");
		return "";
	}
	public static boolean getSysInfoIsRoot() {
		String[] paths = {
				"/system/bin/su",
				"/system/xbin/su",
				"/system/sbin/su",
				"/sbin/su",
				"/vendor/bin/su",
				"/system/app/Superuser.apk",
		};
		// Returns true on the first of these fixed paths that exists; an exception on one path is
		// ignored and the loop goes on to the next.
		for (String path : paths) {
			try {
				if (new File(path).exists())
					return true;
			} catch (Exception e) {}
		}
		return false;
	}
	public static void extractFileFromApk(String file_in_apk, String dst_local_path) {
		Activity activity = sActivity;
		Log.i(TAG, "extract file from apk : " + file_in_apk + " " + dst_local_path);
		// Reads the named asset through the Activity's AssetManager and writes it out to
		// dst_local_path.
		FileData file_data = new FileData(file_in_apk, activity.getAssets());
		file_data.writeToFile(dst_local_path);
	}
	public static void screenKeepBright(boolean enable) {
		if (enable) {
			sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	public static void deviceVibrate() {
		Vibrator vib = (Vibrator)sActivity.getSystemService(Service.VIBRATOR_SERVICE);
		// In a Vibrator pattern the first value is a delay, so this waits 50 ms and then vibrates
		// for 500 ms; the -1 repeat index plays it once.
		long[] pattern = {50, 500};
		if (vib != null) {
			vib.vibrate(pattern, -1);
		}
	}
	
    public static void removeFile(String path){
        File file = new File(path);
        if(file.exists()){
            // The boolean result of delete is ignored, so callers can't tell whether the file was
            // removed.
            file.delete();
        }
    }
    
    public static void createFolder(String path) {
    	try {
	    	File dir = new File(path);  
	        if (!dir.exists()) {                                                         
	            // mkdirs also creates any missing parent directories; its result is ignored.
	            dir.mkdirs();  
	        }  
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Works depth-first and stops at the first child that fails to delete, which can leave the
     * tree partly removed; a plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {  
        if (dir.isDirectory()) {  
            String[] children = dir.list();  
            //递归删除目录中的子目录下  
            for (int i=0; i<children.length; i++) {  
                boolean success = deleteDir(new File(dir, children[i]));  
                if (!success) {  
                    return false;  
                }  
            }  
        }  
        return dir.delete(); // 目录此时为空，可以删除  
    }  
    public static boolean deleteDir(String path) {
    	return deleteDir(new File(path));
    }
    
    // 重启整个APP
    public static void restartAPP(long Delayed){
    	// The package name and the delay go to KillSelfService as extras; this Activity then
    	// finishes right away without waiting for the service.
    	Intent intent = new Intent(sActivity,KillSelfService.class);
    	intent.putExtra("PackageName", sActivity.getPackageName());
    	intent.putExtra("Delayed", Delayed);
    	sActivity.startService(intent);
    	sActivity.finish();
    }
    
    public static void restartActivity(){
    	Log.e(TAG, "restartActivity");
    	DexPluginsHelper.onRestartActivity();
        Activity currentActivity = getActivity();
        
        Intent intent = currentActivity.getPackageManager().getLaunchIntentForPackage(currentActivity.getPackageName());
     
        // With FLAG_CANCEL_CURRENT, a pending intent left over from an earlier restart under this
        // request code is replaced rather than reused.
        int intentId = 123456;
        PendingIntent restartIntent = PendingIntent.getActivity(currentActivity,
            intentId,
            intent,
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        // Fires the app's launch intent 100 ms after now; if the alarm service is unavailable, the
        // process still exits below without a restart being scheduled.
        if (mgr != null)
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);

        exitActivity();
    }
     
    public static void exitActivity() {
        Log.e("fbbgame", "exitActivity");
        Activity currentActivity = getActivity();
        try {
            currentActivity.finish();
            // Killing our own pid normally ends the process here, so System.exit is only reached
            // if the kill returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	static public void showAlertDialog(
			String title, String message,
			String btnOkMsg, String btnCancelMsg,
			DialogInterface.OnClickListener onclick_ok, DialogInterface.OnClickListener onclick_cancel) {
		// A dialog with neither title nor message is never shown; an empty string is still
		// accepted here and is just left off the dialog below.
		if (title == null && message == null)
			return;

		Activity cur_activity = AndroidUtil.getActivity();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(cur_activity);
		if (title != null && title.length() > 0)
			alertDialog.setTitle(title);
		if (message != null && message.length() > 0)
			alertDialog.setMessage(message);

		// A button is added only when its label is non-empty; a button without a listener still
		// dismisses the dialog when tapped.
		if (btnOkMsg != null && btnOkMsg.length() > 0) {
			if (onclick_ok != null) {
				alertDialog.setPositiveButton(btnOkMsg, onclick_ok);
			} else {
				alertDialog.setPositiveButton(btnOkMsg, null);
			}
		}
		if (btnCancelMsg != null && btnCancelMsg.length() > 0) {
			if (onclick_cancel != null) {
				alertDialog.setNegativeButton(btnCancelMsg, onclick_cancel);
			} else {
				alertDialog.setNegativeButton(btnCancelMsg, null);
			}
		}
		alertDialog.show();
	}
	static public void showAlertDialogWithMsg(
			String title, String message,
			String btnMsg1, String btnMsg2,
			final String data_to_msg1, final String data_to_msg2) {
		// Each non-empty data string gets a listener that sends it to DexUtil's data exchange when
		// its button is tapped; a button whose string is empty or null only closes the dialog.
		if (data_to_msg1 != null && data_to_msg1.length() > 0 && data_to_msg2 != null && data_to_msg2.length() > 0) {
			showAlertDialog(title, message, btnMsg1, btnMsg2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					DexUtil.getDataExchange().onMessage(data_to_msg1);
				}
			}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					DexUtil.getDataExchange().onMessage(data_to_msg2);
				}
			});
		} else if (data_to_msg1 != null && data_to_msg1.length() > 0) {
			showAlertDialog(title, message, btnMsg1, btnMsg2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					DexUtil.getDataExchange().onMessage(data_to_msg1);
				}
			}, null);
		} else if (data_to_msg2 != null && data_to_msg2.length() > 0) {
			showAlertDialog(title, message, btnMsg1, btnMsg2, null, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					DexUtil.getDataExchange().onMessage(data_to_msg2);
				}
			});
		} else {
			showAlertDialog(title, message, btnMsg1, btnMsg2, null, null);
		}
	}
	static public int getVersionCode() {
		int versionCode = 0;
        try {
            PackageInfo pInfo = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
            // Returns 0 when the package lookup fails.
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return versionCode;
	}
	/**
	 * Starts at 10000 and goes up by one on each request actually sent, so every request in this
	 * process gets its own code.
	 */
	private static int requestPermissionCode = 10000;
	static public int requestPermission(final String permission,
			                       final String permissionTitle,
			                       final String permissionContent,
			                       final String btn_ok_msg,
			                       final String btn_cancel_msg) {
		// Returns 1 only when the permission is already granted; 0 means a request or a rationale
		// dialog is under way, and the outcome arrives later through onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(sActivity, permission) == PackageManager.PERMISSION_GRANTED) {
			Log.i(TAG, "requestPermission(" + permission + "). granted");
			return 1;
		}
		if (ActivityCompat.shouldShowRequestPermissionRationale(sActivity, permission)) {
			Log.i(TAG, "requestPermission(" + permission + "). shouldShowRequestPermissionRationale");
			// When a rationale is needed, the system prompt appears only after the user taps OK;
			// Cancel just closes the dialog and sends no request, so no result callback follows.
			showAlertDialog(permissionTitle, permissionContent, btn_ok_msg, btn_cancel_msg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ActivityCompat.requestPermissions(sActivity, new String[]{permission}, requestPermissionCode);
					requestPermissionCode++;
				}
			}, null);
		} else {
			Log.i(TAG, "requestPermission(" + permission + "). requestPermissions");
			ActivityCompat.requestPermissions(sActivity, new String[]{permission}, requestPermissionCode);
			requestPermissionCode++;
		}
		return 0;
	}
	static final String MSG_REQUEST_PERMISSION_FINISH = "MSG_REQUEST_PERMISSION_FINISH";
	static final String DATA_REQUEST_PERMISSION_NAME = "DATA_REQUEST_PERMISSION_NAME";
	static final String DATA_REQUEST_PERMISSION_RESULT = "DATA_REQUEST_PERMISSION_RESULT";
	static public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		// Only walks as far as the shorter of the two arrays, so a permission without a matching
		// result is skipped.
		int loopCnt = permissions.length;
		if (loopCnt > grantResults.length) {
			loopCnt = grantResults.length;
		}
		for (int i = 0; i < loopCnt; ++i) {
			String permission = permissions[i];
			int result = grantResults[i];
			// The name and result are stored in DexUtil's data before the Unity message is sent,
			// so the receiver can read them when it handles MSG_REQUEST_PERMISSION_FINISH.
			DexUtil.setData(DATA_REQUEST_PERMISSION_NAME, permission);
			DexUtil.setData(DATA_REQUEST_PERMISSION_RESULT, result);
			
			Activity currentActivity = getActivity();
			// With no Activity, the message is sent straight from the calling thread; otherwise it
			// is sent from the UI thread.
			if (currentActivity == null) {
				UnityPlayer.UnitySendMessage("u1main", "OnAndroidMessage", MSG_REQUEST_PERMISSION_FINISH);
			} else {
				currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UnityPlayer.UnitySendMessage("u1main", "OnAndroidMessage", MSG_REQUEST_PERMISSION_FINISH);
					}
				});
			}
		}
	}
	static public void checkPermission() {
		final Activity activity = sActivity;
		Resources resources = activity.getResources();
		// True when WRITE_EXTERNAL_STORAGE is denied; the dialog below is built and shown only in
		// that case.
		boolean hasWriteExternalStorage = (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED);
		if (hasWriteExternalStorage) {
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setTitle(resources.getString(R.string.permission_tips_title_after));
       		builder.setMessage(resources.getString(R.string.permission_tips_content_after));
       		            builder.setPositiveButton(resources.getString(R.string.permission_tips_btn_ok_after), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
				// If a rationale is allowed, the system prompt is asked for again with request
				// code 1; otherwise the permission can only be granted from the app's settings
				// page, so that page is opened.
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
					ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
							1);
				} else {
					Uri packageURI = Uri.parse("package:" + activity.getPackageName());
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
					activity.startActivity(intent);
				}
				return;
			}
		}
		);
		builder.setNegativeButton(resources.getString(R.string.permission_tips_btn_cancel_after), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Declining ends the whole process.
				exitActivity();
			}
		}
		);
		android.support.v7.app.AlertDialog dialog = builder.create();
		// The dialog can't be dismissed with Back or an outside tap, so the user must choose one
		// of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
}
static public void HideNavigationBar(final Activity activity) {
		// Runs only on KitKat or later; on earlier versions the call does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.e("UiHelper","HideNavigationBar");
            // 隐藏虚拟按键，并且全屏
            final View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(5894);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Whenever the system clears the fullscreen flag, for example after the user
                    // swipes the bars into view, the same visibility value is applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }
	private static String avoidNullStr(String s) {
		return null == s ? "" : s;
	}
}
