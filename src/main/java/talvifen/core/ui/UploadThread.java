package talvifen.core.ui;

/**
 * Holds the activity reference. MainActivity starts it once the cropped image decodes to a bitmap.
 */
class UploadThread extends Thread {

	final MainActivity activity;
	
	UploadThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
	}

}
