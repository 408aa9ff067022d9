/*
 * Base for screens that show a custom action bar above their own content. onCreate puts the
 * subclass layout from getContentLayoutId into a shared root layout, colours the bar, and only
 * then runs the parent's onCreate. onResume sets up the bar's image view as a back button
 * according to hasBackButton and getBackClickListener. The remaining methods pass title, action
 * text and progress changes through to the bar.
 */
package talvifen.toyota.ui.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.helper.GlobalSettingHelper;
import talvifen.toyota.ui.view.ActionBar;

import com.calrato.ljssp.R;

public abstract class BaseActionBarActivity extends BaseActivity
{
	/**获取标题头*/
	public ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout root = (LinearLayout) inflater
				.inflate(R.layout.base_layout, null);
		// 加载内容
		if (getContentLayoutId() != 0)
		{
			// A layout id of 0 skips this block, leaving only the bar in the root.
			View view = inflater.inflate(getContentLayoutId(), null);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			root.addView(view);
		}
		
		setContentView(root);
		
		// 加载titleBar
		actionBar = ((ActionBar) root.findViewById(R.id.base_actionbar));
		// The resource colour is handed to GlobalSettingHelper.getNavigationColor, and the colour
		// it returns is applied to the bar.
		int color = GlobalSettingHelper.getNavigationColor(getResources().getColor(R.color.main_tab_text_selected));
		actionBar.setBarColor(color);
		// The parent's onCreate runs after setContentView, so a subclass that calls super first
		// finds both its content views and actionBar already in place.
		super.onCreate(savedInstanceState);
	}

	/**
	 * 如果子Activity开启其他Activity，注册了OnClickListener，
	 * 必须在onResume中重写添加OnClickListener，不要写在onCreat中
	 **/
	@Override
	protected void onResume()
	{
		// Runs on every resume, so the back listener is set again each time the activity returns
		// to the front.
		setupBackButton();
		super.onResume();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 设置返回事件相应方式
	 */
	private void setupBackButton()
	{
		if (hasBackButton())
		{
			// A listener supplied by a subclass takes precedence; without one, the button just
			// finishes the activity.
			if (getBackClickListener() != null)
			{
				actionBar.getImageView().setOnClickListener(getBackClickListener());
			} else
			{
				actionBar.getImageView().setOnClickListener(new FinishClickListener(
						BaseActionBarActivity.this));
			}
		} else
		{
			actionBar.hideImageView();
		}
	}

	protected View.OnClickListener getBackClickListener()
	{
		return null;
	}

	protected TextView getTitleView()
	{
		return actionBar.getTitleView();
	}


	protected TextView getActionText(String text)
	{
		return actionBar.addActionText(text);
	}


	protected ImageView getRightImageView()
	{
		return actionBar.getImageView();
	}

	protected void clearActionBar()
	{
		actionBar.hideAll();//全部隐藏
	}
	/**
	 * 显示ActionBar的加载进度
	 */
	public void showActionBar()
	{
		actionBar.setProgressVisibility(View.VISIBLE);//显示
	}

	/**
	 * 隐藏ActionBar的加载进度
	 */
	public void hideActionBar()
	{
		actionBar.setProgressVisibility(View.GONE);//隐藏，不占据空间
	}

	/**
	 * 设置ActionBar标题
	 * @param title 标题
	 */
	public void setActionBarTitle(String title)
	{
		actionBar.setTitle(title);//设置标题文字
	}

	/**
	 * 根据id获取文本按钮
	 * @param id 文本按钮的id
	 * return ActionTextView，TextView派生类
	 */
	protected TextView getActionTextView(int id)
	{
		return actionBar.createActionTextView(id);
	}
	
	/**
	 * 是否有返回键
	 * @return hasBack 是否有返回按钮
	 */
	public abstract boolean hasBackButton();

	public abstract int getContentLayoutId();
}
