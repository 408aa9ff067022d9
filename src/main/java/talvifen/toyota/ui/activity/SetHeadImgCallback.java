/*
 * Handles the server's reply to an avatar upload. On success it saves the new avatar URL into the
 * cached profile and tells the activity to refresh. On failure it only logs the message.
 */
package talvifen.toyota.ui.activity;

import talvifen.core.entity.been.MyInfoData;
import talvifen.core.entity.been.UserAvatarBeen;
import talvifen.core.entity.been.UserAvatarData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.util.Logger;

class SetHeadImgCallback implements ResponseCallback {
  final SetHeadImgActivity activity;

  SetHeadImgCallback(SetHeadImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Response response) {
    // Takes the URL from the first entry of the reply's data list; an empty list would throw here.
    String url = ((UserAvatarBeen)response.data).getData().get(0).getUrl();
    ((MyInfoData)Impl.MyInfoBeen.getData()).setUrl(url);

    // Message 0 is handled by SetHeadImgResultHandler, which reloads the avatar and shows a toast
    // on its own thread.
    this.activity.handler.sendEmptyMessage(0);
  }

  @Override
  public void onFailed(Response response) {
    Logger.debug("SetHeadImgActivity", response.message);
  }
}
