/*
 * Drives a form for querying traffic violations. onCreate reads a province list and a "chooseID"
 * value from the launching intent, builds the views, then fills the form: empty for "add", or from
 * the car record at the parsed index in CoreConfig.listMyCarRecord. The selected city decides,
 * through onCitySelected, whether the engine and frame number rows show and how many characters
 * each accepts. Clicks open pickers or send the query through ApiRequests. A failed request, or a
 * success with status 26 and code "0", opens ViolationQueryResultsActivity with the encoded plate.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.ViolationQueryResultsBeen;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.data.CityInfo;
import talvifen.toyota.ui.data.CityParser;
import talvifen.toyota.ui.data.ProvinceInfo;
import talvifen.toyota.ui.view.InputTransformation;
import talvifen.toyota.ui.view.RegionPopupWindow;
import talvifen.toyota.util.HashUtil;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.ProgressDialogUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 违章查询界面
 */
public class ViolationQueriesCxActivity extends BaseActionBarActivity implements View.OnClickListener{
	/**
	 * Index into CoreConfig.listMyCarRecord of the record being edited. It is set only when
	 * chooseId is not "add", and the field configuration methods read it only under that same
	 * condition.
	 */
	private int recordIndex;												//记录下标
	private RegionPopupWindow popupWindow;									// 弹出窗口
	private LinearLayout regionalLinear;									// 车牌区域
	private TextView regionalText;											// 车牌区域文字
	private LinearLayout provinceLinear;									//省份
	private LinearLayout violationQueriesLinear;
	private ImageView promptImage1;
	private ImageView promptImage2;
	
	private EditText engineNumberEdit;										// 发动机号
	private LinearLayout frameNumberLinear;
	private LinearLayout engineNumberLinear;
	private LinearLayout cityLinear;										//城市
	TextView provinceText;
	TextView cityText;
	private RelativeLayout engineNumberRelative;
	private RelativeLayout frameNumberRelative;
	private RelativeLayout carTypeRelative;
	private EditText licensePlateNumberEdit;								// 车牌号
	private EditText frameNumberEdit;										//车架号 

