/*
 * Serves account requests by building one task from a static factory, passing the stored Context
 * first and the caller's arguments after it, then calling start() on that task so the caller's
 * callback goes with it. Most methods are one line of this shape. Overloads differ in which
 * factory they reach and in fixed values (-1, 0, 1 or null) that fill arguments the caller leaves
 * out. The Context is the only state; it is set once in the constructor and read by all calls, so
 * no method here needs another to have run first.
 */
package com.melbevia;

import android.content.Context;

import java.util.Map;

/**
 * One object serves both the current and the legacy account interface, so a caller holding either
 * type reaches the same task calls.
 */
class BDAccountApiImpl implements AccountApi, LegacyAccountApi {

	/**
	 * Package-private and non-final: whatever Context this holds when a method runs is the one
	 * that task receives, so reassigning it only affects calls made afterwards.
	 */
	Context mContext;

	/**
	 * Nothing here checks the argument, so a null Context reaches every task unchanged.
	 */
	public BDAccountApiImpl(Context context) {
		mContext = context;
	}

	@Override
	public LoginSession login(String username, String password, String countryCode) {
		return null;
	}

	@Override
	public void logout(AbstractSimpleQueue<LogoutResult> callback) {
		LogoutTask.logout(mContext, callback).start();
	}

	/**
	 * Unlike the overload above, this one reaches the LogoutTask.logout factory that also takes
	 * name and data, placed between the Context and the callback.
	 */
	@Override
	public void logout(String name, Map data, AbstractSimpleQueue<LogoutResult> callback) {
		LogoutTask.logout(mContext, name, data, callback).start();
	}

	/**
	 * countryCode, password, sign and token are passed in this order; the factory is positional,
	 * so swapping two strings would still compile.
	 */
	@Override
	public void register(String countryCode, String password, String sign, String token, AbstractMessageQueue callback) {
		RegisterTask.register(mContext, countryCode, password, sign, token, callback).start();
	}

	@Override
	public void loginWithEmail(String email, String password,
							   String captcha, EmailLoginCallback callback) {
		EmailLoginTask.emailLogin(mContext, email, password, captcha, callback).start();
	}

	@Override
	public void registerWithEmail(String email, String name, String password,
								  String captcha, EmailRegisterCallback callback) {
		EmailRegisterTask.emailRegister(mContext, email, name, password,
				captcha, callback).start();
	}


	@Override
	public void login(String source, String type, String username, LoginCallback callback) {
		LoginTask.login(mContext, source, type, username, callback).start();
	}

	/**
	 * mobileNum, captcha and password go to the task in that order, then the callback.
	 */
	@Override
	public void quickLogin(String mobileNum, String captcha,
						   String password, QuickLoginCallback callback) {
		QuickLoginTask.quickLogin(mContext, mobileNum, captcha, password, callback).start();
	}

	@Override
	public void quickLoginOnly(String mobileNum, String captcha, String isRegister, AbstractEventQueue callback) {
		QuickLoginOnlyTask.quickLoginOnly(mContext, mobileNum, captcha, isRegister, callback).start();
	}

	@Override
	public void quickLoginContinue(String superToken, String realName, QuickLoginContinueCallback callback) {
		QuickLoginContinueTask.quickLoginContinue(mContext, superToken, realName, callback).start();
	}

	@Override
	public void refreshCaptcha(int codeType, AbstractTaskQueue callback) {
		RefreshCaptchaTask.refreshCaptcha(mContext, codeType, callback).start();
	}

	/**
	 * Shortest sendCode form: only source, mobile and role reach the task, so this call supplies
	 * no codeType or exclusive.
	 */
	@Override
	public void sendCode(String source, String mobile, int role, AbstractRecordQueue callback) {
		SendCodeTask.sendCode(mContext, source, mobile, role, callback).start();
	}

	@Override
	public void sendCode(String source, String mobile,
						 int codeType, int role, AbstractRecordQueue callback) {
		// Uses the seven-argument SendCodeTask.sendCode overload (codeType, exclusive, role) with a
		// fixed -1 as exclusive. The same overload serves the next method, so changing its parameter
		// order affects both.
		SendCodeTask.sendCode(mContext, source, mobile, codeType, -1, role, callback).start();
	}

