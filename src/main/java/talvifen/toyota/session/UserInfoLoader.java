/*
 * Fills placeholders such as #token# in a url template with session and profile values, then hands
 * the result to a ReplaceCallback. load marks which placeholders need a profile request and starts
 * one request per pending profile type, with this object as the callback. replaceAndNotify runs
 * after load and after each response, but substitutes and notifies only once no key is pending.
 * Success and failure both clear the pending flags of their profile type, so the url is still
 * delivered when a request fails.
 */
package talvifen.toyota.session;

import android.content.Context;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyInfoData;
import talvifen.core.entity.been.MyPersonalProfileData;
import talvifen.core.entity.been.UserLoginData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.user.GetBaseUserInformation_Uc;
import talvifen.core.entity.user.LoginData;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.MyInfoFragment;
import talvifen.toyota.util.LicenseCheck;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.StringUtils;

public class UserInfoLoader implements ResponseCallback {

	private String url;
	private ReplaceCallback replaceCallback;
	
	/**
	 * Read once when the loader is built; later login changes are not seen by this instance.
	 */
	private final UserLoginData userLoginData 
			= (UserLoginData) Impl.UserLoginBeen.getData();
	private final LoginData loginData 
			= (LoginData) Impl.Login_Uc.getData();
	
	private MyInfoData myInfo;
	
	private MyPersonalProfileData personalProfile;
	
	private GetBaseUserInformation_Uc baseUserInfo;
	
	enum ProfileType {
		MyPersonalProfile,
		MyInfo;
	}
	
	enum ReplaceKey {
		/**
		 * Keys with no required page are never marked matched; they are filled from session data
		 * without a request.
		 */
		terminalId("#terminalId#", null),
		token("#token#", null),
		userId("#userId#", null),
		companyCode("#companyCode#", null),
		mobile("#mobile#", ProfileType.MyPersonalProfile),
		userName("#userName#", ProfileType.MyPersonalProfile),
		nickName("#nickName#", ProfileType.MyPersonalProfile),
		avatar("#avatar#", ProfileType.MyInfo);

		String placeholder;
		ProfileType requiredPage;
		/**
		 * Enum constants are shared, so these flags are static state common to every
		 * UserInfoLoader instance.
		 */
		boolean matched; // 是否进行替换
		
		private ReplaceKey(String placeholder, ProfileType requiredPage) {
			this.placeholder = placeholder;
			this.requiredPage = requiredPage;
		}
		static void markMatches(String url) {
			for (ReplaceKey key : ReplaceKey.values()) {
				// Example: for "a?t=#token#&m=#mobile#" mobile becomes matched, while token stays
				// false because its requiredPage is null; keys absent from the url are reset to
				// false.
				key.matched = url.contains(key.placeholder) && key.requiredPage != null;
			}
		}
		static void clearFor(ProfileType profileType) {
			for (ReplaceKey key : ReplaceKey.values()) {
				if (key.requiredPage == profileType) {
					key.matched = false;
				}
			}
		}
		static boolean isPending(ProfileType profileType) {
			for (ReplaceKey key : ReplaceKey.values()) {
				if (key.matched && key.requiredPage == profileType) {
					return true;
				}
			}
			return false;
		}
		static boolean anyPending() {
			for (ReplaceKey key : ReplaceKey.values()) {
				if (key.matched) {
					return true;
				}
			}
			return false;
		}
	}
	
