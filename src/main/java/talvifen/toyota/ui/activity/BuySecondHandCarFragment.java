/*
 * Shows a fixed screen from fragment_buy_second_hand_car. Its only interaction is a back image
 * that closes the hosting activity.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrato.ljssp.R;

/**
 * 买二手车
 */
@SuppressLint("NewApi") 
public class BuySecondHandCarFragment extends Fragment implements View.OnClickListener {

	private ImageView backImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_buy_second_hand_car, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		bindBackButton();
		setupData();
	}

	/**
	 * 绑定返回按钮
	 */
	private void bindBackButton() {
		// The back image lives in the fragment's own layout, not in the activity's action bar.
		backImage = (ImageView) getView().findViewById(R.id.action_bar_back_image);
		backImage.setOnClickListener(this);
	}

	private void setupData() {

	}

	@Override
	public void onClick(View v) {
		if (backImage == v) {
			// Finishes the whole host activity rather than popping this fragment.
			getActivity().finish();
		}
	}
}