	TextView carTypeText;
	/**
	 * Holds the record's plate on edit. queryViolation replaces it with the HashUtil.encode result
	 * of region text plus plate number, and that value is passed to the results screen.
	 */
	private String licenseplateNo;
	/**
	 * City whose rules drive field visibility and whose id is sent with the query. initData sets
	 * it from cityIndex.
	 */
	CityInfo selectedCity;
	/**
	 * Written only as a side effect of findCities, which stores the provinceId of the matched
	 * province here.
	 */
	private String selectedProvinceCode;
	/**
	 * Either the literal "add" or a decimal index string. Any other text makes Integer.valueOf in
	 * initData throw NumberFormatException.
	 */
	String 				chooseId;
	CityParser cityData=new CityParser();
	/**
	 * Must be non-null before province or city picking, since findCities and the province click
	 * both iterate it.
	 */
	ArrayList<ProvinceInfo> provinceList;
	ArrayList<CityInfo> cityList;
	/**
	 * Holds a province name, not an id, because findCities compares it with getProvinceName.
	 */
	private String provinceCode=OfflineStatus.violationProvince;
	int 				cityIndex=OfflineStatus.violationCityIndex;
	/**
	 * Defaults that initData clears to empty in "add" mode. In edit mode the record and the
	 * configure methods overwrite them.
	 */
	private String licensePlate="B7G804";
	private String carType="smallcar";
	private String engineNo="000000";
	private String vin="058644";
	private String extraCode="000000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.violation_queries_title_txt));
		hideActionBar();
		// Unchecked cast of the serialized extra. The caller must put an ArrayList of ProvinceInfo
		// under "citysList".
		provinceList=(ArrayList<ProvinceInfo>) getIntent().getSerializableExtra("citysList");
		chooseId=getIntent().getStringExtra("chooseID");
		// initViews must run first, because initData writes into the views it looks up.
		initViews();
		initData();
	}
	@Override
	public int getContentLayoutId() {
		return R.layout.violation_queries_layout;
	}
	@Override
	public boolean hasBackButton() {
		return true;
	}
	private void initViews() {
		regionalLinear = (LinearLayout) findViewById(R.id.regional_linear);
		regionalText = (TextView) findViewById(R.id.regional_text);
		promptImage1=(ImageView) findViewById(R.id.prompt_image1);
		promptImage2=(ImageView) findViewById(R.id.prompt_image2);
		violationQueriesLinear=(LinearLayout) findViewById(R.id.violation_queries_linear);
		frameNumberLinear=(LinearLayout) findViewById(R.id.frame_number_linear);
		engineNumberLinear=(LinearLayout) findViewById(R.id.engine_number_linear);
		

		provinceLinear=(LinearLayout) findViewById(R.id.province_linear);
		provinceText=(TextView) findViewById(R.id.province_text);
		cityLinear=(LinearLayout) findViewById(R.id.city_linear);
		cityText=(TextView) findViewById(R.id.city_text);
		
		engineNumberRelative = (RelativeLayout) findViewById(R.id.engine_number_relative);
		engineNumberEdit = (EditText) findViewById(R.id.engine_number_edit);

		frameNumberRelative = (RelativeLayout) findViewById(R.id.frame_number_relative);
		frameNumberEdit = (EditText) findViewById(R.id.frame_number_edit);
		
		licensePlateNumberEdit = (EditText) findViewById(R.id.license_plate_number_edit);

		carTypeRelative = (RelativeLayout) findViewById(R.id.car_type_relative);
		carTypeText = (TextView) findViewById(R.id.car_type_text);
	
		violationQueriesLinear.setOnClickListener(this);
		regionalLinear.setOnClickListener(this);
		provinceLinear.setOnClickListener(this);
		cityLinear.setOnClickListener(this);
		promptImage1.setOnClickListener(this);
		promptImage2.setOnClickListener(this);
		carTypeRelative.setOnClickListener(this);
		
		
		
		
		licensePlateNumberEdit.setTransformationMethod(new InputTransformation());
		frameNumberEdit.setTransformationMethod(new InputTransformation());
		engineNumberEdit.setTransformationMethod(new InputTransformation());

	}

	/**
	 * 数据处理
	 */
	private void initData() {
		// New-record mode: blanks every input value and falls back to the OfflineStatus province.
		if (chooseId.equals("add")) {
			regionalText.setText("");
			licensePlate="";
			engineNo="";
			vin="";
			extraCode="";
			provinceCode=OfflineStatus.violationProvince;
			// Replaces the empty text set just above with a fixed default region prefix.
			regionalText.setText("粤");
		}else {
			// Edit mode: plate number and region text come from the stored record, while frame and
			// engine values are filled later by onCitySelected.
			recordIndex=Integer.valueOf(chooseId);
			licenseplateNo=CoreConfig.listMyCarRecord.get(recordIndex).getLicenseplate();
			licensePlate=CoreConfig.listMyCarRecord.get(recordIndex).getNumber();
			regionalText.setText(CoreConfig.listMyCarRecord.get(recordIndex).getCity());

		}
		provinceText.setText(provinceCode);
		// Besides returning the cities, this call records selectedProvinceCode. cityIndex picks
		// the starting city; for example, 0 selects the first city of the province.
		ArrayList<CityInfo> cities = findCities(provinceCode);
		cityText.setText(cities.get(cityIndex).getName());
		selectedCity = cities.get(cityIndex);
		
		// In edit mode this also copies the trimmed VIN and engine number from the record into the
		// inputs.
		onCitySelected(selectedCity);
		licensePlateNumberEdit.setText(licensePlate);
		// "01" shows car_type_2; "02" and any other value, such as the "smallcar" default, show
		// car_type_1. queryViolation maps the shown text back to these codes.
		if (carType.equals("02")) {
			carTypeText.setText(getResources().getString(R.string.car_type_1));
		}else if (carType.equals("01")) {
			carTypeText.setText(getResources().getString(R.string.car_type_2));
		}else {
			carTypeText.setText(getResources().getString(R.string.car_type_1));
		}
		// Only new records need this. In edit mode the configure methods have already set these
		// fields.
		if (chooseId.equals("add")) {
			frameNumberEdit.setText(vin);
			engineNumberEdit.setText(engineNo);
		}
		
		
	}
	
	
	@Override
	public void onClick(View v) {

		
				
				
				// Hides the keyboard before showing the region popup anchored at bottom centre,
				// and hands regionalText to the popup.
				if (regionalLinear == v) {//车牌
					hideKeyboard();
					popupWindow = new RegionPopupWindow(this, this, regionalText);
					popupWindow.showAtLocation(regionalLinear, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					
				} 
				else if (v==promptImage1) {
					// Both prompt images open the same managed dialog, id 1, built in
					// onCreateDialog.
					showDialog(1);
				}else if (v==promptImage2) {
					showDialog(1);
					
				}
				else if (v== provinceLinear) {//省份
					// Names are copied in list order, so item i of the dialog corresponds to
					// provinceList index i.
					String[]	provinceArray = new String[provinceList.size()];
				    int index = 0;
				    for (Iterator<ProvinceInfo> iterator = provinceList.iterator(); iterator.hasNext();) {
				        ProvinceInfo type = iterator.next();
				        String name = type.getProvinceName();
				        provinceArray[index] = name;
				        index++;
				    }showProvinceDialog(provinceArray);
				} else if (v == cityLinear) {//城市
					// This local shadows the field and holds the province name currently shown. An
					// empty value triggers a toast instead of the city dialog.
					String provinceText=this.provinceText.getText().toString().trim();
					if (!provinceText.equals("")) {
						// Updates selectedProvinceCode as well. The CityInfo list goes to the
						// listener so a dialog position can be mapped back to its city.
						cityList=findCities(provinceText);
						String[] cityArray = new String[cityList.size()];
						for (int i = 0; i < cityList.size(); i++) {
							cityArray[i] = cityList.get(i).getName();
						}
						showCityDialog(cityArray,cityList);
						
					}else {
						Toast.makeText(getApplicationContext(), "请先选择省份", Toast.LENGTH_SHORT).show();
					}
					
				
				}
				else if (v==carTypeRelative) {//汽车类别
					String[] carTypeString = new String[]{
							getResources().getString(R.string.car_type_1),
							getResources().getString(R.string.car_type_2)
							};
					showCarTypeDialog(carTypeString);
					
				} else if (v == violationQueriesLinear) {
					queryViolation();
				} 
	}

	/**
	 * Linear search by exact province name that stops at the first match. If nothing matches, it
	 * returns null and leaves selectedProvinceCode unchanged.
	 */
	ArrayList<CityInfo> findCities(String provinceText) {
		
		for (ProvinceInfo info : provinceList) {
			
			if (info.getProvinceName().equals(provinceText)) {
				selectedProvinceCode = info.provinceId;
				return info.getCities();
			}
		}
		
		return null;
	
	}
	private void queryViolation() {
		String cityCode = selectedCity.getCityId();
		Logger.error("ViolationQueriesActivity", "cityCode = " + cityCode);
		String provinceCode = selectedProvinceCode;
		// Region text and plate number are trimmed separately and then joined. For example, region
		// "X" and number "AB123" become "XAB123" before encoding.
		licenseplateNo=HashUtil.encode(regionalText.getText().toString().trim()+licensePlateNumberEdit.getText().toString().trim());
		// Compares the displayed car type with car_type_1 to choose "02"; any other text gives
		// "01".
		String cartype = getResources().getString(R.string.car_type_1)
				.equals(carTypeText.getText()) ? "02" : "01";
		String carNo = "";
		String vin1 = "";
		// Engine and frame values are sent only when the selected city enables those fields.
		// Otherwise empty strings go out.
		if (selectedCity.isEngineLenEnabled()) {
			carNo = engineNumberEdit.getText().toString().trim();
		}
		if (selectedCity.isCodeLenEnabled()) {
			vin1 = frameNumberEdit.getText().toString().trim();
		}
		ProgressDialogUtil.show(this, "正在查询，请稍后");
		// The terminal id comes from the first login record. Note the argument order: frame number
		// before engine number.
		ApiRequests.requestViolationQueryResults(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), licenseplateNo.trim(), cityCode, cartype,vin1, carNo);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is built: the prompt layout with a fixed image, in a dialog using
		// myDialogTheme. Other ids yield null.
		switch (id) {
		case 1: {
			final View textEntryView = getLayoutInflater().inflate(R.layout.dialog_prompt_layout, null);
			ImageView dialogImage = (ImageView) textEntryView.findViewById(R.id.dialog_image);
			dialogImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_back);
			Dialog dialog = new Dialog(this,R.style.myDialogTheme);
			dialog.setContentView(textEntryView);
			return dialog;
	}

		default:
			return null;

		}
	}
	@Override
	public void onSuccess(Response response) {
		// Only status 26 is handled here, and only a response code of "0" moves on to the results
		// screen.
		switch (response.status) {
		case 26:
			{//掌上违章回调
				if (response.code.equals("0")) {
				ProgressDialogUtil.dismiss();
				// Copies the returned list into the shared ViolationQueryResultsBeen instance,
				// where the results screen can read it.
				ViolationQueryResultsBeen.getInstance().setData(((ViolationQueryResultsBeen)response.data).getData());
				Intent intent = new Intent(this, ViolationQueryResultsActivity.class);
				intent.putExtra("ToActivity", "ViolationQueriesCxActivity");
				intent.putExtra("licenseplateNo", licenseplateNo);
				startActivity(intent);
				}
			}
			break;
			
		default:
			break;
		}		
	}

	@Override
	public void onFailed(Response response) {
		 // Failure clears CoreConfig.listViolationQueryResults, shows the server message, and
		 // still opens the results screen with the same extras as success.
		 ProgressDialogUtil.dismiss();
	     if (CoreConfig.listViolationQueryResults != null) {
	    	 CoreConfig.listViolationQueryResults=null;
		}
	     Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, ViolationQueryResultsActivity.class);
			intent.putExtra("ToActivity", "ViolationQueriesCxActivity");
			intent.putExtra("licenseplateNo", licenseplateNo);
			startActivity(intent);
		}

	
	/****
	 * 显示汽车市
	 * @param cities
	 */
	final void showCityDialog(String[] cities,ArrayList<CityInfo> cityList) {
		String cityTitle = getResources().getString(R.string.please_select_city);
		String selectTitle = getResources().getString(R.string.please_select);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title joins the generic "please select" text with the city prompt. The listener
		// receives both the names and the CityInfo list.
		builder.setTitle(selectTitle + cityTitle).setItems(cities, new CityChoiceListener(this,cities, cityList)).show();
	}
	
	/****
	 * 显示汽车省份
	 * @param province
	 */
	private void showProvinceDialog( String[] province) {
		String selectTitle = getResources().getString(R.string.please_select);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The province listener receives the activity and the same name array shown in the dialog.
		builder.setTitle(selectTitle)
		.setItems(province,
				new ProvinceChoiceListener(this, province)).show();
	}	
	/****
	 * 显示车型选择
	 * @param cartype
	 */
	private void showCarTypeDialog(final String[] cartype) {
		String selectTitle = getResources().getString(R.string.please_select);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(selectTitle)
		.setItems(cartype, new CarTypeChoiceListener(this)).show();
	}
	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, which must stay paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
		
		}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	// ----------------------------------------------------------------------
	/**
	 * 动态设置城市填写框：车架号和发动机号
	 * 
	 * @param cityInfo
	 */
	void onCitySelected(CityInfo cityInfo) {
		
		// Each field is configured in its own try block, so an exception from one, such as
		// NumberFormatException when parsing a length, still lets the other be set up.
		try {
			//配置发动机号
			configureEngineField(cityInfo);
		} catch (Exception ne) {
		
			ne.printStackTrace();
		}
		try {
			//配置车架号
			configureVinField(cityInfo);
		} catch (Exception ne) {
			
			ne.printStackTrace();
		}
	}
	
	/*
	 * 
	 * 设置vin
	 */
	private void configureVinField(CityInfo cityInfo) {
		
		// A city that enables the code length shows the frame row. Its length string sets both the
		// hint and the input limit.
		if (cityInfo.isCodeLenEnabled()) {
			frameNumberRelative.setVisibility(View.VISIBLE);
			frameNumberLinear.setVisibility(View.VISIBLE);
			
			// For the length "99", the input limit is 17 characters and the whole stored VIN is
			// used.
			if ("99".equals(cityInfo.getCarCodeLen())) {
				frameNumberEdit.setHint(getResources().getString(R.string.please_edit_number));
				frameNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(17) }); // 限制长度
				
				if (CoreConfig.listMyCarRecord!=null&&!chooseId.equals("add")) {
					vin=CoreConfig.listMyCarRecord.get(recordIndex).getVIN();
				}
			} else {
				// The hint reads head text, then the required length, then the closing text. The
				// LengthFilter replaces any earlier filters on the field.
				frameNumberEdit.setHint(getResources().getString(R.string.please_edit_head) + cityInfo.getCarCodeLen()
						+ getResources().getString(R.string.please_edit_end_number));
				frameNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(cityInfo.getCarCodeLen())) }); // 限制长度
				if (CoreConfig.listMyCarRecord!=null&&!chooseId.equals("add")) {
					
					
					// Keeps only the last N characters of the stored VIN. For example, a
					// 17-character VIN with length 6 gives substring(11, 17); a VIN shorter than N
					// gives an empty string.
					if (CoreConfig.listMyCarRecord.get(recordIndex).getVIN().length()-Integer.parseInt(cityInfo.getCarCodeLen())<0) {
						vin="";
					}else {
						vin=CoreConfig.listMyCarRecord.get(recordIndex).getVIN().substring(CoreConfig.listMyCarRecord.get(recordIndex).getVIN().length()-Integer.parseInt(cityInfo.getCarCodeLen()), CoreConfig.listMyCarRecord.get(recordIndex).getVIN().length());
						
					}
					
					
				}
			}
			// In edit mode the computed value is written to the input here; for "add", initData
			// does it instead.
			if (CoreConfig.listMyCarRecord!=null&&!chooseId.equals("add")) {
				frameNumberEdit.setText(vin);
			}
		} else {
			// With the code length disabled, both frame rows are hidden, and queryViolation then
			// sends an empty frame number.
			frameNumberRelative.setVisibility(View.GONE);
			frameNumberLinear.setVisibility(View.GONE);
		}
		
	}
	/*
	 * 设置engine
	 */
	private void configureEngineField(CityInfo cityInfo) {
		
		if (cityInfo.isEngineLenEnabled()) {
			engineNumberRelative.setVisibility(View.VISIBLE);
			engineNumberLinear.setVisibility(View.VISIBLE);
			// For the length "99", the input limit is 32 characters and the full stored engine
			// number is used.
			if ("99".equals(cityInfo.getCarEngineLen())) {
				engineNumberEdit.setHint(getResources().getString(R.string.please_edit_engine));
				engineNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) }); // 限制长度
				if (CoreConfig.listMyCarRecord!=null&&!chooseId.equals("add")) {
					
					engineNo=CoreConfig.listMyCarRecord.get(recordIndex).getEngineNo();
				}
			} else {
				engineNumberEdit.setHint(getResources().getString(R.string.please_edit_head) + cityInfo.getCarEngineLen()
						+ getResources().getString(R.string.please_edit_end_engine));
				engineNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(cityInfo.getCarEngineLen())) }); // 限制长度
				if (CoreConfig.listMyCarRecord!=null&&!chooseId.equals("add")) {
					
					// Keeps the trailing characters. For example, "ABC12345" with length 4 gives
					// substring(4, 8), which is "2345"; a shorter engine number gives an empty
					// string.
					if (CoreConfig.listMyCarRecord.get(recordIndex).getEngineNo().length()-Integer.parseInt(cityInfo.getCarEngineLen())<0) {
						
						engineNo="";
					}else {
						engineNo=CoreConfig.listMyCarRecord.get(recordIndex).getEngineNo().substring(CoreConfig.listMyCarRecord.get(recordIndex).getEngineNo().length()-Integer.parseInt(cityInfo.getCarEngineLen()), CoreConfig.listMyCarRecord.get(recordIndex).getEngineNo().length());
						
					}
					
				}
			}
			if (CoreConfig.listMyCarRecord!=null&&!chooseId.equals("add")) {
				engineNumberEdit.setText(engineNo);
			}
		} else {
			// With the engine length disabled, both engine rows are hidden, and queryViolation
			// sends an empty engine number.
			engineNumberRelative.setVisibility(View.GONE);
			engineNumberLinear.setVisibility(View.GONE);
		}
	}
	private void hideKeyboard(){
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the currently focused view to dismiss the soft keyboard.
		im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	
}
