/*
 * Inflates the car-reminder item layout and keeps references to its owner details, car list, and
 * licence and add-car rows. The layout comes from the navigation SDK's R class, while every view
 * id comes from the app's own R class, so this layout must contain those ids. The caller takes the
 * unattached view from getRootView and installs one click listener for the phone, licence and
 * add-car rows through bindClick.
 */
package talvifen.toyota.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import talvifen.toyota.ui.activity.CarManagerRemindActivity;
import talvifen.toyota.ui.view.MyListView;
import talvifen.toyota.ui.view.RoundRectImage;

import com.baidu.navisdk.R;

public class CarRemindHolder {
    private View rootView;
    private ScrollView scrollView;
    private TextView nameText;
    private TextView roleText;
    private TextView phoneText;
    private RelativeLayout phoneLayout;
    private TextView infoText;
    private RoundRectImage photoImage;
    private MyListView carListView;
    private RelativeLayout licenseLayout;
    private RelativeLayout addCarLayout;
    private TextView expireDateText;

    public RelativeLayout getAddCarLayout() {
        return addCarLayout;
    }


    public ScrollView getScrollView() {
        return scrollView;
    }

    public CarRemindHolder(Context context, ViewGroup group) {
        // attachToRoot is false, so group only supplies layout params and the view is not added to
        // it.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_car_manager_remind_item, group, false);
        scrollView = (ScrollView) rootView.findViewById(com.calrato.ljssp.R.id.car_manager_sv);
        nameText = (TextView) rootView.findViewById(com.calrato.ljssp.R.id.employee_name_tv);
        roleText = (TextView) rootView.findViewById(com.calrato.ljssp.R.id.role_name_tv);
        phoneText = (TextView) rootView.findViewById(com.calrato.ljssp.R.id.telephone_tv);
        phoneLayout = (RelativeLayout) rootView.findViewById(com.calrato.ljssp.R.id.phone_img_rv);
        infoText = (TextView) rootView.findViewById(com.calrato.ljssp.R.id.car_manager_info_tv);
        photoImage = (RoundRectImage) rootView.findViewById(com.calrato.ljssp.R.id.photo_rimg);
        carListView = (MyListView) rootView.findViewById(com.calrato.ljssp.R.id.car_info_lv);
        licenseLayout = (RelativeLayout) rootView.findViewById(com.calrato.ljssp.R.id.car_manager_driving_license_expire_rv);
        addCarLayout = (RelativeLayout) rootView.findViewById(com.calrato.ljssp.R.id.car_manager_add_car_rv);
        // The expiry date is looked up inside the licence row, not the whole view, so its id must
        // stay within that row.
        expireDateText = (TextView) licenseLayout.findViewById(com.calrato.ljssp.R.id.expiredate_tv);
    }

    /**
     * This factory binds no listeners, so the caller must still call bindClick.
     */
    public static CarRemindHolder create(CarManagerRemindActivity activity, ViewGroup group) {
        return new CarRemindHolder(activity, group);
    }

    /**
     * The cast throws ClassCastException unless obj is a View.OnClickListener. Since three rows
     * share it, the listener must tell them apart, for example by view id.
     */
    public void bindClick(Object obj) {
        phoneLayout.setOnClickListener((View.OnClickListener) obj);
        licenseLayout.setOnClickListener((View.OnClickListener) obj);
        addCarLayout.setOnClickListener((View.OnClickListener) obj);
    }


    /**
     * The view is not attached to any parent; the caller must add it to a view hierarchy before it
     * can be shown.
     */
    public View getRootView() {
        return rootView;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getRoleText() {
        return roleText;
    }

    public TextView getPhoneText() {
        return phoneText;
    }

    public RelativeLayout getPhoneLayout() {
        return phoneLayout;
    }

    public TextView getInfoText() {
        return infoText;
    }

    public RoundRectImage getPhotoImage() {
        return photoImage;
    }

    public MyListView getCarListView() {
        return carListView;
    }

    public RelativeLayout getLicenseLayout() {
        return licenseLayout;
    }


    public TextView getExpireDateText() {
        return expireDateText;
    }
}
