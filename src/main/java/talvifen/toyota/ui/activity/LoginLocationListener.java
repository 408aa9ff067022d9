/*
 * Copies the longitude and latitude of each non-null Baidu location fix into the login activity's
 * fields; a null fix leaves the previous values in place.
 */
package talvifen.toyota.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** 实现定位回调函数接收定位结果 */
class LoginLocationListener implements BDLocationListener {

    private final LoginActivity loginActivity;

    LoginLocationListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            loginActivity.longitude = location.getLongitude();
            loginActivity.latitude = location.getLatitude();
        }
    }
}