	/**
	 * Passes the caller's exclusive straight through; for example codeType 24, exclusive 1 and
	 * role 0 reach the task as (context, source, mobile, 24, 1, 0, callback).
	 */
	@Override
	public void sendCode(String source, String mobile, int codeType,
						 int exclusive, int role, AbstractRecordQueue callback) {
		SendCodeTask.sendCode(mContext, source, mobile, codeType, exclusive, role, callback).start();
	}

	/**
	 * From here on role comes before captchaSign and exclusive after millisec, unlike the two
	 * overloads above; values go to the task in this method's own order.
	 */
	@Override
	public void sendCode(String source, String mobile, int codeType,
						 int role, String captchaSign, int millisec,
						 int exclusive, AbstractRecordQueue callback) {
		SendCodeTask.sendCode(mContext, source, mobile, codeType,
				role, captchaSign, millisec, exclusive,
				callback).start();
	}

	/**
	 * Adds fingerPrint and captchaPic after exclusive; the next overload appends a Map after those
	 * and keeps the rest of the order.
	 */
	@Override
	public void sendCode(String source, String mobile, int codeType, int role, String captchaSign,
						 int millisec, int exclusive,
						 String fingerPrint, String captchaPic, AbstractRecordQueue callback) {
		SendCodeTask.sendCode(mContext, source, mobile, codeType, role, captchaSign, millisec, exclusive, fingerPrint, captchaPic, callback).start();
	}

	@Override
	public void sendCode(String source, String mobile, int codeType, int role, String captchaSign, int millisec, int exclusive,
						 String fingerPrint, String captchaPic, Map map, AbstractRecordQueue callback) {
		SendCodeTask.sendCode(mContext, source, mobile, codeType, role, captchaSign, millisec, exclusive,
				fingerPrint, captchaPic, map, callback).start();
	}

	/**
	 * Unlike the other sendCode forms this one has no source and starts with role, which reaches
	 * the task right after the Context.
	 */
	@Override
	public void sendCode(int role, String mobile, String click, int exclusive, int codeType, String name, String content, String extra, AbstractRecordQueue callback) {
		SendCodeTask.sendCode(mContext, role, mobile, click, exclusive, codeType, name, content, extra, callback).start();
	}

	/**
	 * Takes an email as well as a mobile, placed between mobile and role in the task call.
	 */
	@Override
	public void sendCode(String source, String mobile, String email, int role, AbstractRecordQueue callback) {
		SendCodeTask.sendCode(mContext, source, mobile, email, role, callback).start();
	}

	/**
	 * mutex and captcha follow mobile in that order.
	 */
	@Override
	public void resetPassword(String source, String mobile, String mutex,
							  String captcha, AbstractStreamQueue callback) {
		ResetPasswordTask.resetPassword(mContext, source, mobile, mutex, captcha, callback).start();
	}

	/**
	 * The two checkCode overloads reach different CheckCodeTask.checkCode factories: this one
	 * sends the entered content, the next sends a source and a Map instead.
	 */
	@Override
	public void checkCode(String mobile, String content, int role, CheckCodeCallback callback) {
		CheckCodeTask.checkCode(mContext, mobile, content, role, callback).start();
	}

	@Override
	public void checkCode(String source, String mobile, int role, Map map, CheckCodeCallback callback) {
		CheckCodeTask.checkCode(mContext, source, mobile, role, map, callback).start();
	}

	@Override
	public void ticketResetPassword(String ticket, String newpwd, TicketResetPasswordCallback callback) {
		TicketResetPasswordTask.resetPassword(mContext, ticket, newpwd, callback).start();
	}

	/**
	 * Reuses CheckCodeTask through checkEmailCode, adding a captcha after the Map.
	 */
	@Override
	public void emailCheckCode(String source, String mobile, int role, Map map, String captcha, CheckCodeCallback callback) {
		CheckCodeTask.checkEmailCode(mContext, source, mobile, role, map, captcha, callback).start();
	}

	/**
	 * Shares TicketResetPasswordTask with ticketResetPassword but uses resetEmailPassword, which
	 * takes email, code and a Map instead of a ticket.
	 */
	@Override
	public void emailTicketResetPassword(String email, String code, Map map, String newpassword, TicketResetPasswordCallback callback) {
		TicketResetPasswordTask.resetEmailPassword(mContext, email, code, map, newpassword, callback).start();
	}

