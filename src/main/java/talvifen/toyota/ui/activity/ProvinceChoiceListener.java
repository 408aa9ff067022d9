package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.data.CityInfo;

class ProvinceChoiceListener implements DialogInterface.OnClickListener {
    final ViolationQueriesCxActivity activity;
    private final String[] provinceNames;

    ProvinceChoiceListener(ViolationQueriesCxActivity violationQueriesCxActivity, String[] strArr) {
        this.activity = violationQueriesCxActivity;
        this.provinceNames = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.provinceText.setText(this.provinceNames[which]);
        OfflineStatus.violationProvince = this.provinceNames[which];
        ArrayList<CityInfo> cityInfos2 = this.activity.findCities(this.provinceNames[which]);
        String[] cityNames = new String[cityInfos2.size()];
        for (int i = 0; i < cityInfos2.size(); i++) {
            cityNames[i] = cityInfos2.get(i).getName();
        }
        this.activity.showCityDialog(cityNames, cityInfos2);
        OfflineStatus.violationCityIndex = 0;
        this.activity.cityText.setText(cityInfos2.get(0).getName());
    }
}
