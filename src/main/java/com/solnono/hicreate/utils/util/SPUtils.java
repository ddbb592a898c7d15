package com.solnono.hicreate.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnono.hicreate.MyApplication;

/**
 * The app's SharedPreferences wrapper: one preferences file, plain key/value access, and typed
 * accessors for the values several screens share (login token, chosen city, withdrawal method,
 * channel authorisations). Written in Java because Kotlin callers use both the property form
 * (cityCodeDefault = x) and the getter form (getCityCodeDefault()).
 */
public class SPUtils {
    private static final String SP_NAME = "hicreate_sp";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MQ_CLIENT = "MQ_CLIENT";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_CITY_CODE = "city_code_default";
    private static final String KEY_CITY_NAME = "city_name_default";
    private static final String KEY_WITHDRAW_TYPE = "withdraw_type";
    private static final String KEY_WITHDRAW_NAME = "withdraw_name";
    private static final String KEY_WITHDRAW_CARD_ID = "withdraw_card_id";
    // WebActivity stores "1" under "is_taobao" after a Taobao authorisation.
    private static final String KEY_TAOBAO = "is_taobao";
    private static final String KEY_PDD = "pdd_bind";

    private static volatile SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils(MyApplication.Companion.getContext());
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** Returns "" when the key is absent. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void clear() {
        clear(false);
    }

    /** isCommit true writes synchronously, so the following reads and puts see the empty file. */
    public void clear(boolean isCommit) {
        if (isCommit) {
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public String getMqClient() {
        return getString(KEY_MQ_CLIENT);
    }

    public String getOaid() {
        return getString(KEY_OAID);
    }

    public String getCityCodeDefault() {
        return getString(KEY_CITY_CODE);
    }

    public void setCityCodeDefault(String code) {
        put(KEY_CITY_CODE, code);
    }

    public String getCityNameDefault() {
        return getString(KEY_CITY_NAME);
    }

    public void setCityNameDefault(String name) {
        put(KEY_CITY_NAME, name);
    }

    public String getWithdrawType() {
        return getString(KEY_WITHDRAW_TYPE);
    }

    public void setWithdrawType(String type) {
        put(KEY_WITHDRAW_TYPE, type);
    }

    public String getWithdrawName() {
        return getString(KEY_WITHDRAW_NAME);
    }

    public void setWithdrawName(String name) {
        put(KEY_WITHDRAW_NAME, name);
    }

    /** The id of the chosen bank card, stored by setWithdrawCardId. */
    public String getWithdrawId() {
        return getString(KEY_WITHDRAW_CARD_ID);
    }

    public void setWithdrawCardId(String id) {
        put(KEY_WITHDRAW_CARD_ID, id);
    }

    public boolean isLoginTaoBao() {
        return "1".equals(getString(KEY_TAOBAO));
    }

    public void setLoginTaoBao(String isTaobao) {
        put(KEY_TAOBAO, isTaobao);
    }

    public boolean isLoginPdd() {
        return "1".equals(getString(KEY_PDD));
    }

    public void setLoginPdd(String pddBind) {
        put(KEY_PDD, pddBind);
    }
}
