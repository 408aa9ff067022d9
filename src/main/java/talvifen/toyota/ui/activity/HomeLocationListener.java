/*
 * Copies each non-null location fix into the fragment's longitude and latitude fields; a null fix
 * leaves the previous values untouched.
 */
package talvifen.toyota.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class HomeLocationListener implements BDLocationListener {
    final HomeFragment fragment;

    HomeLocationListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            fragment.longitude = location.getLongitude();
            fragment.latitude = location.getLatitude();
        }
    }
}
