/*
 * Converts between three forms of a login channel: PlatformType constants, numeric user types (5
 * Google, 6 Facebook, 7 Twitter, 8 Line, 9 Kakao, 10 Vk, with 1 as the fallback) and display
 * resources. LoginLogger uses the type-to-platform and type-to-name lookups to label events.
 * getLoginTypes turns a list of channel names into login buttons, keeping only channels whose id
 * in LoginConfig.config is set. Each lookup sends unknown input to the guest or visitor case
 * instead of failing.
 */
package com.melbevia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import game_sdk.packers.rocket_sdk.R;

import java.util.ArrayList;
import java.util.List;

public class LoginPlatformUtils {


	/** 由PlatformType获取userType*/
	public static int getUserType(PlatformType platformType) {
		int userType;
		// Any constant not listed maps to 1, the same type the other lookups treat as guest.
		// Switching on a null enum throws NullPointerException.
		switch (platformType) {
			case Line:
				userType = 8;
				break;
			case Facebook:
				userType = 6;
				break;
			case Google:
				userType = 5;
				break;
			case Twitter:
				userType = 7;
				break;
			case Kakao:
				userType = 9;
				break;
			case Vk:
				userType = 10;
				break;
			default:
				userType = 1;
				break;
		}
		return userType;
	}


	/** 由userType获取图标*/
	public static Drawable getIconByUserType(Context context, int userType){
		Drawable drawable;
		// Types 1 and any unlisted value both load icon_visitor, so unknown types never return
		// null here.
		switch (userType){
			case 1:
				drawable = context.getResources().getDrawable(R.drawable.icon_visitor);
				break;
			case 5:
				drawable = context.getResources().getDrawable(R.drawable.icon_google);
				break;
			case 6:
				drawable = context.getResources().getDrawable(R.drawable.icon_facebook);
				break;
			case 7:
				drawable = context.getResources().getDrawable(R.drawable.icon_twitter);
				break;
			case 8:
				drawable = context.getResources().getDrawable(R.drawable.icon_line);
				break;
			case 9:
				drawable = context.getResources().getDrawable(R.drawable.icon_kakao);
				break;
			case 10:
				drawable = context.getResources().getDrawable(R.drawable.icon_vk);
				break;
			default:
				drawable = context.getResources().getDrawable(R.drawable.icon_visitor);
				break;
		}
		return drawable;
	}

	public static Drawable getIconByUserType(Context context, int userType, boolean needBorder){
		return getIconByUserType(context, userType);
	}

	/** 由userType获取PlatformType*/
	public static PlatformType getPlatformByUserType(int userType) {
		PlatformType type;
		// Both 1 and unknown types return null. LoginLogger relies on this null to choose "guest".
		switch (userType){
			case 5:
				type = PlatformType.Google;
				break;
			case 6:
				type = PlatformType.Facebook;
				break;
			case 7:
				type = PlatformType.Twitter;
				break;
			case 9:
				type = PlatformType.Kakao;
				break;
			case 8:
				type = PlatformType.Line;
				break;
			case 10:
				type = PlatformType.Vk;
				break;
			default:
				type = null;
				break;
		}
		return type;
	}

	/** 由userType获取渠道名*/
	public static String getPlatformNameByUserType(int userType) {
		String description;
		// Having default first does not change matching; any unlisted type, including 1, still
		// yields "guest".
		switch (userType) {
			default:
				description = "guest";
				break;
			case 5:
				description = PlatformType.Google.getPlatformName();
				break;
			case 7:
				description = PlatformType.Twitter.getPlatformName();
				break;
			case 6:
				description = PlatformType.Facebook.getPlatformName();
				break;
			case 9:
				description = PlatformType.Kakao.getPlatformName();
				break;
			case 10:
				description = PlatformType.Vk.getPlatformName();
				break;
			case 8:
				description = PlatformType.Line.getPlatformName();
				break;
		}
		return description;
	}

	/**
	 * 由登录列表，获取登录方式列表
	 */
	public static ArrayList<LoginPlatformButton> getLoginTypes(List<String> loginTypeList) {
		ArrayList<LoginPlatformButton> outLoginTypeList = new ArrayList<>();
		// With a null or empty list, the result is Facebook, Gmail, Line in that order, and
		// LoginConfig ids are not checked.
		if (loginTypeList == null || loginTypeList.size() == 0) {
			// 列表为空时使用默认登录方式
			outLoginTypeList.add(LoginPlatformButton.Facebook);
			outLoginTypeList.add(LoginPlatformButton.Gmail);
			outLoginTypeList.add(LoginPlatformButton.Line);
			return outLoginTypeList;
		}
		// Output order follows the input, and names must match exactly in lowercase. An entry is
		// kept only if its LoginConfig id is non-empty; unknown names are dropped and repeated
		// names give repeated buttons. For example, ["google","vk"] with an empty vkPlatFormId
		// gives [Gmail]. A non-empty list that filters down to nothing returns an empty list, not
		// the defaults.
		for (int i = 0; i < loginTypeList.size(); i++) {
			String platformName = loginTypeList.get(i);
			if ("google".equals(platformName) && !TextUtils.isEmpty(LoginConfig.config.googlePlatFormId)) {
				outLoginTypeList.add(LoginPlatformButton.Gmail);
			} else if ("line".equals(platformName) && !TextUtils.isEmpty(LoginConfig.config.linePlatFormId)) {
				outLoginTypeList.add(LoginPlatformButton.Line);
			} else if ("facebook".equals(platformName) && !TextUtils.isEmpty(LoginConfig.config.facebookPlatFormId)) {
				outLoginTypeList.add(LoginPlatformButton.Facebook);
			} else if ("twitter".equals(platformName) && !TextUtils.isEmpty(LoginConfig.config.twitterPlatFormId)) {
				outLoginTypeList.add(LoginPlatformButton.Twitter);
			} else if ("kakaotalk".equals(platformName) && !TextUtils.isEmpty(LoginConfig.config.kakaoTalkPlatFormId)) {
				outLoginTypeList.add(LoginPlatformButton.Kakao);
			} else if ("vk".equals(platformName) && !TextUtils.isEmpty(LoginConfig.config.vkPlatFormId)) {
				outLoginTypeList.add(LoginPlatformButton.VK);
			}

		}
		return outLoginTypeList;
	}
}
