/*
 * Routes third-party sign-in requests to per-platform services and passes their activity results
 * back. init registers a service for each platform whose id in LoginConfig.config is non-empty,
 * and it records that id on the matching PlatformType. authorize repeats the same emptiness check,
 * asks ServiceLocator for the service and keeps the session it returns in pendingSession.
 * onActivityResult hands the next result to that session and then clears it. The calls therefore
 * need this order: init, then authorize, then the result.
 */
package com.melbevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import game_sdk.packers.rocket_sdk.R;

import timber.log.Timber;

public class AuthManager implements AuthService {

    /**
     * Holds the session from the latest authorize call that reached a service. A later authorize
     * call overwrites it, so only the newest login gets the activity result.
     */
    private AuthSession pendingSession;

    @Override
    public void init(Context application) {
        // The account SDK is initialised on every call, even when no platform id is set.
        SdkInitializer.init(new AccountSdkConfig(application));
        // Each block below stands alone. An empty or null id skips that platform and leaves its
        // PlatformType id unset. For example, with only googlePlatFormId set, one service is
        // registered and only PlatformType.Google gets an id.
        if (!TextUtils.isEmpty(LoginConfig.config.facebookPlatFormId)) {
            ServiceLocator.init(application, new FacebookPlatform());
            PlatformType.Facebook.setPlatformId(LoginConfig.config.facebookPlatFormId);
        }
        if (!TextUtils.isEmpty(LoginConfig.config.googlePlatFormId)) {
            ServiceLocator.init(application, new GooglePlatform(LoginConfig.config.sGoogleAppId));
            PlatformType.Google.setPlatformId(LoginConfig.config.googlePlatFormId);
        }
        if (!TextUtils.isEmpty(LoginConfig.config.linePlatFormId)) {
            ServiceLocator.init(application,new LinePlatform(LoginConfig.config.sLineChannelId));
            PlatformType.Line.setPlatformId(LoginConfig.config.linePlatFormId);
        }
        if (!TextUtils.isEmpty(LoginConfig.config.twitterPlatFormId)) {
            ServiceLocator.init(application,new TwitterPlatform(LoginConfig.config.sTwitterKey, LoginConfig.config.sTwitterSecret));
            PlatformType.Twitter.setPlatformId(LoginConfig.config.twitterPlatFormId);
        }
        if (!TextUtils.isEmpty(LoginConfig.config.kakaoTalkPlatFormId)) {
            ServiceLocator.init(application,new KakaoPlatform());
            PlatformType.Kakao.setPlatformId(LoginConfig.config.kakaoTalkPlatFormId);
        }
        if (!TextUtils.isEmpty(LoginConfig.config.vkPlatFormId)) {
            ServiceLocator.init(application,new VkPlatform());
            PlatformType.Vk.setPlatformId(LoginConfig.config.vkPlatFormId);
        }
    }

