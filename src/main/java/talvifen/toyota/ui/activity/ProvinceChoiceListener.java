/*
 * Handles a province pick. It shows the name, records it in OfflineStatus, looks up that
 * province's cities, opens the city dialog with their names and preselects the first city.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.data.CityInfo;

class ProvinceChoiceListener implements DialogInterface.OnClickListener {
    final ViolationQueriesCxActivity activity;
    private final String[] provinceNames;

    ProvinceChoiceListener(ViolationQueriesCxActivity violationQueriesCxActivity, String[] provinceNames) {
        this.activity = violationQueriesCxActivity;
        this.provinceNames = provinceNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.provinceText.setText(this.provinceNames[which]);
        OfflineStatus.violationProvince = this.provinceNames[which];
        ArrayList<CityInfo> cityInfos = this.activity.findCities(this.provinceNames[which]);
        String[] cityNames = new String[cityInfos.size()];
        for (int i = 0; i < cityInfos.size(); i++) {
            cityNames[i] = cityInfos.get(i).getName();
        }
        this.activity.showCityDialog(cityNames, cityInfos);
        // The index is reset to 0 to match the first city shown below. An empty city list makes
        // get(0) throw, so findCities must return at least one city.
        OfflineStatus.violationCityIndex = 0;
        this.activity.cityText.setText(cityInfos.get(0).getName());
    }
}
