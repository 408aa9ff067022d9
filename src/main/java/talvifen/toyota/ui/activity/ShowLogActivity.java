/*
 * Displays log text sent by broadcast while the screen exists. LogReceiver is registered for the
 * showLog action in onCreate and unregistered in onDestroy, so broadcasts sent outside that span
 * are not shown. Each message updates the shared logBuffer, and the TextView is redrawn from it.
 */
package talvifen.toyota.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.calrato.ljssp.R;

/**
 * Shows text broadcast with the action "talvifen.toyota.ui.activity.showLog", appending each
 * message to a buffer that is never trimmed.
 */
public class ShowLogActivity extends Activity {

	private LogReceiver logReceiver;
	private TextView logView;
	private StringBuilder logBuffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_log);

		logView = (TextView) findViewById(R.id.tv_show_log);

		logBuffer = new StringBuilder();

		logReceiver = new LogReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("talvifen.toyota.ui.activity.showLog");
		registerReceiver(logReceiver, intentFilter);
	}

	/**
	 * Does the same append and redraw as LogReceiver, for a message passed by a direct call. It
	 * must run on the main thread because it touches the TextView.
	 */
	public void onEventMainThread(String msg) {
		logBuffer.append(msg);
		logView.setText(logBuffer.toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(logReceiver);
	}

	private class LogReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "data" extra yields null, which StringBuilder appends as the text "null".
			String msg = intent.getStringExtra("data");

			logBuffer.append(msg);
			logView.setText(logBuffer.toString());
		}
	}
}
