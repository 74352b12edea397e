/*
 * Reads one entry from the private "config" preferences.
 */
package utils;

import android.content.Context;

/**
 * 读取应用配置（SharedPreferences "config"），没有这一项时返回默认值
 */
public class ConfigUtil {

    public static Object get(Context context, String key, Object defaultValue) {
        // getAll lets one method return a value of whatever type was stored, leaving the cast to
        // the caller. A missing key gives defaultValue.
        Object value = context.getSharedPreferences("config", Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defaultValue : value;
    }
}