	public void load(Context context, String url, ReplaceCallback local) {
		this.url = url;
		this.replaceCallback = local;
		if (!StringUtils.isEmpty(url)) {
			ReplaceKey.markMatches(url);
			
			if (ReplaceKey.isPending(ProfileType.MyPersonalProfile)) {
				// The returned object is kept; if the request succeeds, onSuccess replaces it with
				// the response data.
				baseUserInfo = Impl.GetBaseUserInformation_Uc.<GetBaseUserInformation_Uc>requestBeen(this, 
						CoreConfig.login.getUid(), CoreConfig.login.getToken(), "", LicenseCheck.keyVersion, LicenseCheck.getVerifiedKey(context));
			}
			if (ReplaceKey.isPending(ProfileType.MyInfo)) {
				myInfo = Impl.MyInfoBeen.<MyInfoData> requestData(this);
			}
		
			// When nothing was requested this delivers the url at once; otherwise it returns
			// without notifying and the callbacks call it again.
			replaceAndNotify(url);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void replaceAndNotify(String url) {
		// Substitution waits until every requested profile has answered, so onReplace is reached
		// from the last response.
		if (!ReplaceKey.anyPending()) {
			
			if (loginData != null) {
				url = url.replace(ReplaceKey.terminalId.placeholder, loginData.getTerminalid())
						.replace(ReplaceKey.userId.placeholder, CoreConfig.login.getUid());
			}
			url = url.replace(ReplaceKey.companyCode.placeholder, OfflineStatus.companyCode);
			
			if (CoreConfig.login != null) {
				url = url.replace(ReplaceKey.token.placeholder, CoreConfig.login.getToken());
			}
			// Each value is null-checked; a missing one leaves its placeholder in the url.
			if (baseUserInfo != null) {
				
				if (baseUserInfo.getMobile() != null) {
					url = url.replace(ReplaceKey.mobile.placeholder, baseUserInfo.getMobile());
				}
				if (baseUserInfo.getUserName() != null) {
					url = url.replace(ReplaceKey.userName.placeholder, baseUserInfo.getUserName());
				}
				if (baseUserInfo.getNickname() != null) {
					url = url.replace(ReplaceKey.nickName.placeholder, baseUserInfo.getNickname());
				}
			}
			if (myInfo != null) {
				url = url.replace(ReplaceKey.avatar.placeholder, myInfo.getUrl());
			}
			// Without a callback the filled-in url is discarded.
			if (replaceCallback != null) {
				// log the template only, the filled-in url carries the token and user data
				Logger.debug("replaceUrlAndStartWebView", this.url);
				replaceCallback.onReplace(url);
			}
		}
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
		// response.impl tells which request answered; that page's flags are cleared first so it
		// cannot stay pending.
		switch (response.impl) {
		case MyInfoBeen:
			ReplaceKey.clearFor(ProfileType.MyInfo); // clear为要替换的标志修改;
			myInfo = MyInfoFragment.extractMyInfo(response);
			replaceAndNotify(url);
			break;
		case MyPersonalProfileBeen:
			ReplaceKey.clearFor(ProfileType.MyPersonalProfile);
			// With no data the flags are still cleared, but this call makes no notification.
			if (response != null && response.data != null) {
				personalProfile = (MyPersonalProfileData) response.data.getData().get(0);
				replaceAndNotify(url);
			}
			break;
		case GetBaseUserInformation_Uc:
			ReplaceKey.clearFor(ProfileType.MyPersonalProfile);
			if (response != null) {
				baseUserInfo = (GetBaseUserInformation_Uc) response.data;
				replaceAndNotify(url);
			}
			break;
		}
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		// A failed request still clears its page's flags and retries substitution, so the url
		// arrives with that page's placeholders unfilled.
		switch (response.impl) {
		case MyInfoBeen:
			ReplaceKey.clearFor(ProfileType.MyInfo);
			replaceAndNotify(url);
			break;
		case MyPersonalProfileBeen:
			ReplaceKey.clearFor(ProfileType.MyPersonalProfile);
			replaceAndNotify(url);
			break;
		case GetBaseUserInformation_Uc:
			ReplaceKey.clearFor(ProfileType.MyPersonalProfile);
			replaceAndNotify(url);
			break;
		}
	}
	
	/**
	 * Receives the url after every placeholder that could be filled has been replaced.
	 */
	public interface ReplaceCallback {

		void onReplace(String url);
	}
}
