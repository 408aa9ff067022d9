/*
 * Dialog click handler for the city list of ViolationQueriesCxActivity. The clicked index picks
 * both the shown name and the CityInfo, so items and cityList must share one order.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.data.CityInfo;

class CityChoiceListener implements DialogInterface.OnClickListener {
    final ViolationQueriesCxActivity activity;
    private final ArrayList cityInfos;
    private final String[] items;

    CityChoiceListener(ViolationQueriesCxActivity violationQueriesCxActivity, String[] cityNames, ArrayList cityList) {
        this.activity = violationQueriesCxActivity;
        this.items = cityNames;
        this.cityInfos = cityList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.cityText.setText(this.items[which]);
        // The index is kept in static OfflineStatus as well as in the activity, so it outlasts
        // this screen. onCitySelected runs last, after all these fields are set.
        OfflineStatus.violationCityIndex = which;
        this.activity.cityIndex = OfflineStatus.violationCityIndex;
        this.activity.selectedCity = (CityInfo) this.cityInfos.get(which);
        this.activity.onCitySelected(this.activity.selectedCity);
    }
}
