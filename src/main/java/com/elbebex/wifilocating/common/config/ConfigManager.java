/*
 * Registry and loader for all configs. The constructor instantiates each annotated class from
 * ConfigRegistry and maps its ConfigField keys to reflected fields. loadAll restores each config
 * from its own SharedPreferences, and updateFromServer applies, saves and announces server data;
 * both go through fillFields, which writes JSON values into the fields by type. getVersions builds
 * the request payload from each config's version and timestamp. Stored data sits in each config's
 * preference file under its key plus _conf_data, with the server ts beside it.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.adwords.StatRecorder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * manage configurations.
 * 
 */
public final class ConfigManager {

    private static final String SUFFIX_CONF_KEY = "_conf_data";
    private Context context;

    private static final HashSet<String> allowedPackages;
    static {
        allowedPackages = new HashSet<String>();
        allowedPackages.add("com.elbebex");
        allowedPackages.add("com.prileno.wifilocating");
    }

    // 配置类名与配置名的映射表
    private HashMap<String, String> nameByClass;
    // 配置名与配置对象的映射表
    private HashMap<String, BaseConfig> confsByName;
    // 所有需要设置的成员字段,key为配置名
    private HashMap<String, HashMap<String, Field>> annotatedFields;
    // 上次配置更新时间
    private long lastUpdateTime;

    /**
     * For config key weixin_toast this gives weixin_toast_conf_data.
     */
    private static String dataKey(String name) {
        return name + SUFFIX_CONF_KEY;
    }

