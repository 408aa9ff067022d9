/*
 * Dialog button listener whose click does nothing; the video view it holds is never read here.
 */
package talvifen.toyota.live;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final IjkVideoView videoView;

    NoOpDialogClickListener(IjkVideoView sd) {
        videoView=sd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
