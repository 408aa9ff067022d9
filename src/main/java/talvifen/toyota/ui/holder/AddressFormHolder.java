/*
 * Binds the address-form widgets of a screen, copies a stored address record into them, and reads
 * the typed values back into a fresh record. create looks up the views, then hooks the activity in
 * as click listener for the city row and as text watcher for all five fields, so the activity
 * hears every edit. setProfile fills the form and locks it for a record flagged as default.
 * readProfile and hasEmptyField read only what is on screen, not the stored record.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.core.entity.been.MyPersonalProfileAddressData;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;

public class AddressFormHolder {
    private EditText linkmanEdit;
    private EditText telephoneEdit;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private EditText addressEdit;
    private EditText postCodeEdit;
    /**
     * Holds the last record passed to setProfile; it is not updated as the user edits, so
     * getProfile returns the record as loaded rather than the screen values.
     */
    private MyPersonalProfileAddressData profile;

    /**
     * The context is not used. Every widget is looked up under rootView, and the city label is
     * looked up inside the city row, so its id must sit within that row's layout.
     */
    public AddressFormHolder(Context context, View rootView) {
        linkmanEdit = (EditText) rootView.findViewById(R.id.my_set_address_linkman_et);
        telephoneEdit = (EditText) rootView.findViewById(R.id.my_set_address_telephone_et);
        cityLayout = (RelativeLayout) rootView.findViewById(R.id.my_set_address_city_rv);
        cityText = (TextView) cityLayout.findViewById(R.id.my_set_address_city_tv);
        addressEdit = (EditText) rootView.findViewById(R.id.my_set_address_detailedaddress_et);
        postCodeEdit = (EditText) rootView.findViewById(R.id.my_set_address_postcode_et);
    }

    public static AddressFormHolder create(Activity activity, ViewGroup group) {
        AddressFormHolder result = new AddressFormHolder(activity, group);
        // Both casts throw ClassCastException unless the activity implements View.OnClickListener
        // and TextWatcher.
        result.bindClick((View.OnClickListener) activity);
        result.bindWatcher((TextWatcher) activity);//采用绑定监听方式
        return result;
    }

    public MyPersonalProfileAddressData getProfile() {
        return profile;
    }

    private void bindClick(View.OnClickListener listener) {
        cityLayout.setOnClickListener(listener);
    }

    private void fillFields() {
        if (profile != null) {
            cityText.setText(profile.getCity());
            linkmanEdit.setText(profile.getLinkman());
            telephoneEdit.setText(profile.getTelephone());
            addressEdit.setText(profile.getAddress());
            postCodeEdit.setText(profile.getPostCode());
            // Only the exact string "1" locks the form; null or any other flag value leaves the
            // fields editable, and nothing in this class enables them again once locked.
            if ("1".equals(profile.getIsDefault())) {
                cityText.setFocusable(false);
                cityText.setEnabled(false);
                linkmanEdit.setFocusable(false);
                linkmanEdit.setEnabled(false);
                telephoneEdit.setFocusable(false);
                telephoneEdit.setEnabled(false);
                addressEdit.setFocusable(false);
                addressEdit.setEnabled(false);
                postCodeEdit.setFocusable(false);
                postCodeEdit.setEnabled(false);
            }
        }
    }

    public void setCity(String address) {
        cityText.setText(address);
    }

    /**
     * Builds a new record from the on-screen text on each call; the default flag is never set
     * here, and the stored profile is left untouched.
     */
    public MyPersonalProfileAddressData readProfile() {
        MyPersonalProfileAddressData profile = new MyPersonalProfileAddressData();
        profile.setLinkman(linkmanEdit.getText().toString());
        profile.setTelephone(telephoneEdit.getText().toString());
        profile.setCity(cityText.getText().toString());
        profile.setAddress(addressEdit.getText().toString());
        profile.setPostCode(postCodeEdit.getText().toString());
        return profile;
    }

    /**
     * One watcher serves all five fields, and TextWatcher callbacks do not say which view changed,
     * so the watcher can only react to the form as a whole, for example by calling hasEmptyField.
     */
    private void bindWatcher(TextWatcher watcher) {
        linkmanEdit.addTextChangedListener(watcher);
        telephoneEdit.addTextChangedListener(watcher);
        cityText.addTextChangedListener(watcher);
        addressEdit.addTextChangedListener(watcher);
        postCodeEdit.addTextChangedListener(watcher);
    }

    public void setProfile(MyPersonalProfileAddressData profile) {
        this.profile = profile;
        fillFields();
    }

    /**
     * Returns true as soon as any of the five fields is empty by StringUtils.isEmpty; for example,
     * a filled form with a blank post code gives true.
     */
    public boolean hasEmptyField() {
        MyPersonalProfileAddressData profileTest = readProfile();
        if (StringUtils.isEmpty(profileTest.getLinkman())
                || StringUtils.isEmpty(profileTest.getTelephone())
                || StringUtils.isEmpty(profileTest.getCity())
                || StringUtils.isEmpty(profileTest.getAddress())
                || StringUtils.isEmpty(profileTest.getPostCode())) {
            return true;
        } else {
            return false;
        }
    }

    public RelativeLayout getCityLayout() {
        return cityLayout;
    }
}