	@Override
	public void emailSendCode(String source, String email, String address, int role, String prefer, Map map, String token,
							  EmailSendCodeCallback callback) {
		EmailSendCodeTask.emailSendCode(mContext, source, email, address, role, prefer, map, token, callback).start();
	}

	@Override
	public void emailRegisterVerify(String source, String email, int alarm, Map map, String code,
									EmailRegisterVerifyCallback callback) {
		EmailRegisterVerifyTask.emailRegisterVerify(mContext, source, email, alarm, map, code, callback).start();
	}

	/**
	 * Same task class and same arguments as emailRegisterVerify; only the factory method differs.
	 */
	@Override
	public void emailRegisterVerifyLogin(String source, String email, int alarm, Map map, String code,
										 EmailRegisterVerifyCallback callback) {
		EmailRegisterVerifyTask.emailRegisterVerifyLogin(mContext, source, email, alarm, map, code, callback).start();
	}

	@Override
	public void emailCheckRegister(String source, Map map, String email,
								   EmailCheckRegisterCallback callback) {
		EmailCheckRegisterTask.emailCheckRegister(mContext, source, map, email, callback).start();
	}

	@Override
	public void changePassword(String source, String mobile, String oldPwd, ChangePasswordCallback callback) {
		ChangePasswordTask.changePassword(mContext, source, mobile, oldPwd, callback).start();
	}

	/**
	 * All three changeMobileNum overloads call changeMobilenum; they differ only after code: a
	 * password with a Map here, a mutex alone next, then nothing.
	 */
	@Override
	public void changeMobileNum(String source, String newMobile, String code, String password, Map map, ChangeMobileNumCallback callback) {
		ChangeMobileNumTask.changeMobilenum(mContext, source, newMobile, code, password, map, callback).start();
	}

	@Override
	public void changeMobileNum(String source, String newMobile, String code, String mutex, ChangeMobileNumCallback callback) {
		ChangeMobileNumTask.changeMobilenum(mContext, source, newMobile, code, mutex, callback).start();
	}

	@Override
	public void changeMobileNum(String source, String newMobile, String code, ChangeMobileNumCallback callback) {
		ChangeMobileNumTask.changeMobilenum(mContext, source, newMobile, code, callback).start();
	}

	/**
	 * Delegates to the six-argument bindMobile with exclusive 0, so both overloads end in the same
	 * BindMobileTask.bindMobile call.
	 */
	@Override
	public void bindMobile(String source, String mobileNum, String content, String mutex,
						   BindMobileCallback callback) {
		bindMobile(source, mobileNum, content, mutex, 0, callback);
	}

	@Override
	public void bindMobile(String source, String mobileNum, String content, String mutex,
						   int exclusive, BindMobileCallback callback) {
		BindMobileTask.bindMobile(mContext, source, mobileNum, content, mutex, exclusive, callback).start();
	}

	/**
	 * Puts null as the fourth task argument, between mobile and content, and passes excLogin
	 * through unchanged.
	 */
	@Override
	public void bindMobileNoPassword(String requestid, String mobile, String content, int excLogin, BindMobileCallback callback) {
		BindMobileNoPasswordTask.bindMobileNoPass(mContext, requestid, mobile, null, content, excLogin, callback).start();
	}

	@Override
	public void unbindMobile(String requestId, AbstractSignalQueue callback) {
		UnbindMobileTask.unbindMobile(mContext, requestId, callback).start();
	}

	/**
	 * Leaves the first three userPasswordLogin arguments null and fills the last four with
	 * mobileNum, email, name and excLog in that order.
	 */
	@Override
	public void accountLogin(String mobileNum, String email, String name, int excLog, AbstractBufferQueue callback) {
		PasswordLoginTask.userPasswordLogin(mContext, null, null, null, mobileNum, email, name, excLog, callback).start();
	}

