/*
 * Lets the user pick a province, city and county on three linked wheels and returns the choice to
 * the calling screen. On create it reads a GBK-encoded JSON asset and flattens it into a province
 * array plus two maps, one keyed by province name and one keyed by city name. It then preselects
 * the wheels from a space-separated "city" extra. Turning a wheel rebuilds the wheels below it:
 * updateCities sets the current province and calls updateAreas, which sets the current city and
 * resets the county to its first entry.
 */
package talvifen.toyota.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import talvifen.core.util.LogUtils;
import talvifen.toyota.ui.view.wheel.widget.OnWheelChangedListener;
import talvifen.toyota.ui.view.wheel.widget.WheelView;
import talvifen.toyota.ui.view.wheel.widget.adapters.ArrayWheelAdapter;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitiesActivity extends Activity implements OnWheelChangedListener
{
	// 省city json对象
	private JSONObject mJsonObj;
	// 省的WheelView
	private WheelView mProvince;
	// 市的WheelView
	private WheelView mCity;
	// 县的WheelView
	private WheelView mArea;
	// 省名
	private String mProvinceDatas[];
	// 市名map
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	// 县名map
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

	private String mCurrentProviceName;
	private String mCurrentCityName;
	private String mCurrentAreaName = "";
	/**
	 * Records how far the "city" extra matched: 0 means no province matched, 1 means a province
	 * matched, and 2 means a city also matched.
	 */
	private int isContain = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citys);

		// 加载json
		initJsonTask();

		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mArea = (WheelView) findViewById(R.id.id_area);

		// Must run after initJsonTask has filled mJsonObj and before the province adapter is
		// built, because it fills mProvinceDatas.
		initJsonData();

		ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(this, mProvinceDatas);
		mProvince.setViewAdapter(provinceAdapter);

		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);

		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);

		// 加载省市县
		setIntentCity();

		// With 0, the city and county wheels are still empty and get filled from the selected
		// province. With 2, setIntentCity has already filled all three wheels.
		if (isContain == 0)
		{
			updateCities();
		}
		else if (isContain == 1)
		{
			updateAreas();
		}

	}

	// 设置默认显示市
	private void setIntentCity()
	{
		String city = getIntent().getStringExtra("city");
		if (!StringUtils.isEmpty(city))
		{
			// Example: the extra "A B C" splits into ["A","B","C"]. Matching is by substring, so a
			// province entry containing "A" matches, and the first match wins.
			String[] array = city.split(" ");
			if (array == null || array.length < 1 || mProvinceDatas == null)
			{
				return;
			}

			for (int i = 0; i < mProvinceDatas.length; i++)
			{
				if (mProvinceDatas[i].indexOf(array[0]) != -1)
				{
					mProvince.setCurrentItem(i);
					updateCities();
					isContain = 1;
					break;
				}
			}
			// If no province matched, mCurrentProviceName is still null here, so the lookup yields
			// null and the method returns with the wheels untouched.
			String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			if (array.length < 2 || cities == null)
			{
				return;
			}
			for (int i = 0; i < cities.length; i++)
			{
				if (cities[i].indexOf(array[1]) != -1)
				{
					mCity.setCurrentItem(i);
					updateAreas();
					isContain = 2;
					break;
				}
			}

			// mCurrentCityName was set by updateAreas, either from the matched city or from the
			// first city of the province.
			String[] areas = mAreaDatasMap.get(mCurrentCityName);
			if (array.length < 3 || areas == null)
			{
				return;
			}
			for (int i = 0; i < areas.length; i++)
			{
				if (areas[i].indexOf(array[2]) != -1)
				{
					mArea.setCurrentItem(i);
					return;
				}
			}
		}
	}

	/**
	 * 根据当前市，更新县WheelView信息
	 */
	private void updateAreas()
	{
		int pCurrent = mCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// 省下没有市时，市名为空
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentCityName);

		if (areas == null)
		{
			// A single empty entry keeps the wheel populated and mCurrentAreaName non-null when
			// the city has no counties.
			areas = new String[] { "" };
		}
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mArea.setCurrentItem(0);
		mCurrentAreaName = areas[0];
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities()
	{
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null)
		{
			cities = new String[] { "" };
		}
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to item 0 before calling updateAreas makes it read the first city of the newly
		// chosen province.
		mCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 转换json
	 */
	private void initJsonData()
	{
		try
		{
			// Expected shape: {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":county}]}]}]}.
			JSONArray JsonProvice = mJsonObj.getJSONArray("citylist");

			// 初始化
			mProvinceDatas = new String[JsonProvice.length()];
			for (int i = 0; i < JsonProvice.length(); i++)
			{
				JSONObject jsonP = JsonProvice.getJSONObject(i);// 每个省的json对象

				// 设置其名称
				String jsonPCityName = jsonP.getString("p");
				mProvinceDatas[i] = jsonPCityName;

				JSONArray jsonCArr;
				try
				{
					jsonCArr = jsonP.getJSONArray("c");
				}
				catch (Exception e1)
				{
					// A province without a "c" array keeps its name in mProvinceDatas but gets no
					// map entry, so updateCities falls back to one empty city.
					continue;
				}

				String[] mCitysDatas = new String[jsonCArr.length()];
				for (int j = 0; j < jsonCArr.length(); j++)
				{
					JSONObject jsonCity = jsonCArr.getJSONObject(j);
					String jsonCCityName = jsonCity.getString("n");

					mCitysDatas[j] = jsonCCityName;
					JSONArray jsonAArr;
					try
					{
						jsonAArr = jsonCity.getJSONArray("a");
					}
					catch (Exception e1)
					{
						// A city without an "a" array keeps its name but gets no county entry, so
						// updateAreas falls back to one empty county.
						continue;
					}

					String[] mAreasDatas = new String[jsonAArr.length()];
					for (int k = 0; k < jsonAArr.length(); k++)
					{
						mAreasDatas[k] = jsonAArr.getJSONObject(k).getString("s");
					}

					// Counties are keyed by city name alone, so a later city with the same name
					// replaces the earlier list.
					mAreaDatasMap.put(jsonCCityName, mAreasDatas);
				}

				mCitisDatasMap.put(jsonPCityName, mCitysDatas);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// The parsed tree is dropped once its data has been copied into the array and maps.
		mJsonObj = null;
	}

	private void initJsonTask()
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[2048];
			// Reads the whole asset into memory in 2048-byte chunks before decoding it.
			while ((len = is.read(buf)) != -1)
			{
				bos.write(buf, 0, len);
			}
			is.close();
			// If reading or parsing fails, mJsonObj stays null.
			mJsonObj = new JSONObject(new String(bos.toByteArray(), "gbk"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel == mProvince)
		{
			updateCities();
		}
		else if (wheel == mCity)
		{
			updateAreas();
		}
		else if (wheel == mArea)
		{
			// newValue indexes the current city's county list. A missing list or an out-of-range
			// index gives an empty county name.
			String[] city = mAreaDatasMap.get(mCurrentCityName);
			if (city != null && newValue < city.length)
			{
				mCurrentAreaName = city[newValue];
			}
			else
			{
				mCurrentAreaName = "";
			}
			LogUtils.error(mCurrentAreaName);
		}
	}

	public void showChoose(View view)
	{
		// The result uses the same space-separated format that setIntentCity parses. Example:
		// province "P", city "C" and no county give "P C ".
		setResult(
				RESULT_OK,
				this.getIntent().putExtra("city",
						mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentAreaName));
		finish();
	}
}
