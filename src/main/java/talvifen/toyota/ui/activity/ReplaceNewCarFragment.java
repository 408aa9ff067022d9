/*
 * A fragment with its own back image that closes the host activity. It inflates its layout, wires
 * the back image once the activity exists, and reports page resume and pause to analytics.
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
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class ReplaceNewCarFragment extends Fragment implements View.OnClickListener {

	private ImageView backImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_replace_new_car, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		initData();
	}

	private void bindViews() {
		// getView() only returns the inflated layout after onCreateView, which is why binding
		// happens in onActivityCreated.
		backImageView = (ImageView) getView().findViewById(R.id.action_bar_back_image);

		backImageView.setOnClickListener(this);
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View view) {
		// Identity comparison, because this listener is only set on the back image.
		if (backImageView == view) {
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
}
