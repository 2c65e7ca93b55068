package com.bytedance.ttgame.module.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;

import game_sdk.packers.rocket_sdk.R;

/**
 * Asks the SDK's server whether this app version must be upgraded (the common parameters carry
 * the version); only then a dialog that cannot be dismissed leads to the store page.
 */
public class UpgradeService implements IUpgradeService {
    private static final String TAG = "UpgradeService";

    interface UpgradeApi {
        @GET("gsdk/upgrade/check")
        Call<UpgradeResponse> check(@AddCommonParam boolean addCommonParams);
    }

    static class UpgradeResponse {
        int code;
        String message;
        UpgradeInfo data;
    }

    /**
     * Gson maps the keys force_upgrade, latest_version and download_url to these fields; a missing
     * force_upgrade stays false.
     */
    static class UpgradeInfo {
        boolean forceUpgrade;
        String latestVersion;
        String downloadUrl;
    }

    @Override
    public void tryForceUpgrade(final Activity activity) {
        ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit("https://gsdk.example/")
                .create(UpgradeApi.class).check(true)
                .enqueue(new Callback<UpgradeResponse>() {
                    @Override
                    public void onResponse(Call<UpgradeResponse> call, SsResponse<UpgradeResponse> response) {
                        UpgradeResponse body = response.body();
                        // A missing body (non-2xx), a non-zero server code or no data counts as a
                        // failed check; the log shows the HTTP code or the server message.
                        if (body == null || body.code != 0 || body.data == null) {
                            Log.w(TAG, "upgrade check failed: " + (body == null ? response.code() : body.message));
                        } else if (body.data.forceUpgrade && !activity.isFinishing()) {
                            showDialog(activity, body.data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpgradeResponse> call, Throwable t) {
                        Log.w(TAG, "upgrade check failed", t);
                    }
                });
    }

    private static void showDialog(final Activity activity, final UpgradeInfo info) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog. The
        // button starts ACTION_VIEW on download_url, and latest_version fills the message's format
        // argument.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gsdk_upgrade_title)
                .setMessage(activity.getString(R.string.gsdk_upgrade_message, info.latestVersion))
                .setCancelable(false)
                .setPositiveButton(R.string.gsdk_upgrade_button, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl))))
                .show();
    }
}
