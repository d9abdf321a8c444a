package com.welratia.cardiy.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welratia.cardiy.common.common.AppContext;

/**
 * The older screens' preferences, in a file of their own: the login (token, phone, success), the
 * user's id, name and car, the chosen shop (shop_id, shop_name, shop_icon) and the switches of
 * the settings screen.
 */
public class FacilitySharedPreferences {

	private static final String PREFS_NAME = "facility";

	/** What belongs to the logged-in user and goes with clearUserInfo; shop and settings stay. */
	private static final String[] USER_KEYS = { "token", "phone", "password", "success", "remember",
			"id", "name", "icon", "address", "car_id", "car_chepai", "car_type" };

	private static FacilitySharedPreferences instance;

	private final Context context;
	private final SharedPreferences preferences;

	private FacilitySharedPreferences(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The preferences of the running application (made anew when the application is another
	 * one, as under a test runner that starts one per test).
	 */
	public static synchronized FacilitySharedPreferences getInstance() {
		AppContext application = AppContext.getInstance();
		if (instance == null || instance.context != application) {
			instance = new FacilitySharedPreferences(application);
		}
		return instance;
	}

	/**
	 * Stores a login: the token that the later requests carry, the phone it was made with,
	 * whether it succeeded, and whether it is to be kept.
	 */
	public void saveUserInfo(String token, String phone, boolean success, boolean remember) {
		preferences.edit()
				.putString("token", token)
				.putString("phone", phone)
				.putBoolean("success", success)
				.putBoolean("remember", remember)
				.commit();
	}

	/**
	 * Forgets the logged-in user (token, phone, profile and car); the chosen shop and the
	 * settings stay.
	 */
	public void clearUserInfo() {
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : USER_KEYS) {
			editor.remove(key);
		}
		editor.commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * A double is kept as the bits of a long, since SharedPreferences holds no doubles.
	 */
	public double getDouble(String key, double defValue) {
		if (!preferences.contains(key)) {
			return defValue;
		}
		return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defValue)));
	}

	public void putDouble(String key, double value) {
		preferences.edit().putLong(key, Double.doubleToLongBits(value)).commit();
	}
}
