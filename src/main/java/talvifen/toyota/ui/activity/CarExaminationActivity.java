/*
 * Runs a vehicle body check screen as a small state machine. ExamState holds each state's button
 * text, colours, result image and visibility code, and applyState pushes them onto the views. On
 * creation it asks whether the car is online. A button press is refused while offline; otherwise
 * it starts a background thread, and a successful examination response moves the screen to RUN,
 * which starts the scan animation. Each network callback re-renders through refreshView, which in
 * the END states shows a summary of counts, and an END_GENERAL or END_NOT press opens the detail
 * screen with the stored result and time.
 */
package talvifen.toyota.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CarExaminationBeen;
import talvifen.core.entity.been.CarExaminationIsOnlineData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * @ClassName: CarExaminationActivity
 * 车身体检
 */
public class CarExaminationActivity extends BaseActionBarActivity implements View.OnClickListener {
	/**
	 * 状态
	 */
	enum ExamState {
		START(R.string.btn_examination_start, R.color.main_tab_text_selected, 0,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindbend_left, R.color.car_examination_ok),
		RUN(R.string.btn_examination_ing, R.color.main_tab_text_selected, 1,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindbend_left, R.color.car_examination_ok),
		END_OK(R.string.btn_examination_restart, R.color.main_tab_text_selected, 2,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindbend_left, R.color.car_examination_ok),
		END_GENERAL(R.string.btn_examination_content, R.color.car_examination_bg, 2,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_text_color_selector, R.color.car_examination_general),
		END_NOT(R.string.btn_examination_content, R.color.car_examination_not_btn_bg, 2,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindbend_continuous, talvifen.core.R.color.red);

		/**
		 * Button label string shown by applyState.
		 */
		int textRes = 0;
		/**
		 * Drawable set as the button background.
		 */
		int backgroundRes = 0;
		/**
		 * Layout code read by applyState: 0 start layout, 1 scanning layout, 2 result layout.
		 */
		int visibility = 0;
		/**
		 * Background drawable for the result image, used once the result layout is visible.
		 */
		int imageRes = 0;
		/**
		 * Colour resource for the result text.
		 */
		int textColorRes = 0;

		ExamState(int textRes, int backgroundRes, int visibility, int imageRes, int textColorRes) {
			this.textRes = textRes;
			this.backgroundRes = backgroundRes;
			this.visibility = visibility;
			this.imageRes = imageRes;
			this.textColorRes = textColorRes;
		}
	};

	ExamState state;
	private ImageView loadImageView;
	private ImageView resultImage;
	private TextView plateText;
	private TextView drivingLinkText;
	private TextView scanningText;
	private TextView resultText;
	private Button confirmButton;
	private LinearLayout resultLayout;
	ProgressBar progressBar;
	ScrollView scanningScroll;
	LinearLayout scanningLayout;
	/**
	 * Main-thread handler for checkRunnable; the runnable is removed on pause and when an END
	 * state is rendered.
	 */
	Handler handler = new Handler();
	Runnable checkRunnable = new ScrollToEndRunnable(this);
	/**
	 * Latest examination response, set in onSuccess and passed to the result screen.
	 */
	CarExaminationBeen examinationBeen;// 全局
	public Handler uiHandler = new ExaminationHandler(this);
	int counter = 0;
	/**
	 * Wall-clock millis of the last successful examination response, sent to the result screen as
	 * "mUpdateBeenTime".
	 */
	private long updateTime;// 体检到的时间
	String carId;
	private String carPlate;
	/**
	 * Latest online-status reply; null until the first reply arrives, and null counts as offline.
	 */
	private CarExaminationIsOnlineData onlineData;
	ProgressDialog progressDialog;

