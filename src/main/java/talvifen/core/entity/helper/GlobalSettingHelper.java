/*
 * Starts a GlobalSetting request and exposes the current GlobalSetting's fields, turning its color
 * strings into int colors. init takes its verify key from the AppFrameResponse that
 * AppFrameResponseHelper already holds, and looks one up in the cache only when none is held. It
 * then calls requestHttp and selectCache on Impl.GlobalSetting. Every getter calls get() afresh
 * and returns null, or the caller's default, when no setting is present.
 */
package talvifen.core.entity.helper;

import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.response.AppFrameResponse;
import talvifen.core.entity.response.GlobalSetting;
import talvifen.core.util.ColorUtils;

public class GlobalSettingHelper {

	public static void init(String longitude, String latitude,
			String vehicleid, String appid) {
		AppFrameResponse appFrameResponse;
		if (AppFrameResponseHelper.get() == null) {
			appFrameResponse = (AppFrameResponse) Impl.AppFrameResponse
					.selectCache(longitude, latitude, vehicleid, appid);
		} else {
			appFrameResponse = AppFrameResponseHelper.get();
		}
		// A missing response gives an empty key, as in AppFrameResponseHelper.init.
		String verifyKey = appFrameResponse == null ? "" : appFrameResponse
				.getVerifyKey();
		Impl.GlobalSetting.requestHttp(null, longitude, verifyKey, latitude,
				vehicleid, appid);
		Impl.GlobalSetting.selectCache(longitude, latitude, vehicleid);
	}

	public static GlobalSetting get() {
		return (GlobalSetting) Impl.GlobalSetting.getBeen();
	}

	public static Integer getId() {
		return get() == null ? null : get().getId();
	}

	public static Integer getThemeId() {
		return get() == null ? null : get().getThemeId();
	}

	/**
	 * Returns defaultColor when no setting is held. Otherwise ColorUtils.parseColorOrDefault
	 * decides from the stored string and the same default. The four color getters below follow
	 * this pattern.
	 */
	public static int getNavigationColor(int defaultColor) {
		if (get() != null)
			return ColorUtils.parseColorOrDefault(get().getNavigationColor(),
					defaultColor);
		return defaultColor;
	}

	public static int getGlobalColor(int defaultColor) {
		if (get() != null)
			return ColorUtils.parseColorOrDefault(get().getGlobalColor(),
					defaultColor);
		return defaultColor;
	}

	public static int getLineColor(int defaultColor) {
		if (get() != null)
			return ColorUtils.parseColorOrDefault(get().getLineColor(),
					defaultColor);
		return defaultColor;
	}

	public static int getBtnTextColor(int defaultColor) {
		if (get() != null)
			return ColorUtils.parseColorOrDefault(get().getBtnText(),
					defaultColor);
		return defaultColor;
	}

	public static int getBtnLineColor(int defaultColor) {
		if (get() != null)
			return ColorUtils.parseColorOrDefault(get().getBtnLineColor(),
					defaultColor);
		return defaultColor;
	}
}
