/*
 * Uploads one captured image for UploadImgActivity and reports the outcome through its handler. It
 * sends the file as a multipart part plus name, size and type fields, with the first login
 * record's terminal id as token. It stores the server reply in the activity's tempPath and then
 * posts a message: what is 0 on success and 1 when tempPath is still null.
 */
package talvifen.toyota.ui.activity;

import android.os.Message;
import android.util.Log;

import talvifen.core.entity.been.CoreConfig;
import talvifen.toyota.http.HttpRequest;
import talvifen.toyota.util.UploadFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ImageUploadTask implements Runnable {
    final UploadImgActivity activity;
    private final File captureFile;

    ImageUploadTask(UploadImgActivity activityVar, File file) {
        this.activity = activityVar;
        this.captureFile = file;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String str = talvifen.core.net.util.Constants.ServerSettings.host;
        UploadFile[] uploadFileArr = new UploadFile[1];
        UploadFile uploadFile = new UploadFile(this.captureFile.getName(), this.captureFile, this.captureFile.getName(), "image/jpg");
        uploadFileArr[0] = uploadFile;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CoreConfig.listUserLoginData.get(0).getTerminalid());
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("fileName", this.captureFile.getName());
        params2.put("fileSize", String.valueOf(uploadFile.getSize()));
        params2.put("fileType", "jpg");
        // This is cleared first so that a thrown upload leaves null and is reported as a failure,
        // instead of keeping an earlier path.
        this.activity.tempPath = null;
        try {
            this.activity.tempPath = HttpRequest.uploadFile(String.valueOf(str) + "/iov-business-center-app/userAuth/upload", params, params2, uploadFileArr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Message msg = new Message();
        if (this.activity.tempPath == null) {
            msg.what = 1;
            Log.e("st", "--:" + this.activity.tempPath);
        }
        this.activity.handler.sendMessage(msg);
    }
}
