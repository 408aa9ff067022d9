package talvifen.toyota.ui.activity;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.HomeDataRefreshData;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout;

/**
 * 首页数据的刷新回调
 */
class HomeDataCallback implements ResponseCallback {

	final HomeFragment	fragment;

	HomeDataCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Response<BestBeen> resp) {
		// Only the first data element is read, and it is cast to HomeDataRefreshData. An empty list
		// keeps the values shown.
		if (resp.data.getData().isEmpty()) {
			fragment.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
			return;
		}
		HomeDataRefreshData homeData = (HomeDataRefreshData) resp.data.getData().get(0);
		fragment.electronicVolumeText.setText(String.valueOf(homeData.getElectronic()));
		// A coupon count of zero shows "-". Otherwise the count and the total are shown, so a
		// count of 3 and a total of 150 give "3张共150元".
		fragment.cashCouponText.setText(homeData.getCashcoupon() == 0 ? "-" : homeData.getCashcoupon() + "张共"
				+ homeData.getCashcouponTotalAmount() + "元");
		fragment.integralText.setText(String.valueOf(homeData.getIntegral()));
		fragment.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onFailed(Response<BestBeen> resp) {
		// Ends the refresh as FAIL, while success passes SUCCEED.
		fragment.refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
	}
}