	/**
	 * Reads the whole stream as GBK text and appends "\n" after every line, so a two-line input
	 * "a", "b" gives "a\nb\n". It closes both reader and stream; on an IOException it returns what
	 * was read so far.
	 */
	public static String readStream(InputStream inStream) {
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(inStream, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader buffer = new BufferedReader(reader);

		String line = "";
		StringBuffer sb = new StringBuffer("");
		try {
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			buffer.close();
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 首先设置界面背景色
		actionBar.setBackgroundColorRes(R.color.car_examination_bg);
		super.setActionBarTitle(getString(R.string.title_activity_car_examination));
		// Views must be bound and state set to START before refreshView, which reads state and
		// writes into these views.
		initViews(); // 初始化控件
		// In START this also reads carId from the intent, so it must run before the online request
		// below, which sends carId.
		refreshView(); // 刷新界面
		// 车身体检是否在线接口
		Impl.CarExaminationIsOnlineBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId);
	}

	@Override
	public int getContentLayoutId() {
		return com.baidu.navisdk.R.layout.nsdk_layout_rg_hud_view;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	/** 初始化控件 */
	private void initViews() {
		loadImageView = (ImageView) findViewById(R.id.img_load);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		plateText = (TextView) findViewById(R.id.tv_car_plate);
		drivingLinkText = (TextView) findViewById(R.id.tv_driving_link);
		scanningScroll = (ScrollView) findViewById(R.id.sv_scanning);
		scanningLayout = (LinearLayout) findViewById(R.id.medical_scanning_linear);
		scanningText = (TextView) findViewById(R.id.tv_scanning);
		resultLayout = (LinearLayout) findViewById(R.id.lv_scanning_result);
		resultImage = (ImageView) findViewById(R.id.img_result);
		resultText = (TextView) findViewById(R.id.tv_result);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		state = ExamState.START;
	}

	/** 刷新界面 */
	final void refreshView() {
		// Applied on every refresh so the button and panels always match the current state before
		// the per-state work.
		applyState(state);
		if (state == ExamState.START) {
			// 初始化车牌号和连接状态
			carId = getIntent().getStringExtra("CarId");
			carPlate = getIntent().getStringExtra("CarPlate");
			plateText.setText(carPlate);
			if (onlineData != null && onlineData.getIsOnline() != 0)
				drivingLinkText.setText(getString(R.string.link_ok));
			else
				drivingLinkText.setText(getString(R.string.link_not));
		} else if (state == ExamState.RUN) {
			// applyState has just cleared the image animation, so the scan animation is restarted
			// here.
			startAnimation();
		} else if (state == ExamState.END_OK || state == ExamState.END_GENERAL || state == ExamState.END_NOT) {
			handler.removeCallbacks(checkRunnable);
			if (examinationBeen != null) {
				String result = getString(R.string.test_ok_txt);
				String gzmCount = "";// 返回的故障码的数量
				String wzCount = "";// 返回的违章的数量
				String jsxwCount = "";// 返回的驾驶行为的数量
				// A category adds a line only when its block exists and its count is non-zero. For
				// example, 2 faults, 0 violations and 3 behaviours give the fault line plus the
				// behaviour line.
				if (examinationBeen.getDatagzm() != null && examinationBeen.getDatagzm().getCount() != 0)
					gzmCount = String.format(getString(R.string.test_no1_txt) + "\n", examinationBeen.getDatagzm()
							.getCount());
				if (examinationBeen.getDatawz() != null && examinationBeen.getDatawz().getCount() != 0)
					wzCount = String.format(getString(R.string.test_no2_txt) + "\n", examinationBeen.getDatawz()
							.getCount());
				if (examinationBeen.getDatajsxw() != null && examinationBeen.getDatajsxw().getCount() != 0)
					jsxwCount = String.format(getString(R.string.test_no3_txt), examinationBeen.getDatajsxw().getCount());
				// END_OK keeps the plain OK text, and the other END states show only the count
				// lines.
				if (state == ExamState.END_OK)
					result = result;
				else
					result = gzmCount + wzCount + jsxwCount;
				resultText.setText(result);
			}
		}
	}

	/** 开始动画 */
	private void startAnimation() {
		// The scan text is reset and the scroll view goes back to the top before a new scroll
		// runnable is posted, so each run starts from the beginning.
		Animation animation = (AnimationSet) AnimationUtils.loadAnimation(this,
				com.baidu.navisdk.R.anim.nsdk_anim_rg_routeinfo_slide_in_top);
		animation.setInterpolator(new LinearInterpolator());// 动画加速器
		animation.setFillAfter(true);
		loadImageView.setAnimation(animation);
		animation.start();
		scanningText.setText(OfflineStatus.examinationScanText);
		scanningScroll.scrollTo(0, 0);
		scanningScroll.post(new ScrollPostRunnable(this));

		// 启动一个线程实体传值
		HandlerThread myHandlerThread = new HandlerThread("handlerThread");
		myHandlerThread.start();
		new Handler(myHandlerThread.getLooper()).post(new ExaminationProgressRunnable(this, myHandlerThread));
	}

	@Override
	public void onClick(View view) {
		// 判断是否是按钮动作
		if (view == confirmButton) {
			// START and END_OK both start an examination. The two result states instead open the
			// detail screen.
			switch (state) {
			case START:
			case END_OK:
				// 车身体检按钮响应事件
				if (onlineData == null || onlineData.getIsOnline() == 0) {
					ToastUtil.showShortToast(this, R.string.toast_link_not);
					// 链接车身体检不在线
					showActionBar();
					// 之后再次启动车身体检是否在线请求,以供下次判断
					Impl.CarExaminationIsOnlineBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0)
							.getTerminalid(), carId);
					return;
				}
				// 友盟统计
				MobclickAgent.onEvent(this, "Car examination");
				// 车辆通信中,请稍后....
				showProgress("\u8f66\u8f86\u901a\u4fe1\u4e2d\uff0c\u8bf7\u7a0d\u540e....");
				// The dialog is shown before the thread starts, and onSuccess or onFailed
				// dismisses it.
				startExamination();
				break;
			case END_GENERAL:
			case END_NOT:
				// updateTime and examinationBeen go to the detail screen as extras under these
				// keys.
				this.startActivity(new Intent(this, CarExaminationResultActivity.class)//
						.putExtra("mUpdateBeenTime", updateTime)//
						.putExtra("CarExaminationBeen", examinationBeen));
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断当前界面是是否在运行中
		if (state == ExamState.RUN) {
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
				// 检测中，提示不可返回
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_running),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 启动车身体检 */
	private void startExamination() {
		// 开启一个车身体检线程
		new ResourceLoadThread(this).start();
	}

	/** 显示正在加载... */
	private void showProgress(String msg) {
		// A new dialog is made for each press, and the field keeps the latest one for the
		// callbacks to dismiss.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置进度条的提示信息
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
		progressDialog.setCancelable(true); // 设置ProgressDialog 是否可以按退回键取消
		progressDialog.show(); // 让ProgressDialog显示

	}

	@Override
	public void onSuccess(Response response) {
		if (response.impl == Impl.CarExaminationBeen) {
			// An examination response is accepted only from START or END_OK. Any other state
			// ignores the data, but the dialog is still dismissed below.
			switch (state) {
			case START:
			case END_OK:
				// 获取当前时间，以供数据更新时间
				updateTime = System.currentTimeMillis();
				examinationBeen = (CarExaminationBeen) response.data;
				state = ExamState.RUN; // 设置状态为运行
				refreshView();
				break;
			}
		} else if (response.impl == Impl.CarExaminationIsOnlineBeen) {
			// Only the first item of the reply's data list is used as the online status.
			onlineData = (CarExaminationIsOnlineData) response.data.getData().get(0);
			// Re-renders the current state; in START this updates the connection text.
			refreshView();
		}
		hideActionBar();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onFailed(Response response) {
		// Only examination failures produce a toast. A failed online check leaves onlineData as it
		// was.
		if (response.impl == Impl.CarExaminationBeen) {
			ToastUtil.showLongToast(this, response.message);
		}
		hideActionBar();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected View.OnClickListener getBackClickListener() {

		return new ExaminationClickListener(this);
	}

	/**
	 * 暂停的时候
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
		// Stops the posted runnable so it does not keep running while the screen is paused.
		handler.removeCallbacks(checkRunnable);
	}

	/**
	 * 适配界面
	 */
	private void applyState(ExamState state) {
		int textRes = state.textRes;
		confirmButton.setText(getString(textRes));
		int backgroundRes = state.backgroundRes;
		confirmButton.setBackgroundResource(backgroundRes);
		int visibility = state.visibility;
		// Code 0 hides the scroll view but keeps its space, 1 shows it, and 2 removes it. For
		// END_NOT, which has code 2, only the result layout stays visible.
		scanningScroll.setVisibility(visibility == 0 ? View.INVISIBLE : visibility == 1 ? View.VISIBLE : View.GONE);
		loadImageView.setVisibility(visibility == 1 ? View.VISIBLE : View.GONE);
		// Clears any running scan animation on every state change, so leaving RUN stops it.
		loadImageView.clearAnimation();
		progressBar.setVisibility(visibility == 1 ? View.VISIBLE : View.GONE);
		resultLayout.setVisibility(visibility == 2 ? View.VISIBLE : View.GONE);
		int imageRes = state.imageRes;
		resultImage.setBackgroundResource(imageRes);
		int textColorRes = state.textColorRes;
		resultText.setTextColor(getResources().getColor(textColorRes));
	}
}
