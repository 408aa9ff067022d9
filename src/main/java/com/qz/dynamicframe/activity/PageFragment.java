/*
 * Renders one tab's page: an action bar plus a vertical stack of views built from the navigation's
 * page layouts, inside a pull-to-refresh container. newInstance stores the navigation and global
 * setting as serializable arguments, and onCreate reads them back. onCreateView finds the views,
 * and onActivityCreated then applies colors, title and layouts, in that order. Views made by the
 * layout factories can register data sources in pageViews, and a pull to refresh notifies the host
 * activity and asks each source to reload.
 */
package com.qz.dynamicframe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import talvifen.core.entity.response.GlobalSetting;
import talvifen.core.entity.response.Navigation;
import talvifen.core.entity.response.PageLayout;
import talvifen.core.util.ColorUtils;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.PageViewFactory;
import com.qz.dynamicframe.factory.ViewFactory;
import talvifen.toyota.ui.view.ActionBar;
import com.qz.dynamicframe.view.pullrefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener
{
	private LinearLayout contentLayout;
	PullToRefreshLayout refreshLayout;
	private Navigation navigation;
	private GlobalSetting globalSetting;
	public ActionBar actionBar;
	private View refreshView;

	/**
	 * Receives the data sources that the page view factories register during addPageLayouts; each
	 * entry is reloaded on refresh.
	 */
	private List<FrameDataSource> pageViews = new ArrayList<FrameDataSource>();

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 * 
	 * @return A new instance of fragment PageFragment.
	 */
	public static PageFragment newInstance(Navigation navigation, GlobalSetting globalSetting)
	{
		// Either argument may be null; MainActivity passes a null navigation for a tab without a
		// page, and that tab then gets no title and no layouts.
		PageFragment fragment = new PageFragment();
		Bundle args = new Bundle();
		args.putSerializable("param1", navigation);
		args.putSerializable("param2", globalSetting);
		fragment.setArguments(args);
		return fragment;
	}

	public PageFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null)
		{
			this.navigation = (Navigation) this.getArguments().getSerializable("param1");
			this.globalSetting = (GlobalSetting) this.getArguments().getSerializable("param2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_page, container, false);
		this.actionBar = (ActionBar) view.findViewById(R.id.base_actionbar);
		this.contentLayout = (LinearLayout) view.findViewById(R.id.content);
		this.refreshView = view.findViewById(R.id.main_home_refresh_view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Setup needs the views found in onCreateView, which has already run by the time this
		// callback fires.
		this.setupViews();
		this.loadData();
	}

	private void setupViews()
	{
		this.refreshLayout = (PullToRefreshLayout) this.getView().findViewById(R.id.main_home_refresh_view);
		this.refreshLayout.setOnRefreshListener(this);

		// global settings
		if (this.globalSetting != null)
		{
			// Each color is applied only when its string is non-empty; the navigation color tints
			// the action bar, and the global color sets the refresh view background.
			if (this.globalSetting.getNavigationColor() != null && this.globalSetting.getNavigationColor().length() > 0)
			{
				int color = ColorUtils.parseColor(this.globalSetting.getNavigationColor());
				this.actionBar.setBarColor(color);
			}
			if (this.globalSetting.getGlobalColor() != null && this.globalSetting.getGlobalColor().length() > 0)
			{
				int color = ColorUtils.parseColor(this.globalSetting.getGlobalColor());
				this.refreshView.setBackgroundColor(color);
			}
		}

		// actionbar
		if (this.navigation != null)
		{
			this.actionBar.setTitle(this.navigation.getTitle());

			// add layouts
			this.addPageLayouts(this.navigation.getPageLayouts());
		}
	}

	private void loadData()
	{
	}

	public interface InteractionListener
	{
		void onInteraction(String interaction);
	}

	private InteractionListener listener;

	public void dispatchInteraction(String action)
	{
		if (this.listener != null)
		{
			this.listener.onInteraction(action);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// The host must implement InteractionListener; any other activity makes attach fail
			// with a ClassCastException.
			this.listener = (InteractionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cleared so that interactions dispatched after detaching are dropped.
		this.listener = null;
	}

	@Override
	public void onRefresh(PullToRefreshLayout layout)
	{
		// action
		this.dispatchInteraction("onRefresh");

		// load data
		if (this.pageViews.size() == 0)
		{
			// With no data sources, the refresh is finished at once, because no source would
			// report completion.
			this.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
		}
		for (FrameDataSource pageView : this.pageViews)
		{
			// Each source gets its own callback adapter bound to this fragment.
			pageView.load(new FrameCallbackAdapter(this));
		}
	}

	private void addPageLayouts(List<PageLayout> pageLayouts)
	{
		// Old data sources are cleared before the factories register new ones.
		this.pageViews.clear();
		for (PageLayout layout : pageLayouts)
		{
			// The layout type becomes a string key, so type 3 becomes "3"; a type with no factory,
			// or a factory that returns no view, is skipped.
			PageViewFactory layoutView = ViewFactory.createLayout("" + layout.getType());
			if (layoutView != null)
			{
				View view = layoutView.createView(this.getActivity(), layout, this.pageViews);
				if (view != null)
				{
					// Views stack in layout order at full width and their own height.
					this.contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}
}