	/**
	 * The three login calls below each fill one identifier slot: mobile in the first, email in the
	 * second, user name in the third. The fourth stays null, the password goes fifth, mobileNum or
	 * countryCode sixth, and a fixed 0 last.
	 */
	@Override
	public void accountUserNameLogin(String userName, String password, String mobileNum, AbstractBufferQueue callback) {
		PasswordLoginTask.userPasswordLogin(mContext, null, null, userName, null, password, mobileNum, 0, callback).start();
	}

	@Override
	public void accountEmailLogin(String email, String password, String mobileNum, AbstractBufferQueue callback) {
		PasswordLoginTask.userPasswordLogin(mContext, null, email, null, null, password, mobileNum, 0, callback).start();
	}

	/**
	 * The country code sits in the sixth slot, where the user-name and email forms put mobileNum.
	 */
	@Override
	public void accountMobileLogin(String mobile, String password, String countryCode, AbstractBufferQueue callback) {
		PasswordLoginTask.userPasswordLogin(mContext, mobile, null, null, null, password, countryCode, 0, callback).start();
	}

	/**
	 * Only username and password reach the registration task, through its own callback type.
	 */
	@Override
	public void accountUserNameRegister(String username, String password, AbstractPacketQueue callback) {
		PasswordRegisterTask.userPasswordRegister(mContext, username, password, callback).start();
	}

	@Override
	public void logoutOthers(AbstractSimpleQueue<LogoutOthersResult> callback) {
		LogoutOthersTask.logoutOthers(mContext, callback).start();
	}

	@Override
	public void checkMobileUnusable(String param, String paramval, String source, int method, CheckMobileUnusableCallback callback) {
		CheckMobileUnusableTask.checkMobileUnusable(mContext, param, paramval, source, method, callback).start();
	}

	/**
	 * Fixes method to 1 and calls the same factory as the five-argument overload above.
	 */
	@Override
	public void checkMobileUnusable(String param, String paramval, String source, CheckMobileUnusableCallback callback) {
		CheckMobileUnusableTask.checkMobileUnusable(mContext, param, paramval, source, 1, callback).start();
	}

	@Override
	public void sendVoiceCode(String source, String mobile, int role, AbstractRecordQueue callback) {
		SendVoiceCodeTask.sendVoiceCode(mContext, source, mobile, role, callback).start();
	}

	/**
	 * Adds an int param after role; otherwise the same as the overload above.
	 */
	@Override
	public void sendVoiceCode(String source, String mobile, int role, int param, AbstractRecordQueue callback) {
		SendVoiceCodeTask.sendVoiceCode(mContext, source, mobile, role, param, callback).start();
	}

	@Override
	public void requestValidateSMSCode(String source, int role, boolean type, AbstractSessionQueue callback) {
		ValidateSmsCodeTask.validateCode(mContext, source, role, type, callback).start();
	}

	/**
	 * Adds exclusive and param after type, in that order, on top of the shorter overload's
	 * arguments.
	 */
	@Override
	public void requestValidateSMSCode(String source, int role, boolean type, int exclusive, String param, AbstractSessionQueue callback) {
		ValidateSmsCodeTask.validateCode(mContext, source, role, type,
				exclusive, param, callback).start();
	}

	@Override
	public void verifyDevice(AbstractCallbackQueue callback) {
		VerifyDeviceTask.verifyDevice(mContext, callback).start();
	}

	@Override
	public void setPassword(String source, String mobileNum, AbstractRequestQueue callback) {
		SetPasswordTask.setPassword(mContext, source, mobileNum, callback).start();
	}

	@Override
	public void mobilePassAuth(String source, String address, String paramval, MobilePassAuthCallback callback) {
		MobilePassAuthTask.passAuth(mContext, source, address, paramval, callback).start();
	}

	@Override
	public void mobileQuickAuth(String source, String address, String paramval, MobileQuickAuthCallback callback) {
		MobileQuickAuthTask.quickAuth(mContext, source, address, paramval, callback).start();
	}

	@Override
	public void mergeCheck(String source, int method, String paramval, MergeCheckCallback callback) {
		MergeCheckTask.mergeCheck(mContext, source, method, paramval, callback).start();
	}

	/**
	 * merge takes the same arguments as mergeCheck and differs only in the task class it starts.
	 */
	@Override
	public void merge(String source, int method, String paramval, MergeCallback callback) {
		MergeTask.merge(mContext, source, method, paramval, callback).start();
	}

