/*
 * Wraps one private SharedPreferences file, named by COMMON_SHARED_KEY, behind a singleton. init
 * must run once before getUtils, which otherwise throws a NullPointerException with a message.
 * Each save uses apply, so the new value can be read at once while the disk write happens later.
 */
package cem.wuhao.hcho.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * 简单封装SharedPreferences工具
 */
public class SharedPreferencesUtils {

    private static final String COMMON_SHARED_KEY = "COMMON_SHARED_KEY";//请用管理包名来，增加唯一性

    private static SharedPreferencesUtils utils;//单例模式

    private SharedPreferences preferences;

    private SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(COMMON_SHARED_KEY,
                Context.MODE_PRIVATE);
    }

    /**
     * 直接采用单例模式进行初始化
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        if (null == utils) {
            // Keeps only the application context, so a passed-in activity is not held. A second
            // init call changes nothing.
            utils = new SharedPreferencesUtils(context.getApplicationContext());
        }
    }

    /**
     * @return SharedPreferenceUtils单例模式
     */
    public static SharedPreferencesUtils getUtils() {
        Objects.requireNonNull(utils, "请先调用SharedPreferencesUtils.init(context)方法初始化工具");
        return utils;
    }

    /**
     * 移除键为key的数据
     *
     * @param key
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * 存储String类型的数据
     *
     * @param key
     * @param value
     */
    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取键为key的String类型数据
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        // Returns an empty string when the key is missing.
        return preferences.getString(key, "");
    }

    public String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public Float getFloat(String key) {
        // A missing key gives 0.0, and the float is boxed to Float on return.
        return preferences.getFloat(key, 0f);
    }

    public void saveDouble(String key, Double value) {
        SharedPreferences.Editor editor = preferences.edit();
        // SharedPreferences has no double type, so the value is stored as its string form; for
        // example, 2.5 becomes "2.5". A null value throws when it is unboxed for Double.toString.
        editor.putString(key, Double.toString(value));
        editor.apply();
    }

    public Double getDouble(String key) {
        // A missing key parses "0" to 0.0. A stored string that is not a number throws
        // NumberFormatException, and a key saved with another type throws ClassCastException.
        return Double.parseDouble(preferences.getString(key, "0"));
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }
}
