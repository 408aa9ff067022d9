package talvifen.core.entity.been;

import java.util.ArrayList;
import java.util.List;

public class UserLoginBeen extends BestBeen {
	static UserLoginBeen loginList;
	private List<UserLoginData> data;

	@Override
	public List<UserLoginData> getData() {
		return data;
	}

	/**
	 * Besides storing the list, this points CoreConfig.listUserLoginData at the same list object.
	 * Changes made through either reference show in both.
	 */
	public void setData(List<UserLoginData> data) {
		this.data = data;
		if (CoreConfig.listUserLoginData == null) {
			CoreConfig.listUserLoginData = new ArrayList<UserLoginData>();
		}
		CoreConfig.listUserLoginData = data;
	}

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards. The
	 * implicit constructor is still public.
	 */
	public static UserLoginBeen getInstance() {
		if (loginList == null) {
			loginList = new UserLoginBeen();
		}
		return loginList;
	}

}
