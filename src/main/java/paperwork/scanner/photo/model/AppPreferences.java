/*
 * Thin wrapper over one SharedPreferences file. Every put uses commit, which writes synchronously,
 * so a value is stored when the call returns and any new wrapper from getInstance reads it at
 * once.
 */
package paperwork.scanner.photo.model;

import android.content.Context;
import android.content.SharedPreferences;

import paperwork.scanner.photo.helper.PdfQualityPrefs;

/**
 * The app's settings file. A document's "PDF is up to date" flag is stored under its name.
 */
public class AppPreferences {
	private final SharedPreferences preferences;

	public AppPreferences(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
	}

	public static AppPreferences getInstance(Context context) {
		// Each call makes a new wrapper over the file named PdfQualityPrefs.prefsName; mode 0 is
		// the private mode.
		return new AppPreferences(context, PdfQualityPrefs.prefsName, 0);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * The key is the bare document name, in the same file as settings such as "pagesize" and
	 * "process".
	 */
	public void setDocumentFlag(String documentName, boolean converted) {
		putBoolean(documentName, converted);
	}
}
