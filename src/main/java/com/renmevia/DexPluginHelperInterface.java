/*
 * Declares callbacks for application and activity lifecycle events, activity results, permission
 * results and window focus. Most parameters are typed as Object, so the interface declares no
 * Android types. init hands the implementer a DexDataExchangeInterface for exchanging messages and
 * data.
 */
package com.renmevia;

public interface DexPluginHelperInterface {

    public void onCreateActivity(Object obj);
    public void onCreateApplication(Object obj);
    public void onApplicationAttachBaseContext(Object obj);
    public void onStartActivity(Object obj);
    public void onResumeActivity(Object obj);
    public void onPauseActivity(Object obj);
    public void onStopActivity(Object obj);
    public void onRestartActivity(Object obj);
    public void onDestroyActivity(Object obj);
    public void onNewIntent(Object obj);
    public void onConfigurationChanged(Object obj);
    public void onActivityResult(int requestCode, int resultCode, Object data);
    public void onRequestPermissionsResult(int requestCode
            , String[] permissions, int[] grantResults );
    public void onWindowFocusChanged(boolean hasFocus);
    public void init(DexDataExchangeInterface dexData);

}
