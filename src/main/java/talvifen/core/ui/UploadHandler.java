/*
 * Turns the message codes posted by ResultCallback into short toasts on the thread the handler is
 * bound to.
 */
package talvifen.core.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadHandler extends Handler { // 定义接受消息的动作

	final MainActivity activity;
	
	/**
	 * Codes carried in Message.what; each matches one case in handleMessage.
	 */
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	public static final int NET_FAILED = 2;

	UploadHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Codes not listed below are ignored without a toast.
		switch (msg.what) {
		case SUCCESS:
			Toast.makeText(activity, "图像上传服务器成功", Toast.LENGTH_SHORT).show();
			break;
		case FAILED:
			Toast.makeText(activity, "图像上传服务器失败,请重新上传!", Toast.LENGTH_SHORT).show();
			break;
		case NET_FAILED:
			Toast.makeText(activity, "图片服务器连接异常，请联系管理员", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
