/*
 * Lazily created singleton around one Gson instance and one private SharedPreferences file;
 * saveGson and readGson find the same entry only when given the same key and the same class.
 */
package com.jallalor.garagebid.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 把网络结果以Json缓存到SharedPreferences，下次打开页面时先显示缓存。
 * 缓存按key和对象的类名区分，同一个key下可以存不同类型的对象。
 */
public class CacheUtils {

    private static final String NAME = "jbt_cache";
    private static CacheUtils instance;
    private Gson gson = new Gson();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveGson(Context context, String key, Object value) {
        // A null value is ignored, which leaves any earlier entry under that key untouched.
        if (value == null) {
            return;
        }
        // The stored key is key + "#" + the runtime class name, e.g. "car" with a CarCondition
        // gives car#com.jallalor.cly.sdk.bean.CarCondition; a subclass instance is stored under
        // the subclass name, which readGson with the base class will not find. apply writes to
        // disk asynchronously.
        getPreferences(context).edit().putString(key + "#" + value.getClass().getName(), gson.toJson(value)).apply();
    }

    /**
     * 没有缓存或缓存内容无法解析时返回null
     */
    public <T> T readGson(Context context, String key, Class<T> clz) {
        String json = getPreferences(context).getString(key + "#" + clz.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught and turned into null.
            return gson.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearAllCache(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
