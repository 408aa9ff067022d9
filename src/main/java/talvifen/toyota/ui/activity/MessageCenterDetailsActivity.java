/*
 * Shows one message-center entry, either as a title, time and body text block or, when a web link
 * is supplied, as a page in a WebView. onCreate binds the views in getHandler and then runs
 * initData. initData reads the index, state and link from the intent and queries the message list
 * for the logged-in terminal or the default app code. It then marks the indexed message read and
 * fills the text views. The delete control removes the same indexed message and closes the screen,
 * and page statistics start in onResume and stop in onPause.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.Constants;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.MessageCenterMode;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.data.MessageCenterHelper;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.util.NetworkUtils;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.TimeFormatUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 消息中心详情
 */
public class MessageCenterDetailsActivity extends BaseActionBarActivity implements View.OnClickListener  {

	private ImageView deleteImageView;//删除按钮
	private TextView titleView;//标题
	private TextView dataView;//发布时间
	private TextView contentView;//内容
	private ArrayList<MessageCenterMode> messages;//消息数据列表池
	private int messageIndex;//消息数据列表索引
	private int messageState;//查询消息所用的状态
	private LinearLayout  mcdetailsView; //消息详情布局
	private WebView webView;//活动页面
	private String webUrl;//web网页地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的标题栏
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.message_center_details_title_txt));
		hideActionBar();
		// Any exception from view lookup or data loading is only printed, and the screen stays
		// with whatever was already filled in.
		try {
			getHandler();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getContentLayoutId() {
		return R.layout.message_center_details_layout;
	}
	@Override
	public boolean hasBackButton() {
		return true;
	}
	/**
	 * 1.初始化控件
	 */
	private void getHandler () {
		deleteImageView = (ImageView) findViewById(R.id.action_bar_delete_image);
		titleView = (TextView) findViewById(R.id.message_center_details_title);
		dataView = (TextView) findViewById(R.id.message_center_details_data);
		contentView = (TextView) findViewById(R.id.message_center_details_content);
		mcdetailsView = (LinearLayout) findViewById(R.id.message_center_details_linear);
		webView = (WebView) findViewById(R.id.message_center_webview);
		deleteImageView.setOnClickListener(this);
	}
	
	/**
	 * 2.初始化数据
	 */
	private void initData() {
		// The index is applied to the list queried below with messageState, so it points at the
		// right message only if the caller built its list from the same query and state. Missing
		// extras give 0 for both values.
		messageIndex = this.getIntent().getIntExtra("MessageCenterIntent", 0);// 获取数据索引值
		messageState = this.getIntent().getIntExtra("state", 0); // 获取查询消息所用的状态
		webUrl = this.getIntent().getStringExtra("WebView"); // 获取外部链接地址
		
		// An empty link shows the text layout, and any other value hides it and loads the page.
		// Either way the message is still queried and marked read below.
		if (StringUtils.isEmpty(webUrl)) {
			 mcdetailsView.setVisibility(View.VISIBLE);
			 webView.setVisibility(View.GONE);
		}else {
			 mcdetailsView.setVisibility(View.GONE);
			 webView.setVisibility(View.VISIBLE);
			this.loadWebPage(webView,webUrl); 
		}
		
		// When field 2 equals "1", the first login record's terminal ID is the key; any other
		// value uses the default app code. Both the lookup and the read mark use that key.
		if ("1".equals(PushIdHelper.getPushField(2))) {// 判断是登录还是未登录
			// 如果是登录获取查询出登录用户数据库所有消息
			messages = MessageCenterHelper.queryMessages(CoreConfig.listUserLoginData.get(0).getTerminalid(), messageState);
			if (messages==null) {
				return;
			}
			// An index past the end returns without marking or filling anything. For example,
			// index 3 in a three-item list returns here.
			if (messageIndex < messages.size()) {
				// 根据消息ID将消息状态标记为已读
				MessageCenterHelper.markReadById(CoreConfig.listUserLoginData.get(0).getTerminalid(),messages.get(messageIndex).getMessageID(), "2");
			}else{
				return;
			}
		}else{
			// 查询出默认用户数据库所有消息
			messages = MessageCenterHelper.queryMessages(OfflineStatus.appCode,messageState);
			if (messages==null) {
				return;
			}
			if (messageIndex < messages.size()) {
				// 根据消息ID将消息状态标记为已读
				MessageCenterHelper.markReadById(OfflineStatus.appCode, messages.get(messageIndex).getMessageID(), "2");
			}else{
				return;
			}
		}
		
		// Reached only when the list exists and the index is within it.
		titleView.setText(messages.get(messageIndex).getTitle());// 根据索引获取数据列表的数据填值
		// 格式化消息创建时间
		dataView.setText(TimeFormatUtil.formatTimestamp(Constants.DateFormats.dateTime,messages.get(messageIndex).getCreateTime()));
		contentView.setText(messages.get(messageIndex).getContent());

	}
	
	/**
	 * 加载web页详情
	 * @param view
	 * @param url
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void loadWebPage(WebView view, String url) {
		// JavaScript is turned on for the page, and the cache mode chosen next depends on the
		// network check.
		view.getSettings().setJavaScriptEnabled(true);// 支持界面的Js功能
		view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先加载页面
		if (NetworkUtils.isNetworkAvailable(MessageCenterDetailsActivity.this)) {// 判断网络是否连接
			view.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
		} else {// 离线模式
			// When the network check fails, cached resources are used if present, even if expired,
			// and the network only otherwise.
			view.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		view.loadUrl(url);
		view.setWebViewClient(new DetailsWebViewClient(this));
		
	}
	
	/**
	 * 4.点击事件处理
	 */
	@Override
	public void onClick(View v) {
		if (deleteImageView == v) {// 删除按钮
			// Deletion goes by message ID alone. With no list or an out-of-range index nothing is
			// deleted, and the screen closes either way.
			if (messages != null && messageIndex < messages.size()) {
				MessageCenterHelper.deleteById(messages.get(messageIndex).getMessageID());// 根据数据ID删除消息
			}
			this.finish();// 返回消息中心
		 } 
	}
	
	 
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 开启友盟页面统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 关闭友盟页面统计
	}
	/**
	 * Left empty: this screen's content comes from intent extras and the query in initData.
	 */
	@Override
	public void onSuccess(Response<BestBeen> response) {
		
		
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		
		
	}

	
}
