// Part of the small replacement of the Baidu POI search and geocoder: reads the place list shipped beside this
// class (places.json, a classpath resource) and answers nearest-first searches from it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalPlaces {
    private static List<PoiInfo> places;
    private static List<String> tags;

    /** Places within radius metres of centre whose name or tag holds keyword (null: any), nearest first. */
    public static synchronized List<PoiInfo> nearby(final LatLng centre, String keyword, int radius, int max) {
        load();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (int i = 0; i < places.size(); i++) {
            PoiInfo p = places.get(i);
            boolean match = keyword == null || p.name.contains(keyword) || tags.get(i).contains(keyword);
            if (match && distance(centre, p.location) <= radius) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(centre, a.location), distance(centre, b.location));
            }
        });
        // A copy of the first max entries is returned, so a max of 0 gives an empty list.
        return found.size() > max ? new ArrayList<PoiInfo>(found.subList(0, max)) : found;
    }

    /** Metres on a sphere of radius 6378137 m. */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    private static void load() {
        if (places != null) {
            return;
        }
        places = new ArrayList<PoiInfo>();
        tags = new ArrayList<String>();
        try {
            InputStream in = LocalPlaces.class.getResourceAsStream("places.json");
            // Without the resource both lists stay empty, and as places is now non-null load never
            // retries, so each search returns an empty list.
            if (in == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiInfo p = new PoiInfo();
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                places.add(p);
                tags.add(o.optString("tag"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
