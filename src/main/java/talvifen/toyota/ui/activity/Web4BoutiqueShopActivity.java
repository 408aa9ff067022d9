/*
 * Shows a boutique-shop web page whose address comes from a server response, with the signed-in
 * user's details appended as query parameters. onCreate registers the JavaScript bridge and
 * requests the refueling-treasure record for the first logged-in terminal. onSuccess then stores
 * the returned URL and fills the profile and info fields from the personal-profile and my-info
 * responses. A my-info response, whether it succeeds or fails, and a pull-to-refresh both call
 * initChromeClient, which loads the page only once a profile is held.
 */
package talvifen.toyota.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyInfoData;
import talvifen.core.entity.been.MyPersonalProfileData;
import talvifen.core.entity.been.RefuelingTreasureData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseWebViewActivity;
import talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout;
import talvifen.toyota.util.NetworkUtils;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.web.WebInterfaceHelper;

import com.calrato.ljssp.R;

public class Web4BoutiqueShopActivity extends BaseWebViewActivity {

	private MyPersonalProfileData profile;
	private MyInfoData info;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.item_txt17));
		showActionBar();

		addJsInterface(new WebInterfaceHelper(this));

		// The terminal id of the first entry in CoreConfig.listUserLoginData is the id sent here
		// and later appended as userId, so that list must be non-empty when this activity starts.
		Impl.RefuelingTreasureBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(),
				OfflineStatus.companyCode, "3");
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	public boolean hasBackButton() {
		return false;
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {

		hideActionBar();

		// Each case stores one piece of state that initChromeClient later reads, so url and
		// profile must be set before the my-info case runs, or no page is loaded.
		switch (response.impl) {
		case MyInfoBeen:
			info = MyInfoFragment.extractMyInfo(response);

			initChromeClient();
			break;
		case MyPersonalProfileBeen:
			if (response == null || response.data == null) {
				// response或response.data为null
				return;
			}
			profile = (MyPersonalProfileData) response.data.getData().get(0);

			info = (MyInfoData) Impl.MyInfoBeen.requestData(this);

			break;
		case RefuelingTreasureBeen:
			if (response.data != null) {
				url = ((RefuelingTreasureData) response.data.getData().get(0)).getURL();
				profile = (MyPersonalProfileData) Impl.MyPersonalProfileBeen.requestData(this);
			}
			break;
		default:
			break;
		}
	}

	private void initChromeClient() {
		// Without a profile no page is loaded, though the action bar is still hidden below.
		if (profile != null) {
			String userId = CoreConfig.listUserLoginData.get(0).getTerminalid();
			String userName = profile.getUserName();
			// The nickname falls back to the user name and is replaced by the alias only when the
			// alias is non-empty.
			String nickName = userName;
			if (!StringUtils.isEmpty(profile.getAlias())) {
				nickName = profile.getAlias();
			}
			String telephone = profile.getMobile();
			shareUserInfo(userId, nickName, userName, 1, telephone, info != null ? info.getUrl() : "", url);
		}

		hideActionBar();
	}

	/**
	 * 拼接用户信息到URL并加载
	 */
	private void shareUserInfo(String userId, String nickName, String name, int id, String username,
			String headimgurl, String url) {
		// Parameters are joined with '&', so the base URL is expected to carry a query already.
		// Name, nickname and avatar are percent-encoded, so a name 'A B' becomes 'A%20B', while
		// the user id and the value passed as username go in unencoded. The avatar is an empty
		// string when no info was held.
		loadUrl(url + "&userId=" + userId + "&userName=" + Uri.encode(name) + "&nickName=" + Uri.encode(nickName)
				+ "&telephone=" + username + "&avatar=" + Uri.encode(headimgurl));
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		hideActionBar();

		switch (response.impl) {
		case MyInfoBeen:
			initChromeClient();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The page reloads only when a network is available, but the refresh indicator is always
		// finished as succeeded.
		if (NetworkUtils.isNetworkAvailable(this)) {
			initChromeClient();
		}
		getRefreshLayout().finishRefresh(PullToRefreshLayout.SUCCEED);
	}

}
