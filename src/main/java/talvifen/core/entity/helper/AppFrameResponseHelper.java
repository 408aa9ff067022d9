/*
 * Finds a cached AppFrameResponse for the given location, vehicle and app to get its verify key,
 * then calls requestHttp with that key and the same arguments. The getters read whatever getBeen
 * currently holds and fall back on null or an empty list.
 */
package talvifen.core.entity.helper;

import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.response.AppFrameResponse;
import talvifen.core.entity.response.Navigation;

import java.util.ArrayList;
import java.util.List;

public class AppFrameResponseHelper {

	public static void init(String longitude, String latitude,
			String vehicleid, String appid) {
		AppFrameResponse appFrameResponse;
		appFrameResponse = (AppFrameResponse) Impl.AppFrameResponse
				.selectCache(longitude, latitude, vehicleid, appid);
		// With no cached response, the request is sent with an empty verify key instead of null.
		// The key goes between longitude and latitude in requestHttp's argument order.
		String verifykey = appFrameResponse == null ? "" : appFrameResponse
				.getVerifyKey();
		Impl.AppFrameResponse.requestHttp(null, longitude, verifykey, latitude,
				vehicleid, appid);
	}

	public static AppFrameResponse get() {
		return (AppFrameResponse) Impl.AppFrameResponse.getBeen();
	}

	public static List<Navigation> getNavigations() {
		return get() == null ? new ArrayList<Navigation>() : get()
				.getNavigations();
	}
	public static String getVerifyKey(){
		return get()==null?null:get().getVerifyKey();
	}
}
