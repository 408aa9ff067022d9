/*
 * Wraps the platform WifiManager and ConnectivityManager in one process-wide instance for saving
 * and switching client networks, reading the current connection, and driving the Wi-Fi hotspot.
 * The hotspot calls reach WifiManager methods by reflection and fall back to WIFI_AP_STATE_FAILED,
 * false or null when the lookup or call throws. Network lookups compare SSIDs with double quotes
 * stripped, since createConfiguration stores them quoted. Starting the hotspot first turns client
 * Wi-Fi off, and turning Wi-Fi on first stops the hotspot. Connected hotspot clients are read from
 * the kernel ARP table.
 */
package com.zenlavik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class WifiUtil
{
	/**
	 * Compared against the raw value that getWifiApState returns; FAILED is also its fallback when
	 * reflection fails.
	 */
	public static final int WIFI_AP_STATE_DISABLING = 10;
	public static final int WIFI_AP_STATE_DISABLED = 11;
	public static final int WIFI_AP_STATE_ENABLING = 12;
	public static final int WIFI_AP_STATE_ENABLED = 13;
	public static final int WIFI_AP_STATE_FAILED = 14;

	/**
	 * Selectors for the securityType argument of the four-argument setWifiApEnabled; any other
	 * value is accepted only when disabling.
	 */
	public static final int WIFI_SECURITY_NONE = 0;
	public static final int WIFI_SECURITY_WPA = 1;
	public static final int WIFI_SECURITY_WPA2 = 2;

	private static WifiUtil instance;

	/**
	 * Created once under a class lock from the application context, so passing an Activity does
	 * not keep it alive; the Context of later calls is ignored.
	 */
	public static WifiUtil getInstance(Context context)
	{
		synchronized (WifiUtil.class)
		{
			if (instance == null)
			{
				instance = new WifiUtil(context.getApplicationContext());
			}
		}
		return instance;
	}

	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;

	private WifiUtil(Context context)
	{
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Builds a client configuration with SSID and key wrapped in double quotes, the form
	 * WifiManager uses for text values. A null password gives an open network with KeyMgmt.NONE,
	 * otherwise WPA_PSK; protocol and cipher bits are set broadly so WPA and WPA2 access points
	 * both match.
	 */
	private WifiConfiguration createConfiguration(String ssid, String password)
	{
		WifiConfiguration configuration = new WifiConfiguration();

		configuration.SSID = "\"" + ssid + "\"";
		configuration.preSharedKey = password == null ? null : "\"" + password + "\"";
		configuration.wepKeys = new String[4];
		configuration.hiddenSSID = false;

		configuration.allowedKeyManagement.clear();
		configuration.allowedProtocols.clear();
		configuration.allowedAuthAlgorithms.clear();
		configuration.allowedPairwiseCiphers.clear();
		configuration.allowedGroupCiphers.clear();

		if (password == null)
		{
			configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, true);
		}
		else
		{
			configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, false);
			configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK, true);
		}

		configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA, true);
		configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN, true);
		// The raw index is set only when the platform's strings table is long enough to contain
		// it.
		if (WifiConfiguration.Protocol.strings.length > 2)
			configuration.allowedProtocols.set(2, true);

		configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE, false);
		configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP, true);
		configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP, true);
		if (WifiConfiguration.PairwiseCipher.strings.length > 3)
			configuration.allowedPairwiseCiphers.set(3, true);

		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40, true);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104, true);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP, true);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP, true);
		if (WifiConfiguration.PairwiseCipher.strings.length > 3)
			configuration.allowedGroupCiphers.set(3, true);
		return configuration;
	}

	/**
	 * Reads the int as bytes, lowest first: 0x0101A8C0 gives 192.168.1.1. Masking after each shift
	 * keeps every byte in 0..255 even when the int is negative.
	 */
	private String intToIp(int address)
	{
		return String.format("%d.%d.%d.%d", address & 0xFF, address >> 8 & 0xFF, address >> 16 & 0xFF, address >> 24 & 0xFF);
	}

	/**
	 * Returns the platform network id, -1 if WifiManager rejected the configuration; the saved
	 * list is written either way.
	 */
	public int addNetwork(String ssid, String password)
	{
		WifiConfiguration configuration = createConfiguration(ssid, password);

		int id = wifiManager.addNetwork(configuration);
		wifiManager.saveConfiguration();
		return id;
	}

	/**
	 * Enables every saved network whose unquoted SSID matches, gives the last match a priority one
	 * above the highest other priority, then reassociates so the device prefers it. Returns false
	 * when Wi-Fi is off or nothing matches.
	 */
	public boolean connectNetwork(String ssid)
	{
		if (ssid == null || !isEnabled())
			return false;

		ssid = ssid.replace("\"", "");
		// Stays -1 only if no non-matching network has a priority of 0 or more.
		int highestPriority = -1;
		WifiConfiguration targetConfiguration = null;
		List<WifiConfiguration> configurations = getConfiguredNetworks();
		if (configurations != null)
		{
			// Enable the matching network and find the highest priority among the others
			for (WifiConfiguration i : configurations)
			{
				if (i.SSID != null && i.SSID.replace("\"", "").equals(ssid))
				{
					wifiManager.enableNetwork(i.networkId, false);
					targetConfiguration = i;
				}
				else if (i.priority > highestPriority)
				{
					highestPriority = i.priority;
				}
			}

			// With no other prioritised network, or priorities past 1,000,000, every saved network
			// is reset to 0 so the target gets 1; this caps growth. Example: others at 0 and 5
			// give the target 6.
			if (highestPriority == -1 || highestPriority > 1000000)
			{
				for (WifiConfiguration i : configurations)
				{
					// An entry with networkId -1 has no saved network to update.
					if (i.networkId != -1)
					{
						i.priority = 0;
						wifiManager.updateNetwork(i);
					}
				}
				highestPriority = 0;
			}
		}

		if (targetConfiguration != null)
		{
			// Disconnecting before the priority change and reassociate makes the device choose a
			// network again with the new priorities.
			wifiManager.disconnect();
			targetConfiguration.priority = highestPriority + 1;
			wifiManager.updateNetwork(targetConfiguration);
			wifiManager.saveConfiguration();
			wifiManager.reassociate();
			return true;
		}
		return false;
	}

	/**
	 * Disables only the first saved network whose unquoted SSID matches, then saves; false when
	 * Wi-Fi is off or nothing matches.
	 */
	public boolean disableNetwork(String ssid)
	{
		if (ssid == null || !isEnabled())
			return false;

		ssid = ssid.replace("\"", "");
		List<WifiConfiguration> configurations = getConfiguredNetworks();
		if (configurations != null)
		{
			for (WifiConfiguration i : configurations)
			{
				if (i.SSID != null && i.SSID.replace("\"", "").equals(ssid))
				{
					wifiManager.disableNetwork(i.networkId);
					wifiManager.saveConfiguration();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Acts on the first match like disableNetwork; disableOthers goes to
	 * WifiManager.enableNetwork, where true disables every other saved network.
	 */
	public boolean enableNetwork(String ssid, boolean disableOthers)
	{
		if (ssid == null || !isEnabled())
			return false;

		ssid = ssid.replace("\"", "");
		List<WifiConfiguration> configurations = getConfiguredNetworks();
		if (configurations != null)
		{
			for (WifiConfiguration i : configurations)
			{
				if (i.SSID != null && i.SSID.replace("\"", "").equals(ssid))
				{
					wifiManager.enableNetwork(i.networkId, disableOthers);
					wifiManager.saveConfiguration();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * May be null; connectNetwork, disableNetwork and enableNetwork treat null as no match.
	 */
	@Nullable
	public List<WifiConfiguration> getConfiguredNetworks()
	{
		return wifiManager.getConfiguredNetworks();
	}

	public String getConnectionIP()
	{
		return intToIp(wifiManager.getConnectionInfo().getIpAddress());
	}

	public String getConnectionMacAddress()
	{
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	public int getConnectionRssi() {
		return wifiManager.getConnectionInfo().getRssi();
	}

	/**
	 * Strips quotes so the result compares with plain SSIDs; a null SSID becomes "0x", which
	 * isConnected reads as not connected.
	 */
	public String getConnectionSSID()
	{
		String ret = wifiManager.getConnectionInfo().getSSID();
		return ret == null ? "0x" : ret.replace("\"", "");
	}

	/**
	 * Gateway from the DHCP lease, in the same byte order as intToIp expects.
	 */
	public String getGatewayIP()
	{
		return intToIp(wifiManager.getDhcpInfo().gateway);
	}

	@Nullable
	public List<ScanResult> getScanResults()
	{
		return wifiManager.getScanResults();
	}

	/**
	 * Null when the reflected method is missing or throws.
	 */
	@Nullable
	public WifiConfiguration getWifiApConfiguration()
	{
		WifiConfiguration wifiConfiguration = null;
		try
		{
			Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
			wifiConfiguration = (WifiConfiguration) method.invoke(wifiManager);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return wifiConfiguration;
	}

	/**
	 * Returns the first non-loopback IPv4 address on an interface whose display name contains
	 * wlan0, eth0 or ap0, in the order NetworkInterface lists them; null if none is found or
	 * anything throws.
	 */
	@Nullable
	public String getWifiApGatewayIP()
	{
		try
		{
			for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); )
			{
				NetworkInterface networkInterface = enNetI.nextElement();
				String displayName = networkInterface.getDisplayName();
				if (displayName.contains("wlan0") || displayName.contains("eth0") || displayName.contains("ap0"))
				{
					for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); )
					{
						InetAddress inetAddress = enumIpAddr.nextElement();
						// IPv4 is chosen by rejecting addresses that contain ':'.
						if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":"))
						{
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts at WIFI_AP_STATE_FAILED so a missing or failing reflected call reports failure;
	 * otherwise the platform value is returned unchanged.
	 */
	public int getWifiApState()
	{
		int state = WIFI_AP_STATE_FAILED;
		try
		{
			Method method = wifiManager.getClass().getMethod("getWifiApState");
			state = (int) method.invoke(wifiManager);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Maps IP to MAC for each ARP line whose flags column is 0x2 and whose MAC has six
	 * colon-separated pairs. Columns split on runs of spaces as IP, hardware type, flags, MAC, so
	 * the header line fails the flags check. An unreadable file yields an empty map.
	 */
	public HashMap getWifiListFromArp()
	{
		HashMap<String, String> map = new HashMap<>();
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				String[] splitted = line.split(" +");
				if (splitted.length > 3 && splitted[2].equals("0x2") && splitted[3].matches("..:..:..:..:..:.."))
				{
					map.put(splitted[0], splitted[3]);
				}
			}
			reader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	public WifiManager getWifiManager()
	{
		return wifiManager;
	}

	/**
	 * False when there is no active network, it is not CONNECTED, or getConnectionSSID fell back
	 * to "0x".
	 */
	public boolean isConnected()
	{
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED &&
				!getConnectionSSID().equals("0x");
	}

	public boolean isEnabled()
	{
		return wifiManager.isWifiEnabled();
	}

	/**
	 * With a null hostIP, true when the hotspot is on and the ARP map has any entry; otherwise
	 * only when that IP is a key in it.
	 */
	public boolean isWifiApConnected(String hostIP)
	{
		if (!isWifiApEnabled())
			return false;
		HashMap wifiList = getWifiListFromArp();
		return hostIP == null ? wifiList.size() > 0 : wifiList.containsKey(hostIP);
	}

	public boolean isWifiApEnabled()
	{
		try
		{
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			return (boolean) method.invoke(wifiManager);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Turning client Wi-Fi on first stops a running hotspot; the result is only that of
	 * setWifiEnabled.
	 */
	public boolean setEnabled(boolean enabled)
	{
		if (enabled && isWifiApEnabled())
			setWifiApEnabled(null, false);
		return wifiManager.setWifiEnabled(enabled);
	}

	/**
	 * False when the reflected method is missing or throws.
	 */
	public boolean setWifiApConfiguration(WifiConfiguration config)
	{
		try
		{
			Method method = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
			return (boolean) method.invoke(wifiManager, config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Client Wi-Fi is turned off before starting the hotspot, and the configuration is passed only
	 * when enabling; disabling passes null. The method lookup comes first, so if it fails Wi-Fi is
	 * left untouched.
	 */
	public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled)
	{
		try
		{
			Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			if (enabled && wifiManager.isWifiEnabled())
				wifiManager.setWifiEnabled(false);
			return (boolean) method.invoke(wifiManager, enabled ? configuration : null, enabled);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Starts from the current hotspot configuration, or a blank one, and rewrites SSID, key and
	 * security bits for the chosen type; SSIDs here are not quoted, unlike createConfiguration. A
	 * missing required value returns false before the hotspot is touched.
	 */
	public boolean setWifiApEnabled(String ssid, String password, int securityType, boolean enabled)
	{
		WifiConfiguration wifiConfiguration = getWifiApConfiguration();
		if (wifiConfiguration == null)
			wifiConfiguration = new WifiConfiguration();
		switch (securityType)
		{
			case WIFI_SECURITY_NONE:
				// This check comes before the enabled flag, so even a disable call with a null
				// ssid returns false.
				if (ssid == null)
					return false;

				wifiConfiguration.SSID = ssid;
				wifiConfiguration.preSharedKey = null;
				wifiConfiguration.wepKeys = new String[4];
				wifiConfiguration.hiddenSSID = false;

				wifiConfiguration.allowedKeyManagement.clear();
				wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, true);
				wifiConfiguration.allowedProtocols.clear();
				wifiConfiguration.allowedAuthAlgorithms.clear();
				wifiConfiguration.allowedPairwiseCiphers.clear();
				wifiConfiguration.allowedGroupCiphers.clear();
				break;
			case WIFI_SECURITY_WPA:
				if (ssid == null || password == null)
					return false;

				wifiConfiguration.SSID = ssid;
				wifiConfiguration.preSharedKey = password;
				wifiConfiguration.wepKeys = new String[4];
				wifiConfiguration.hiddenSSID = false;

				wifiConfiguration.allowedKeyManagement.clear();
				wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, false);
				wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK, true);
				wifiConfiguration.allowedProtocols.clear();
				wifiConfiguration.allowedAuthAlgorithms.clear();
				wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN, true);
				wifiConfiguration.allowedPairwiseCiphers.clear();
				wifiConfiguration.allowedGroupCiphers.clear();
				break;
			case WIFI_SECURITY_WPA2:
				if (ssid == null || password == null)
					return false;

				wifiConfiguration.SSID = ssid;
				wifiConfiguration.preSharedKey = password;
				wifiConfiguration.wepKeys = new String[4];
				wifiConfiguration.hiddenSSID = false;

				wifiConfiguration.allowedKeyManagement.clear();
				wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, false);
				wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK, false);
				wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP, false);
				wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X, false);
				// WPA2-PSK key management (hidden in the public SDK)
				wifiConfiguration.allowedKeyManagement.set(4, true);
				wifiConfiguration.allowedProtocols.clear();
				wifiConfiguration.allowedAuthAlgorithms.clear();
				wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN, true);
				wifiConfiguration.allowedPairwiseCiphers.clear();
				wifiConfiguration.allowedGroupCiphers.clear();
				break;
			default:
				if (enabled)
					return false;
				break;
		}

		// When disabling, the configuration built above is dropped and null is passed.
		return setWifiApEnabled(enabled ? wifiConfiguration : null, enabled);
	}

	/**
	 * Only requests a scan; its results are read later through getScanResults.
	 */
	public boolean startScan() {
		return wifiManager.startScan();
	}
}