	@Override
	public void mergeUserInfo(String ticket, String platformAccessToken, MergeUserInfoCallback callback) {
		MergeUserInfoTask.mergeUserInfo(mContext, ticket, platformAccessToken, callback).start();
	}

	/**
	 * The two bindLogin overloads reach different factories: this one passes a source and aid, the
	 * next passes a params Map and no source.
	 */
	@Override
	public void bindLogin(String source, String openId, String key, String aid, BindLoginCallback callback) {
		BindLoginTask.bindLogin(mContext, source, openId, key, aid, callback).start();
	}

	@Override
	public void bindLogin(String openId, String accessTokenSecret, String authCode, String appId, Map params, BindLoginCallback callback) {
		BindLoginTask.bindLogin(mContext, openId, accessTokenSecret, authCode, appId, params, callback).start();
	}

	@Override
	public void switchTicket(String ticket, SwitchTicketCallback callback) {
		SwitchTicketTask.switchTicket(mContext, ticket, callback).start();
	}

	@Override
	public void switchAuth(String ticket, SwitchAuthCallback callback) {
		SwitchAuthTask.switchAuth(mContext, ticket, callback).start();
	}

	/**
	 * TV and regular QR codes use separate tasks, GetTvQrCodeTask here and GetQrCodeTask in
	 * getQRCode, with the same argument shape.
	 */
	@Override
	public void getTvQRCode(String authSdkVersion, TvQrCodeCallback callback) {
		GetTvQrCodeTask.getTvQRCode(mContext, authSdkVersion, callback).start();
	}

	/**
	 * Same ticket-and-scene arguments as checkQRCodeStatus but a different task,
	 * CheckQrConnectTask.
	 */
	@Override
	public void checkQRConnect(String ticket, String scene, CheckQrConnectCallback callback) {
		CheckQrConnectTask.checkQRConnect(mContext, ticket, scene, callback).start();
	}

	@Override
	public void cancelPost(String code, String cancelMsg, String version, String reasonFilterId,
						   CancelPostCallback callback) {
		CancelPostTask.cancelPost(mContext, code, cancelMsg, version, reasonFilterId, callback).start();
	}

	/**
	 * reload is passed as given; the callback type is specific to this cancel step.
	 */
	@Override
	public void cancelDo(boolean reload, CancelDoCallback callback) {
		CancelDoTask.cancelDo(mContext, reload, callback).start();
	}

	@Override
	public void cancelIndex(CancelIndexCallback callback) {
		CancelIndexTask.cancelIndex(mContext, callback).start();
	}

	@Override
	public void checkEnv(int shareType, CheckEnvCallback callback) {
		CheckEnvTask.checkEnv(mContext, shareType, callback).start();
	}

	@Override
	public void checkPwd(String request_id, CheckPasswordCallback callback) {
		CheckPasswordTask.checkPwd(mContext, request_id, callback).start();
	}

	/**
	 * Same request_id as checkPwd, plus the new password between it and the callback.
	 */
	@Override
	public void updatePwd(String request_id, String password, UpdatePasswordCallback callback) {
		UpdatePasswordTask.updatePwd(mContext, request_id, password, callback).start();
	}

	@Override
	public void getAuthTicket(String ticket, String aid, AuthTicketCallback callback) {
		GetAuthTicketTask.getAuthTicket(mContext, ticket, aid, callback).start();
	}

	@Override
	public void loginByAuthTicket(String ticket, LoginByTicketCallback callback) {
		LoginByAuthTicketTask.loginByAuthTicket(mContext, ticket, callback).start();
	}

	/**
	 * api_ticket precedes auth_ticket; both are Strings, so swapping them compiles but sends each
	 * ticket in the other's slot.
	 */
	@Override
	public void quickAuthlogin(String api_ticket, String auth_ticket, LoginByTicketCallback callback) {
		QuickAuthLoginTask.quickAuthlogin(mContext, api_ticket, auth_ticket, callback).start();
	}

	/**
	 * Unlike oneForceBindLogin below, this passes a mobileCode and a params Map; both take
	 * request_id, code and exclusive.
	 */
	@Override
	public void oneBindMobile(String request_id, String mobileCode, String code, int exclusive, Map params, OneBindMobileCallback callback) {
		OneBindMobileTask.oneBindMobile(mContext, request_id, mobileCode, code, exclusive, params, callback).start();
	}

