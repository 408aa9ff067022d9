/*
 * Registers the app and then the stored camera with a remote service in two POST requests. The
 * first request sends client credentials and phone details to /v1/auth/client. It succeeds only if
 * the reply has no error, has an access_token, and has a scope whose sdk entry contains
 * "access_camera". Each outcome of that step commits its own code to the setting_type preference.
 * On success the token is sent as a JWT Authorization header to /v1/cameras with whatever camera
 * details are stored in preferences.
 */
package com.zenlavik.camera;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zenlavik.util.FNLog;
import com.zenlavik.util.NetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

class RegisterCameraTask implements Runnable {
	/** The service's address: a setting, so a run or test can point it at a stand-in. */
	static String server = "https://api.service.example";
	final RemoteCamera camera;
	
	RegisterCameraTask(RemoteCamera camera) {
		this.camera = camera;
	}
	
	@Override
	public void run() {
		String accessToken = null, cameraMac = null;
		String deviceModel = null, deviceBrand = null;
		String deviceChip = null, deviceFwVer = null, deviceInfo = null;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.camera.context);
		
		// Both maps are reused for the second request, which is why they are cleared before it.
		HashMap<String, String> headers = new HashMap<String, String>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		data.put("grant_type", "client_credentials");
		data.put("client_identifier", this.camera.identity);
		data.put("client_package_name", this.camera.context.getPackageName());
		data.put("device_identifier", RemoteCamera.access$2600(this.camera, null));
		data.put("device_name", Build.DEVICE);
		data.put("manufacturer", Build.MANUFACTURER);
		data.put("model", Build.MODEL);
		data.put("platform", "android");
		data.put("platform_ver", Build.VERSION.RELEASE);
		try {
			String response = NetworkUtil.postToServer(server + "/v1/auth/client", headers, data);
			// check error
			if (response != null) {
				JSONObject json = new JSONObject(response);
				// A non-null error, or a missing or null access_token or scope, counts as
				// rejection.
				if (json.isNull("error") == false || json.isNull("access_token") || json.isNull("scope")) {
					// request fail
					FNLog.i("RemoteCamera", "app fail");
					
					sharedPreferences.edit().putInt("setting_type", 723483).commit();
					
					return;
				}
				// get value
				accessToken = json.optString("access_token", null);
				// check scope
				json = new JSONObject(json.optString("scope"));
				// check api
				json.optString("api", null);
				// check sdk
				String sdkScopes = json.optString("sdk", null);
				
				// scope holds a JSON string that is parsed again; its sdk value must contain
				// "access_camera" as a substring.
				if (sdkScopes == null || sdkScopes.contains("access_camera") == false) {
					FNLog.i("RemoteCamera", "app fail");
					
					sharedPreferences.edit().putInt("setting_type", 723483).commit();
					
					return;
				} 
			} 
			else {
				// request fail
				FNLog.i("RemoteCamera", "app null");
				
				// A null reply commits a different code from a rejected one.
				sharedPreferences.edit().putInt("setting_type", 501395).commit();
				
				return;
			}
			
			FNLog.i("RemoteCamera", "app ok");
			// This code is committed before camera registration, so setting_type reflects only the
			// first request.
			sharedPreferences.edit().putInt("setting_type", 398475).commit();
			
			headers.clear();
			data.clear();
			
			headers.put("Authorization", "JWT " + accessToken);
			
			// check camera info
			cameraMac = sharedPreferences.getString("cameraMac", null);
			// check manufacturer
			deviceBrand = sharedPreferences.getString("deviceBrand", null);
			// check model
			deviceModel = sharedPreferences.getString("deviceModel", null);
			// check platform
			deviceChip = sharedPreferences.getString("deviceChip", null);
			// check ver
			deviceFwVer = sharedPreferences.getString("deviceFwVer", null);
			// check info
			deviceInfo = sharedPreferences.getString("deviceInfo", null);
			
			// Each camera field is sent only if it is stored; mac is sent upper-cased, while
			// camera_identifier is built from the MAC exactly as stored.
			if (cameraMac != null) {
				data.put("camera_identifier", RemoteCamera.access$2600(this.camera, cameraMac));
				data.put("mac", cameraMac.toUpperCase());
			}
			if (deviceBrand != null) data.put("manufacturer", deviceBrand);
			if (deviceModel != null) data.put("model", deviceModel);
			if (deviceChip != null) data.put("platform", deviceChip);
			if (deviceFwVer != null) data.put("platform_ver", deviceFwVer);
			if (deviceInfo != null) data.put("info", deviceInfo);
			
			String str = NetworkUtil.postToServer(server + "/v1/cameras", headers, data);
			// check error
			JSONObject json = new JSONObject(str);
			// The camera result is only logged; no preference is written for it.
			if (json.isNull("error") == false) {
				// request fail
				FNLog.i("RemoteCamera", "camera fail");
				
				return;
			}
			
			FNLog.i("RemoteCamera", "camera ok");
			
		} catch (Exception ex) {
			// Network and JSON failures end the task here; setting_type keeps whatever was last
			// committed.
			ex.printStackTrace();
		}
		
		
	}
	
}
