/*
 * Holds the five rows of a car-overview screen, each a RelativeLayout with a value TextView inside
 * it. The views are looked up once from a root view, so callers can set texts and listeners
 * through the getters.
 */
package talvifen.toyota.ui.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrato.ljssp.R;

public class CarManagerHolder {
    /**
     * The car-number row serves only as the search scope for its text and has no getter, unlike
     * the other four rows.
     */
    private RelativeLayout carNumberLayout;
    private TextView carNumberText;
    private RelativeLayout maintainLayout;
    private TextView maintainText;
    private RelativeLayout insuranceLayout;
    private TextView insuranceText;
    private RelativeLayout illegalLayout;
    private TextView illegalText;
    private RelativeLayout inspectionLayout;
    private TextView inspectionText;

    /**
     * Each TextView is searched only inside its own row layout, so a text id moved out of its row
     * returns null and later calls through that getter fail. A missing row id fails here already
     * with NullPointerException.
     */
    public CarManagerHolder(View rootView) {
        carNumberLayout = (RelativeLayout) rootView.findViewById(R.id.car_manager_car_number_rv);
        carNumberText = (TextView) carNumberLayout.findViewById(R.id.car_manager_car_number_txt);
        maintainLayout = (RelativeLayout) rootView.findViewById(R.id.car_manager_next_maintain_rv);
        maintainText = (TextView) maintainLayout.findViewById(R.id.car_manager_next_maintain_txt);
        insuranceLayout = (RelativeLayout) rootView.findViewById(R.id.car_manager_insurance_expire_rv);
        insuranceText = (TextView) insuranceLayout.findViewById(R.id.car_manager_insurance_expire_txt);
        illegalLayout = (RelativeLayout) rootView.findViewById(R.id.car_manager_Illegal_remind_rv);
        illegalText = (TextView) illegalLayout.findViewById(R.id.car_manager_Illegal_remind_txt);
        inspectionLayout = (RelativeLayout) rootView.findViewById(R.id.car_manager_next_annual_inspection_rv);
        inspectionText = (TextView) inspectionLayout.findViewById(R.id.car_manager_next_annual_inspection_txt);
    }

    public TextView getCarNumberText() {
        return carNumberText;
    }

    public RelativeLayout getMaintainLayout() {
        return maintainLayout;
    }

    public TextView getMaintainText() {
        return maintainText;
    }

    public RelativeLayout getInsuranceLayout() {
        return insuranceLayout;
    }

    public TextView getInsuranceText() {
        return insuranceText;
    }

    public RelativeLayout getIllegalLayout() {
        return illegalLayout;
    }

    public TextView getIllegalText() {
        return illegalText;
    }

    public RelativeLayout getInspectionLayout() {
        return inspectionLayout;
    }

    public TextView getInspectionText() {
        return inspectionText;
    }
}
