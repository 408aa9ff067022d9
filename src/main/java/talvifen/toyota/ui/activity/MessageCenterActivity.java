/*
 * Shows push messages stored on the device, filtered by a tab index from 0 to 3 chosen on a
 * horizontal strip of four text items, with an indicator that slides under the chosen item. Every
 * read goes through MessageCenterHelper.queryMessages with a key chosen from
 * PushIdHelper.getPushField(2). Tapping a message that has a URL marks it read and opens a web
 * view with share details; other messages open the details screen. Pull-to-refresh rebuilds the
 * adapter, load-more is turned off, and the "more" action opens confirm dialog 1.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.MessageCenterMode;
import talvifen.toyota.push.PushUtil;
import talvifen.toyota.ui.adapter.MessageCenterAdapter;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.data.MessageCenterHelper;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.view.XListView;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActionBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.ListLoadListener {
	private View moreButton;
	private XListView listView;// 消息列表
	private MessageCenterAdapter adapter;// 消息列表适配器

	private TextView horizontal_scrollview_item1;
	private TextView horizontal_scrollview_item2;
	private TextView horizontal_scrollview_item3;
	private TextView horizontal_scrollview_item4;
	private ImageView imgTransBg;
	private TextView textSelected;

	private int screenWidth;
	private HorizontalScrollView scrollView1;
	/**
	 * Set from the boolean "MyPushMessageReceiver" intent extra.
	 */
	private boolean fromPush; // 标示是否为从通知页面进入

	// 是否从底部上拉刷新的标示
	private boolean refreshFromFoot = false;

	/**
	 * Tab index from 0 to 3; its starting value 0 matches item 1 being the first selected text.
	 */
	int currentTab = 0;

	private Integer[] resIDs = { R.string.all, R.string.alert, R.string.action };

	private ArrayList<MessageCenterMode> messageCenter = new ArrayList<MessageCenterMode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.message_center_title_txt));
		hideActionBar();
		// Any exception during setup is printed and swallowed, so the screen stays open with
		// whatever views were already bound.
		try {
			fromPush = getIntent().getBooleanExtra("MyPushMessageReceiver",
					false);
			if (fromPush) {
				// 设置后台接受push消息的权限
				PushUtil.sendMessage(getTerminalId());
			}
			initViews();

			loadMessages();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.message_center_layout;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void initViews() {
		moreButton = getActionTextView(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		moreButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.message_center_listView1);
		
		scrollView1 = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview1);
		imgTransBg = (ImageView) findViewById(R.id.imgTransBg);
		horizontal_scrollview_item1 = (TextView) findViewById(R.id.horizontal_scrollview_item1_text);
		horizontal_scrollview_item2 = (TextView) findViewById(R.id.horizontal_scrollview_item2_text);
		horizontal_scrollview_item3 = (TextView) findViewById(R.id.horizontal_scrollview_item3_text);
		horizontal_scrollview_item4 = (TextView) findViewById(R.id.horizontal_scrollview_item4_text);

		horizontal_scrollview_item1.setOnClickListener(this);
		horizontal_scrollview_item2.setOnClickListener(this);
		horizontal_scrollview_item3.setOnClickListener(this);
		horizontal_scrollview_item4.setOnClickListener(this);

		listView.setListLoadListener(this);// 设置列表加载监听
		listView.setOnItemClickListener(this);// 添加Item点击事件

		// moveIndicator animates from textSelected, so the starting item has to match currentTab
		// 0.
		textSelected = horizontal_scrollview_item1;
		horizontal_scrollview_item1.setTextColor(getResources().getColor(
				talvifen.core.R.color.white));
		// Width in pixels, used by moveIndicator to detect an item that extends past the right
		// edge.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Log.i("MessageCenterActivity", "手机屏幕宽度disWidth:" + screenWidth);
	}

	private void loadMessages() {
		listView.stopLoading();// 置为空闲状态


		// Load-more stays off because onLoadMore does nothing.
		listView.setLoadMoreEnabled(false);

		// The query key depends on getPushField(2). "1" selects the terminal id the messages are
		// saved under; anything else selects OfflineStatus.appCode. filterMessages,
		// onRefresh and markAsRead make the same choice and must stay in step.
		if ("1".equals(PushIdHelper.getPushField(2))) {
			messageCenter = MessageCenterHelper.queryMessages(getPushId(),
					currentTab);
		} else {
			messageCenter = MessageCenterHelper.queryMessages(
					OfflineStatus.appCode, currentTab);
		}
		adapter = new MessageCenterAdapter(MessageCenterActivity.this,
				messageCenter, currentTab);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		try {
			// After the old list is redrawn, filterMessages queries again so changes made while
			// paused, such as messages marked read, show up; it needs an adapter, so a failed
			// setup is caught here.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			filterMessages(currentTab);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click re-sends the push message for the current terminal id, including tab clicks.
		PushUtil.sendMessage(getTerminalId());
		// The more button matches no tab id, so currentTab stays the same and the current tab is
		// filtered again.
		if (moreButton == v) {
			showDialog(1);
		}
		switch (v.getId()) {

		case R.id.horizontal_scrollview_item1_text:
			moveIndicator(horizontal_scrollview_item1);
			currentTab = 0;
			break;
		case R.id.horizontal_scrollview_item2_text:
			moveIndicator(horizontal_scrollview_item2);
			currentTab = 1;
			break;
		case R.id.horizontal_scrollview_item3_text:
			moveIndicator(horizontal_scrollview_item3);
			currentTab = 2;
			break;
		case R.id.horizontal_scrollview_item4_text:
			moveIndicator(horizontal_scrollview_item4);
			currentTab = 3;
			break;

		default:
			break;
		}
		filterMessages(currentTab);
	}

	/**
	 * Unlike onRefresh, this keeps the existing adapter and only hands it a new list, so adapter
	 * must already have been created by loadMessages.
	 */
	final void filterMessages(int tab) {
		if ("1".equals(PushIdHelper.getPushField(2))) {
			messageCenter = MessageCenterHelper.queryMessages(getPushId(), tab);
		} else {
			messageCenter = MessageCenterHelper.queryMessages(
					OfflineStatus.appCode, tab);
		}
		adapter.setMessages(messageCenter);
	}

	private int scrollX = 0;

	private void moveIndicator(TextView destination) {
		TranslateAnimation ta;

		// Item centre minus half the indicator width places the indicator centred under the item;
		// an item at left 200 and width 100 with an indicator 60 wide gives 200 + 50 - 30 = 220.
		int textSelectedLeft = textSelected.getLeft()
				+ textSelected.getWidth() / 2 - imgTransBg.getWidth() / 2;
		int textDestinationLeft = destination.getLeft()
				+ destination.getWidth() / 2 - imgTransBg.getWidth() / 2;
		ta = new TranslateAnimation(textSelectedLeft, textDestinationLeft, 0, 0);
		ta.setDuration(100);
		// Fill-after keeps the indicator at its end offset, and the next animation starts from the
		// same offset because it is worked out again from textSelected.
		ta.setFillAfter(true);
		imgTransBg.startAnimation(ta);

		// 获得控件所在的位置
		int[] location = new int[2];
		destination.getLocationOnScreen(location);
		// A negative on-screen x means the item is cut off on the left, so the strip scrolls to
		// the item's left edge.
		if (location[0] - scrollX < 0) {
			Log.i("MessageCenterActivity", "超出左屏幕");
			scrollView1.smoothScrollTo(destination.getLeft(), 0);
		} else if ((location[0] + destination.getWidth()) > screenWidth) {
			Log.i("MessageCenterActivity", "超出右屏幕");
			Log.i("MessageCenterActivity",
					"移动像素点:"
							+ (location[0] + scrollX + destination.getWidth()
							- screenWidth));
			// Scrolls right by exactly the overflow: an item at x 300 and 120 wide on a 360-pixel
			// screen moves by 300 + 0 + 120 - 360 = 60.
			scrollView1.smoothScrollBy(location[0] + scrollX
					+ destination.getWidth() - screenWidth, 0);
		} else {
			scrollView1.smoothScrollTo(scrollView1.getScrollX(), 0);
		}

		textSelected.setTextColor(getResources().getColor(
				R.color.main_tab_text_unselected));
		destination.setTextColor(getResources().getColor(talvifen.core.R.color.white));
		// Updated last, so the next call animates from this item.
		textSelected = destination;
	}

	@Override
	public void onRefresh() {
		// 设置后台接受push消息的权限
		PushUtil.sendMessage(getTerminalId());
		listView.setLoadMoreEnabled(false);
		if ("1".equals(PushIdHelper.getPushField(2))) {
			messageCenter = MessageCenterHelper.queryMessages(getPushId(),
					currentTab);
		} else {
			messageCenter = MessageCenterHelper.queryMessages(
					OfflineStatus.appCode, currentTab);
		}

		// A new adapter is built for the current tab; stopLoading then ends the pull-to-refresh
		// state.
		adapter = new MessageCenterAdapter(MessageCenterActivity.this,
				messageCenter, currentTab);
		listView.setAdapter(adapter);

		// 调用加载完成方法
		listView.stopLoading();

	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (messageCenter != null) {
			// List positions are one ahead of messageCenter indexes: position 1 is element 0, and
			// the same shift is used for every access in this handler.
			if (!StringUtils.isEmpty(messageCenter.get(position-1).getUrl())) {
				markAsRead(position);
				String title = getResources().getString(
						talvifen.core.R.string.app_name)
						+ getResources().getString(R.string.share_app_title);
				String content = getResources().getString(
						talvifen.core.R.string.app_name)
						+ getResources().getString(
								R.string.share_app_description);
				// 请求分享图片的网页地址
				String str = getResources().getString(
						com.baidu.navisdk.R.string.nsdk_string_dl_current_province);
				// The share image address is a fixed prefix plus a string resource plus
				// "icon.png".
				String urlImage = "http://app.vehicle-portal.example/" + str + "/";
				String imageUrl = urlImage + "icon.png";
				startActivity(new Intent(this,
						WebViewActivity.class)
						.putExtra("WebView",
								messageCenter.get(position - 1).getUrl())
						.putExtra("imageUrl", imageUrl)
						.putExtra("title", title).putExtra("content", content));
			} else {
				// 跳转到消息中心详情页
				Intent intent = new Intent(getApplicationContext(),
						MessageCenterDetailsActivity.class);
				// The details screen receives the index into the current filtered list and the
				// tab, not the message itself.
				intent.putExtra("MessageCenterIntent", position - 1);
				intent.putExtra("state", currentTab);
				startActivity(intent);
			}
		}
	}

	private void markAsRead(int position) {
		if ("1".equals(PushIdHelper.getPushField(2))) {
			// Uses the same key choice as the queries and passes "2" as the new state for the
			// tapped message's id.
			MessageCenterHelper.markReadById(getPushId(),
					messageCenter.get(position - 1).getMessageID(), "2");
		} else {
			MessageCenterHelper.markReadById(
					OfflineStatus.appCode,
					messageCenter.get(position - 1).getMessageID(), "2");
		}
	}

	final String getPushId() {
		return getTerminalId();
	}

	private String getTerminalId() {
		// Falls back to the stored "Token" preference, or an empty string, when there is no login
		// entry.
		if (CoreConfig.listUserLoginData != null
				&& CoreConfig.listUserLoginData.size() > 0) {
			return CoreConfig.listUserLoginData.get(0).getTerminalid();
		}
		
		return PreferenceHelper.getString("Token", "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Builder.show() builds and displays the dialog and returns it; ids other than 1
			// return null.
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(R.string.dialog_txt11))
					.setTitle(getResources().getString(R.string.dialog_txt4))
					.setPositiveButton(
							getResources().getString(R.string.dialog_confirm),
							new MessageCenterConfirmListener(this))
					.setNegativeButton(
							getResources().getString(R.string.dialog_cancel),
							new MessageCenterDismissListener(this)).show();
			break;

		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {

	}

	@Override
	public void onFailed(Response<BestBeen> response) {

	}

}
