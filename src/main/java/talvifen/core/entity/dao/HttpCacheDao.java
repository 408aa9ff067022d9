/*
 * Stores raw JSON replies in a LitePal table by string key, with each row tagged by impl name for
 * bulk deletion. insertCache saves a new row when the key is absent; otherwise it rewrites the
 * value of the matching rows. selectCache returns the first match's value or null. Rows can be
 * deleted by key prefix or by impl name.
 */
package talvifen.core.entity.dao;

import android.content.ContentValues;

import talvifen.core.entity.model.HttpCacheMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HttpCacheDao {
    private static final String TAG = "HttpCacheDao";

    public static String selectCache(String key){
        ArrayList<HttpCacheMode> list = new ArrayList<>();
        // Returns null when no row has the key.
        list.addAll(DataSupport.where("key = ?", key).find(HttpCacheMode.class));
        return list.size() != 0 ? list.get(0).getValue() : null;
    }

    public static ArrayList<HttpCacheMode> selectCacheByImpl(String implName){
        ArrayList<HttpCacheMode> list = new ArrayList<>();
        list.addAll(DataSupport.where("implName = ?", implName).find(HttpCacheMode.class));
        return list;
    }

    public static void insertCache(String implName, String key, String value){
        // Upsert by exact key; an existing row keeps its original implName.
        List<HttpCacheMode> list1 = DataSupport.where("key = ?", key).find(HttpCacheMode.class);
        if(list1 == null || list1.size() == 0){
            HttpCacheMode httpCacheMode = new HttpCacheMode(implName, key, value, 0, 0);
            httpCacheMode.save();
        }else {
            updateCache(key, value);
        }
    }

    private static void updateCache(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        DataSupport.updateAll(HttpCacheMode.class, values, "key = ?", key);
    }

    //相关联删除
    public static int deleteByKeyStart(String key){
        int i = 0;
        List<HttpCacheMode> all = DataSupport.findAll(HttpCacheMode.class);
        Iterator<HttpCacheMode> iterator = all.iterator();
        while(iterator.hasNext()){
            HttpCacheMode next = iterator.next();
            if(next.getKey().startsWith(key)){
                DataSupport.deleteAll(HttpCacheMode.class, "key = ?", next.getKey());
                i += 1;
            }
        }
        return i;
    }

    public static int deleteByImpl(String implName){
        int deleteAll = 0;
        try {
            // Returns the number of rows deleted, or 0 when LitePal throws.
            deleteAll = DataSupport.deleteAll(HttpCacheMode.class, "implName = ?", implName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteAll;
    }

}
