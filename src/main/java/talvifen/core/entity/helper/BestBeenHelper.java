package talvifen.core.entity.helper;

import talvifen.core.entity.been.BestBeen;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class BestBeenHelper {

	/**
	 * 通过bestbeen构造响应数据
	 */
	public static <T> T getDataFromBeen(BestBeen been) {
		// Yields the first data element, or null when the been or its data list is null or empty.
		List<?> dataList = getListFromBeen(been);
		return dataList != null && !dataList.isEmpty() ? (T) dataList.get(0) : null;
	}

	public static List<?> getListFromBeen(BestBeen been) {
		return been != null ? been.getData() : null;
	}

	/**
	 * 通过json字符串构造BestBeen对象
	 */
	public static <T extends BestBeen> T parseJson(Type type, String jsonStr) {
		T t = null;
		// Null input or a Gson parse failure yields null; the text is trimmed before parsing.
		if (jsonStr != null) {
			try {
				t = new Gson().fromJson(jsonStr.trim(), type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}
}