	@Override
	public void oneForceBindLogin(String request_id, String password_ta, String code, int exclusive, OneForceBindLoginCallback callback) {
		OneForceBindLoginTask.oneForceBindLogin(mContext, request_id, password_ta, code, exclusive, callback).start();
	}

	@Override
	public void getLoginDevices(LoginDevicesCallback callback) {
		GetLoginDevicesTask.getLoginDevices(mContext, callback).start();
	}

	@Override
	public void deleteDevice(String sessionKey, DeleteDeviceCallback callback) {
		DeleteDeviceTask.deleteDevice(mContext, sessionKey, callback).start();
	}

	@Override
	public void getAccountInfo(AccountInfoCallback callback) {
		GetAccountInfoTask.getAccountInfo(mContext, callback).start();
	}

	@Override
	public void getQRCode(String authSdkVersion, QrCodeCallback callback) {
		GetQrCodeTask.getQRCode(mContext, authSdkVersion, callback).start();
	}

	@Override
	public void checkQRCodeStatus(String ticket, String scene, CheckQrCodeStatusCallback callback) {
		CheckQrCodeStatusTask.checkQRCodeStatus(mContext, ticket, scene, callback).start();
	}

	/**
	 * Only the ticket reaches ScanQrCodeTask; authorizeQRCodeLogin below also sends scene and
	 * authSdkVersion to a separate task.
	 */
	@Override
	public void authorizeScanQRCode(String ticket, ScanQrCodeCallback callback) {
		ScanQrCodeTask.scanQRCode(mContext, ticket, callback).start();
	}

	@Override
	public void authorizeQRCodeLogin(String ticket, String scene, String authSdkVersion,
									 AuthorizeQrLoginCallback callback) {
		AuthorizeQrLoginTask.authorizeLogin(mContext, ticket, scene, authSdkVersion, callback).start();
	}

	@Override
	public void cancelCloseAccountWithToken(String recoverToken, CancelCloseAccountCallback callback) {
		CancelCloseAccountTask.cancelCloseAccountWithToken(mContext, recoverToken, callback).start();
	}

	@Override
	public void requestNewSessionWithSessionKey(String sessionId, String sessionKey, AbstractSimpleQueue callback) {

	}

    @Override
    public void getAvailableWays(int type, String sourceId, AvailableWaysCallback callback) {
        GetAvailableWaysTask.getAvailableWays(mContext, type, sourceId, callback).start();
    }

    /**
     * The three verify methods share one factory whose slots are user name, mobile, email,
     * password, mobileNum; each fills one identifier and leaves the other two null.
     */
    @Override
	public void verifyUserNamePassword(String username, String password, String mobileNum, VerifyAccountPasswordCallback callback) {
		VerifyAccountPasswordTask.verifyAccountPassword(mContext, username, null, null, password, mobileNum, callback).start();
	}

	@Override
	public void verifyMobilePassword(String mobile, String password, String mobileNum, VerifyAccountPasswordCallback callback) {
		VerifyAccountPasswordTask.verifyAccountPassword(mContext, null, mobile, null, password, mobileNum, callback).start();
	}

	@Override
	public void verifyEmailPassword(String email, String password, String mobileNum, VerifyAccountPasswordCallback callback) {
		VerifyAccountPasswordTask.verifyAccountPassword(mContext, null, null, email, password, mobileNum, callback).start();
	}

	/**
	 * A session id and session key pair is the only input besides the callback.
	 */
	@Override
	public void generateUserInfoTicket(String sessionId, String sessionKey, UserInfoTicketCallback callback) {
		GenerateUserInfoTicketTask.generateUserInfoTicket(mContext, sessionId, sessionKey, callback).start();
	}

	/**
	 * The ticket comes before authSdkVersion in the task call.
	 */
	@Override
	public void loginByTicketAfterRegister(String ticket, String authSdkVersion, LoginByTicketAfterRegisterCallback callback) {
		LoginByTicketAfterRegisterTask.loginByTicketAfterRegister(mContext, ticket, authSdkVersion, callback).start();
	}

}
