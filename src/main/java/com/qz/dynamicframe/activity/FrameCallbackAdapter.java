/*
 * Ends the page's pull-to-refresh as success when a reloaded source delivers data, and as failure
 * when it reports an error.
 */
package com.qz.dynamicframe.activity;

import com.qz.dynamicframe.frame.ResultCallback;
import com.qz.dynamicframe.view.pullrefresh.PullToRefreshLayout;

/**
 * Ends the page's pull-to-refresh when a data source has reloaded.
 */
class FrameCallbackAdapter implements ResultCallback
{

	final PageFragment fragment;

	FrameCallbackAdapter(PageFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Messages are ignored; they neither end nor change the refresh.
	 */
	@Override
	public void onMessage(String msg)
	{
	}

	@Override
	public <T> void onData(T data)
	{
		this.fragment.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public <E> void onError(E error)
	{
		this.fragment.refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
	}
}