    /**
     * Assigns every registered field, not just the keys present in data: for primitives fastjson's
     * getXValue turns a missing key into 0 or false, and plain object fields get null from
     * getObject.
     */
    private void fillFields(String confName, BaseConfig conf, JSONObject data) {
        HashMap<String, Field> allFields = annotatedFields.get(confName);
        // A name that was never registered, or a config without annotated fields, is left
        // unchanged.
        if (allFields == null || allFields.size() == 0) {
            return;
        }

        for (Map.Entry<String, Field> f : allFields.entrySet()) {
            String key = f.getKey();
            Field field = f.getValue();
            Class fieldType = field.getType();

            if (fieldType.isPrimitive()) {
                Class clazz = f.getValue().getType();
                field.setAccessible(true);
                try {
                    // Each primitive type uses its matching setter; a conversion or set error is
                    // logged, and the loop continues with the next field.
                    if (int.class.equals(clazz)) {
                        field.setInt(conf, data.getIntValue(key));
                    } else if (long.class.equals(clazz)) {
                        field.setLong(conf, data.getLongValue(key));
                    } else if (boolean.class.equals(clazz)) {
                        field.setBoolean(conf, data.getBooleanValue(key));
                    } else if (float.class.equals(clazz)) {
                        field.setFloat(conf, data.getFloatValue(key));
                    } else if (byte.class.equals(clazz)) {
                        field.setByte(conf, data.getByteValue(key));
                    } else if (short.class.equals(clazz)) {
                        field.setShort(conf, data.getShortValue(key));
                    } else if (double.class.equals(clazz)) {
                        field.setDouble(conf, data.getDoubleValue(key));
                    } else if (char.class.equals(clazz)) {
                        // char has no getXValue form, so it goes through getObject, and a missing
                        // key keeps the current value.
                        Character chr = data.getObject(key, char.class);
                        if (chr != null) {
                            field.setChar(conf, chr.charValue());
                        }
                    }
                }
                catch (Exception e) {
                    Log.e("Configuration", "set conf item value error:" + field.getName(), e);
                }

            } else {
                field.setAccessible(true);
                try {
                    Type genericType = f.getValue().getGenericType();
                    // A generic type such as List<String> differs from its raw class, so the value
                    // is reparsed from its JSON text with the full type; a missing key makes
                    // data.get return null, and the resulting exception leaves the field as it
                    // was.
                    if (genericType != null && !fieldType.equals(genericType)) {
                        String o = data.get(key).toString();
                        Object v = JSON.parseObject(o, genericType);
                        field.set(conf, v);
                    } else {
                        // Non-generic object fields use fastjson's conversion to the field class;
                        // exceptions in this branch are dropped without logging.
                        Object obj = data.getObject(key, fieldType);
                        field.set(conf, obj);
                    }
                }
                catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the key-to-field map for one config, walking from the class up to but not including
     * Object.
     */
    private void registerFields(String name, Class<? extends BaseConfig> confClass) {
        HashMap<String, Field> fields = new HashMap<String, Field>();

        // fields of the super classes are collected after the subclass' own ones
        collectFields(fields, confClass);

        // HashMap.put replaces entries, so a superclass field with the same key as a subclass
        // field ends up in the map.
        Class<?> superClass = confClass.getSuperclass();
        while (superClass != null && !superClass.equals(Object.class)) {
            collectFields(fields, superClass);
            superClass = superClass.getSuperclass();
        }
        // Replaces any map stored earlier under the same config key.
        annotatedFields.put(name, fields);
    }

    /**
     * Only declared fields carrying ConfigField count, whatever their visibility; the map key is
     * the annotation's key, not the field name.
     */
    private static void collectFields(HashMap<String, Field> fields, Class<?> clazz) {
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(ConfigField.class)) {
                ConfigField attr = field.getAnnotation(ConfigField.class);
                fields.put(attr.key(), field);
            }
        }
    }

    /**
     * Returns true only when non-empty stored text parses to an object; then fields, mUpdateTs and
     * onLoad are applied in that order. An empty value or a JSON null returns false, so loadAll
     * falls back to onInit.
     */
    private boolean loadStoredConf(String name, BaseConfig conf) {
        SharedPreferences sp = conf.getPreferences();
        String stored = sp.getString(dataKey(name), "");
        if (!TextUtils.isEmpty(stored)) {
            JSONObject json;
            try {
                json = JSON.parseObject(stored);
                if (json == null) {
                    return false;
                }
            }
            catch (Exception e) {
                // Unparseable text clears this config's whole preference file, including ts and
                // any keys the config keeps for itself.
                sp.edit().clear().commit();
                return false;
            }

            fillFields(name, conf, json);

            // Reads the ts written by updateFromServer into the same file; 0 when absent.
            conf.mUpdateTs = sp.getLong("ts", 0);
            conf.onLoad(json);
            return true;
        }
        return false;
    }

	/**
	 * Construction registers configs but loads nothing; ConfigHolder calls loadAll right after.
	 */
	public ConfigManager(Context context) {
        this.context = context;
        nameByClass = new HashMap<String, String>();
        confsByName = new HashMap<String, BaseConfig>();
        annotatedFields = new HashMap<String, HashMap<String, Field>>();
		this.lastUpdateTime = 0;
        // An exception from any class stops initConfigs there, so classes later in ConfigRegistry
        // stay unregistered and getConf returns null for them; the failure is only logged and
        // counted.
        try {
            initConfigs();
        }
        catch (Exception e) {
            Log.e("Configuration", "init confs failed.", e);
            StatRecorder.getInstance().recordFunctionUse("conf_init_failed");
        }
    }

    private void initConfigs() throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {

        // Iterates in ConfigRegistry's list order; classes without ConfigDefinition are skipped.
        for (Class<? extends BaseConfig> clazz : ConfigRegistry.confClasses) {
            if (clazz.isAnnotationPresent(ConfigDefinition.class)) {
                ConfigDefinition meta = clazz.getAnnotation(ConfigDefinition.class);
                String name = meta.key();
                // Each class needs a constructor taking a Context; the annotation's key becomes
                // the config name, and a repeated key replaces the earlier instance.
                Constructor<? extends BaseConfig> ctor = clazz
                        .getDeclaredConstructor(Context.class);
                BaseConfig conf = ctor.newInstance(this.context);
                confsByName.put(name, conf);
                nameByClass.put(clazz.getName(), name);
                registerFields(name, clazz);
            }
        }
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @SuppressWarnings("unchecked")
    public final <T extends BaseConfig> T getConf(Class<T> confClass) {
        // An unregistered class yields a null name and then a null config, counted as
        // conf_null_null.
        String name = nameByClass.get(confClass.getName());
        BaseConfig conf = confsByName.get(name);
        if (conf == null) {
            StatRecorder.getInstance().recordFunctionUse("conf_null_" + name);
        }
        return (T) conf;
    }

    /**
     * Takes the object found under config in the server reply, with members keyed by config key;
     * unregistered keys are ignored, and a null or empty object for a key is skipped.
     */
    public final boolean updateFromServer(JSONObject newConfig) {
        // the update time is only taken when no config brought new data
        boolean nothingChanged = true;
        // A single top-level ts is saved for every config updated in this call; a missing ts gives
        // 0.
        long timestamp = newConfig.getLongValue("ts");
        for (String key : confsByName.keySet()) {
            if (newConfig.containsKey(key)) {
                JSONObject data = newConfig.getJSONObject(key);
                if (data != null && data.size() > 0) {
                    BaseConfig conf = confsByName.get(key);
                    nothingChanged = false;
                    try {
                        // Order matters: onPrepareUpdate sees the old values, fields are then
                        // overwritten, the raw data is saved so the next loadAll rebuilds the same
                        // values, and onUpdated runs last.
                        conf.onPrepareUpdate();
                        fillFields(key, conf, data);
                        // store preferences
                        SharedPreferences sp = conf.getPreferences();
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(dataKey(key), data.toJSONString());
                        // The in-memory mUpdateTs is not set here; getUpdateTs shows this ts only
                        // after the next loadStoredConf.
                        editor.putLong("ts", timestamp);
                        editor.commit();
                        // notify the config of its new data
                        conf.onUpdated(data);
                    }
                    catch (Exception e) {
                        // a broken config must not stop the others
                    }
                }
            }
        }

        // Example: a reply with new data for wi leaves lastUpdateTime unchanged, so needsRefresh
        // answers as before; a reply with no usable data sets it to now and holds off refreshes
        // for two hours.
        if (nothingChanged) {
            lastUpdateTime = System.currentTimeMillis();
        }

        return true;
    }

    /**
     * Builds an object of name to {v, ts}, both as strings; a config never updated gives v 0 and
     * ts 0. requestUpdate sends this object.
     */
    public final JSONObject getVersions() {
        JSONObject json = new JSONObject();
        for (String name : confsByName.keySet()) {
            BaseConfig conf = confsByName.get(name);
            try {
                JSONObject v = new JSONObject();
                v.put("v", String.valueOf(conf.getVersion()));
                v.put("ts", String.valueOf(conf.getUpdateTs()));
                json.put(name, v);
            }
            catch (JSONException e) {
                Log.e("Configuration", "get configs version failed", e);
            }
        }
        return json;
    }

    /**
     * Each config either loads its stored data or gets onInit; an exception from either skips only
     * that config.
     */
    public final void loadAll() {
        for_loop: for (Map.Entry<String, BaseConfig> d : confsByName.entrySet()) {
            String name = d.getKey();
            BaseConfig conf = d.getValue();
            try {
                if (!loadStoredConf(name, conf)) {
                    conf.onInit();
                }
            }
            catch (Exception e) {
                continue for_loop;
            }
        }
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
