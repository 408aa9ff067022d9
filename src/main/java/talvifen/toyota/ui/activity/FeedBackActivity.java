/*
 * Collects feedback text and sends it to the server together with the first logged-in user's
 * terminal id. The action-bar send text triggers getHandler. getHandler rejects blank input with a
 * toast; otherwise it shows a spinner and starts the request. onSuccess and onFailed close the
 * spinner and show a one-button dialog whose confirm listener is told whether the send succeeded.
 */
package talvifen.toyota.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.DialogUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActionBarActivity implements OnClickListener
{
	private TextView sendButton;
	EditText feedbackEdit;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.setActionBarTitle(getResources().getString(R.string.feedback_title_txt));

		sendButton = super.getActionText(getResources().getString(R.string.feddback_send));

		sendButton.setOnClickListener(this);

		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
	}

	@Override
	public int getContentLayoutId()
	{
		return com.baidu.navisdk.R.layout.nsdk_layout_tts_downloading_layout;
	}

	@Override
	public boolean hasBackButton()
	{
		return true;
	}

	@Override
	public void onSuccess(Response response)
	{
		// The guard covers a callback that arrives when no spinner was ever created.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		showResultDialog(getResources().getString(R.string.toast_txt48), true);
	}

	@Override
	public void onFailed(Response response)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		showResultDialog(getResources().getString(R.string.toast_txt49), false);
	}

	@Override
	public void onClick(View v)
	{
		if (sendButton == v)
		{
			getHandler();
		}
	}

	private void showResultDialog(String msg, boolean isSuccess)
	{
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.dialogview, null);
		TextView dialogText = (TextView) view.findViewById(talvifen.core.R.id.textView1);
		dialogText.setText(msg);
		Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		// isSuccess is passed to the listener so the confirm action can act differently after a
		// success than after a failure.
		confirmBtn.setOnClickListener(new FeedBackConditionalClearListener(this, isSuccess));
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		// With cancel hidden, confirm is the only visible button, although a listener is still
		// attached to cancel.
		cancel.setVisibility(View.GONE);
		cancel.setOnClickListener(new FeedBackClearListener(this));
		DialogUtil.showViewDialog(this, view);
	}

	private void getHandler()
	{
		// The text is trimmed first, so input made only of whitespace counts as empty. The trimmed
		// text is also what gets sent.
		if (feedbackEdit.getText().toString().trim().length() == 0)
		{
			Toast.makeText(this, getResources().getString(R.string.toast_txt47), Toast.LENGTH_LONG).show();
		}
		else
		{

			showProgress("正在发送...");
			Impl.NullFeedBack.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(),
					feedbackEdit.getText().toString().trim());
		}
	}

	private void showProgress(String msg)
	{
		// Each send creates a new dialog in the field. Being cancelable, it can be closed with
		// back; nothing here cancels the request when that happens.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 圆形
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		progressDialog.show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
