/*
 * Converts a JSON array of provinces, each with a Cities array, into ProvinceInfo objects that
 * hold CityInfo lists. For each city, four count or enable strings are kept as received and also
 * turned into booleans by isNonZero. A missing key or a wrong value type makes org.json throw
 * JSONException. That exception aborts the whole parse, so no partial list is returned.
 */
package talvifen.toyota.ui.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {

	public ArrayList<ProvinceInfo> parseProvinces(JSONArray array) throws JSONException {
		ArrayList<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
		// Output order follows the input order, both for provinces and for the cities inside each
		// one.
		for (int i = 0; i < array.length(); i++) {
			ProvinceInfo provinceInfo = new ProvinceInfo();

			// 遍历 json 数据
			JSONObject provinceObject = (JSONObject) array.get(i);
			// getJSONArray throws if Cities is absent, so every province needs the key even when
			// it has no cities.
			JSONArray citiesArray = provinceObject.getJSONArray("Cities");

			ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
			for (int j = 0; j < citiesArray.length(); j++) {
				JSONObject cityObject = citiesArray.getJSONObject(j);
				CityInfo cityInfo = new CityInfo();

				cityInfo.setCityId(cityObject.getString("CityID"));
				cityInfo.setCityName(cityObject.getString("CityName"));
				cityInfo.setName(cityObject.getString("Name"));
				cityInfo.setCarNumberPrefix(cityObject.getString("CarNumberPrefix"));

				// Each string is read twice, once for the flag and once for the raw field.
				// Example: CarCodeLen "6" gives codeLenEnabled true and carCodeLen "6", while "0"
				// gives false.
				cityInfo.setCodeLenEnabled(isNonZero(cityObject.getString("CarCodeLen")));
				cityInfo.setCarCodeLen(cityObject.getString("CarCodeLen"));

				cityInfo.setEngineLenEnabled(isNonZero(cityObject.getString("CarEngineLen")));
				cityInfo.setCarEngineLen(cityObject.getString("CarEngineLen"));

				cityInfo.setOwnerLenEnabled(isNonZero(cityObject.getString("CarOwnerLen")));
				cityInfo.setCarOwnerLen(cityObject.getString("CarOwnerLen"));

				cityInfo.setProxyEnabled(isNonZero(cityObject.getString("ProxyEnable")));
				cityInfo.setProxyEnable(cityObject.getString("ProxyEnable"));

				cities.add(cityInfo);
			}

			// A province is added to the result only after its own three getString calls succeed.
			provinceInfo.setCities(cities);
			provinceInfo.setProvinceId(provinceObject.getString("ProvinceID"));
			provinceInfo.setProvinceName(provinceObject.getString("ProvinceName"));
			provinceInfo.setProvincePrefix(provinceObject.getString("ProvincePrefix"));
			provinces.add(provinceInfo);
		}

		return provinces;
	}

	private boolean isNonZero(String value) {
		// This is an exact match against "0", so values such as "00" or "" count as non-zero.
		// getString never returns null, so value is never null here.
		return !value.equals("0");
	}
}