    @Override
    public void authorize(Activity activity, PlatformType platformType, @NonNull LoginPlatformButton.AuthCallback callback) {
        // A null platform gets the same not-implemented toast as an unlisted one, and in neither
        // case is the callback invoked.
        if (platformType == null) {
            Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
        } else {
            switch (platformType) {
                case Facebook:
                    // The id is checked again here, so an unconfigured platform reports a failure
                    // instead of looking up a service that init never registered. This holds as
                    // long as LoginConfig.config has not changed since init.
                    if(!TextUtils.isEmpty(LoginConfig.config.facebookPlatFormId)){
                        // This case alone passes an explicit permission list, which holds the
                        // single entry public_profile.
                        pendingSession = ServiceLocator
                                .getService(FacebookLoginService.class)
                                .loginWithReadPermissions(activity, ListBuilder.withList("public_profile"), AccountInfoHolder.getInstance().authorizeCallback(activity, platformType, callback));

                    }else{
                        reportAuthFailure(platformType,activity);
                    }
                    break;
                case Google:
                    if(!TextUtils.isEmpty(LoginConfig.config.googlePlatFormId)) {
                        pendingSession = ServiceLocator
                                .getService(GoogleAuthService.class)
                                .authorize(activity, AccountInfoHolder.getInstance().authorizeCallback(activity, platformType, callback));
                    }else{
                        reportAuthFailure(platformType,activity);
                    }
                    break;
                case Line:
                    if(!TextUtils.isEmpty(LoginConfig.config.linePlatFormId)) {
                        pendingSession = ServiceLocator
                                .getService(LineAuthService.class)
                                .authorize(activity, AccountInfoHolder.getInstance().authorizeCallback(activity, platformType, callback));
                    }else{
                        reportAuthFailure(platformType,activity);
                    }
                    break;
                case Twitter:
                    if(!TextUtils.isEmpty(LoginConfig.config.twitterPlatFormId)){
                        pendingSession = ServiceLocator
                                .getService(TwitterAuthService.class)
                                .authorize(activity, AccountInfoHolder.getInstance().authorizeCallback(activity, platformType, callback));
                    }else{
                        reportAuthFailure(platformType,activity);
                    }
                    break;
                case Kakao:
                    if(!TextUtils.isEmpty(LoginConfig.config.kakaoTalkPlatFormId)) {
                        pendingSession = ServiceLocator
                                .getService(KakaoAuthService.class)
                                .authorize(activity, AccountInfoHolder.getInstance().authorizeCallback(activity, platformType, callback));
                    }else{
                        reportAuthFailure(platformType,activity);
                    }
                    break;
                case Vk:
                    if(!TextUtils.isEmpty(LoginConfig.config.vkPlatFormId)){
                        pendingSession = ServiceLocator
                                .getService(VkAuthService.class)
                                .authorize(activity, AccountInfoHolder.getInstance().authorizeCallback(activity, platformType, callback));
                    }else{
                        reportAuthFailure(platformType,activity);
                    }
                    break;
                // Tiktok has no case of its own, so it lands here.
                default:
                    Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pending session gets at most one result. It is cleared even when it was null, so a
        // second result with no new authorize call in between is dropped.
        if (pendingSession != null) {
            pendingSession.onActivityResult(requestCode, resultCode, data);
        }
        pendingSession = null;
    }

    /**
     * A standalone callback that only logs outcomes and forwards them to AuthLogger; it holds no
     * reference to this manager.
     */
    public static AuthCallback simpleCallback(){
        return new AuthCallback() {
            @Override
            public void onSuccess(Bundle data) {
                Timber.tag("lihua").d("onSuccess: ");
                AuthLogger.onSuccess(data);
            }

            @Override
            public void onError(AuthError error) {
                Timber.tag("lihua").d("onError: ");
                // A null error is ignored. Otherwise the message joins "error", the code and the
                // platform message with spaces, so code 5 with message denied gives "error 5
                // denied".
                if(error!=null){
                    AuthLogger.onError("error "+error.platformErrorCode+" "+error.platformErrorMsg);
                }
            }
        };
    }

    // Called when the requested platform has no configured platform id
    private void reportAuthFailure(PlatformType platformType,Context activity){
        // The toast and the dialog dismissal happen only for hosts that implement
        // LoadingDialogHost. instanceof is false for null, so a null context does nothing here or
        // in the report below.
        if (activity instanceof LoadingDialogHost) {
            // dismiss loading dialog
            ((LoadingDialogHost) activity).dismissLoadingDialog();
            Toast.makeText(activity, R.string.gsdk_account_authorization_ailure, Toast.LENGTH_SHORT).show();
        }

        if(activity!=null) {
            // The name comes from mapping the PlatformType to a user type and back to a name. It
            // is reported with the fixed code -100001 and the failure string resource.
            String platformName=LoginPlatformUtils.getPlatformNameByUserType(LoginPlatformUtils.getUserType(platformType)) ;
            LoginMonitorReporter.authLoginFailMonitor("-100001",activity.getResources().getString(R.string.gsdk_account_authorization_ailure),platformName,"passport_fail");
        }
    }
}
