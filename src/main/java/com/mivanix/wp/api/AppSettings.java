/*
 * Reads the app's look and behaviour settings from the settings table through DbHelper, one named
 * row per getter. It turns the raw string values into strings, ints, booleans, typefaces or
 * formatted dates. Each setting getter opens a new DbHelper, selects rows whose name matches a
 * fixed key, keeps the first row in the static currentSetting, closes the helper and then reads
 * that row's value. appContext is assigned only in the constructor and is null until one instance
 * has been built. Some getters catch every exception and return a default; the rest let lookup and
 * parse errors reach the caller.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import database.DbHelper;
import database.Setting;
import features.FeatureFlags;
import data.Post;

public class AppSettings {

	/**
	 * Holds the row most recently read by any getter. Each getter assigns it and then reads
	 * getValue() from it, so it holds the current call's row only right after that assignment.
	 * Being static, it is shared by all instances and by any threads that call the getters.
	 */
	static Setting currentSetting;
	/**
	 * Static, so each constructor call replaces the context used by every AppSettings instance,
	 * including ones built earlier.
	 */
	static Context appContext;

	public AppSettings(Context context) {
		appContext = context;
	}

	JSONObject json = new JSONObject();

	/**
	 * Returns the nested "update" object, e.g. {"update":{"v":2}} gives {"v":2}. Returns null when
	 * the text is not valid JSON, or when "update" is missing or not an object, because
	 * getJSONObject then throws JSONException.
	 */
	public static JSONObject parseUpdate(String jsonString) {
		try {
			JSONObject object = new JSONObject(jsonString);
			JSONObject update = object.getJSONObject("update");
			return update;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows the steps most getters follow: open a new DbHelper, select settings rows whose name
	 * equals a fixed key, keep the first row, close the helper and return the raw value. When
	 * several rows share the key, the first row in the list that select returns wins.
	 */
	public String getMenuLeftTitle() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		// rows.get(0) throws IndexOutOfBoundsException when no row has this name. In getters without
		// a try block, that exception reaches the caller.
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_MNLTI'");
		// If get(0) throws, the next close() is skipped and the helper stays open. The same holds
		// for every getter that reads rows.get(0) before close().
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getMenuBackgroundColor() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_MBG'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	/**
	 * Maps the numeric NUM_FMAIN value to a font file name. "2" gives "koodak.ttf", and any number
	 * outside 1 to 5, such as "9", falls to the default "trafic.ttf". getFontTypeface uses the
	 * same ids and file names under "font/", so a change here has a matching place there.
	 */
	public String getFontFileName() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_FMAIN'");
		currentSetting = rows.get(0);
		appDB.close();

		// The log runs before parsing, so a non-numeric value such as "abc" is logged and then
		// Integer.parseInt throws NumberFormatException to the caller.
		Log.i("Place", "FontId<>" + currentSetting.getValue());
		int fontId = Integer.parseInt(currentSetting.getValue());
		switch (fontId) {
            case 1:
                result = "yekan.ttf";
                break;
            case 2:
                result = "koodak.ttf";
                break;
            case 3:
                result = "trafic.ttf";
                break;
            case 4:
                result = "nazanin.ttf";
                break;
            case 5:
                result = "IRANSans.ttf";
                break;
            default:
                result = "trafic.ttf";
                break;
		}
		return result;
	}

	/**
	 * The whole lookup sits in a try, so a missing row or any other failure returns "" instead of
	 * throwing.
	 */
	public String getPostVisitMeta() {
		try {
			String result;
			DbHelper appDB = new DbHelper(appContext);
			appDB.open();
			List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'txt_post_meta_visit'");
			currentSetting = rows.get(0);
			appDB.close();
			result = currentSetting.getValue();
			return result;
		} catch (Exception ex) {
			return "";
		}
	}

	public String getMenuRightIcon() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_MNRIC'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	/**
	 * Integer.parseInt is outside any try, so a value such as "2a" or an empty value throws
	 * NumberFormatException to the caller.
	 */
	public int getMenuRightType() {
		int result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_MNRTYPE'");
		currentSetting = rows.get(0);
		appDB.close();
		result = Integer.parseInt(currentSetting.getValue());
		return result;
	}

	public String getMenuRightTitle() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_MNRTI'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getSplashPlaceholder() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_SPLASHPL'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getListSelectedBackgroundColor() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_LISTSBG'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getListSelectedTextColor() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_LISTSTX'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	/**
	 * Returned as text; formatByType parses it as an int to choose the date format.
	 */
	public String getCalendarType() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_CALTYPE'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getListViewType() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_LVT'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	/**
	 * Boolean.valueOf(String) is true only for "true" in any letter case. "YES", "1" or null give
	 * false, and a missing row is caught and gives false as well.
	 */
	public Boolean getDisplayLinkWebview()
	{
		try
		{
			Boolean result = false;
			DbHelper appDB = new DbHelper(appContext);
			appDB.open();
			List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'display_link_webview'");
			currentSetting = rows.get(0);
			appDB.close();
			result = Boolean.valueOf(currentSetting.getValue());
			return result;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * The stored value must read "true" (in any case) to show the date, while the BOL_ keys
	 * further down expect "YES" instead.
	 */
	public boolean isPostDateShown()
	{
		try
		{
			boolean result = false;
			DbHelper appDB = new DbHelper(appContext);
			appDB.open();
			List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'post_date'");
			currentSetting = rows.get(0);
			appDB.close();
			result = Boolean.valueOf(currentSetting.getValue());
			return result;
		} catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * Follows the same true/false rule and catch-all default as isPostDateShown, keyed on
	 * share_post.
	 */
	public boolean isSharePostEnabled()
	{
		try
		{
			boolean result = false;
			DbHelper appDB = new DbHelper(appContext);
			appDB.open();
			List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'share_post'");
			currentSetting = rows.get(0);
			appDB.close();
			result = Boolean.valueOf(currentSetting.getValue());
			return result;
		} catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * Returns "" when the row is missing or reading fails, so callers get an empty URL rather than
	 * an exception.
	 */
	public String getDefaultImageUrl()
	{
		try{
		String result = "";
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'txt_url_default_image'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
        return result;}
        catch (Exception ex)
        {
            return "";
        }
	}

	public String getPostLikeMeta() {
		try {
			String result;
			DbHelper appDB = new DbHelper(appContext);
			appDB.open();
			List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'meta_like'");
			currentSetting = rows.get(0);
			appDB.close();
			result = currentSetting.getValue();
			return result;
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Returns the display_author setting, or 0 when its value is not a number.
	 */
	public int getDisplayAuthor() {
		int result = 0;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'display_author'");
		// rows.get(0) sits outside the try below, so only a non-numeric value falls back to 0; a
		// missing row still throws.
		currentSetting = rows.get(0);
		appDB.close();
		try {
			result = Integer.parseInt(currentSetting.getValue());
		} catch (Exception ex) {
			result = 0;
		}
		return result;
	}

	/**
	 * Returns defaultval unchanged without reading key or the database, e.g. CEmpty("x", "y")
	 * gives "y".
	 */
	public String CEmpty(String key, String defaultval) {
		return defaultval;
	}

	/**
	 * Recursively finds views inside a layout and sets custom font
	 */
	public void applyFontToViews(View v) {
		// Each recursive call has its own try, so an exception while styling one TextView is
		// swallowed in that call and its siblings are still visited.
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				// Walks the children depth-first, and nested groups recurse, so a TextView at any
				// depth is reached. Button and EditText are TextView subclasses and get the font
				// too.
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					applyFontToViews(child);
				}
			} else if (v != null && v instanceof TextView) {
				Typeface typeface;
				// getFontTypeface runs once per TextView, so a layout with ten text views causes
				// ten database lookups and ten asset loads.
				typeface = getFontTypeface();
				((TextView) v).setTypeface(typeface);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * return a string that is formated with respect of current calendar type
	 */
	public String formatByType(String input) {
		String output = "";
		switch (Integer.parseInt(AppSettings.this.getCalendarType())) {
			case 1:
				output = Post.formatDateSlashed(input);
				break;
			case 2:
				output = Post.formatPersianDate(input);
				break;
			case 3:
				output = Post.formatTimeAgo(input, appContext);
				break;
		}
		return output;
	}

	public String getActionBarBackgroundColor() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_ACTBG'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getActionBarTextColor() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_ACTTX'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getActionBarTitle() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_ACTT'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public Boolean isMainAdEnabled() {
        // The feature flag is checked first; when it is off, the method returns false without
        // touching the database.
        if (!FeatureFlags.isEnabled("F-ads-revenue")) {
            return false;
        }
		try {
			String result;
			DbHelper appDB = new DbHelper(appContext);
			appDB.open();
			List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name like 'BOL_ADADSHOWMAIN'");
			currentSetting = rows.get(0);
			appDB.close();
			Log.i("Place", "ADAD<>" + currentSetting.getValue());
			result = currentSetting.getValue();
			Boolean prop = false;
			// "YES" is matched case-sensitively, so "yes" or "Yes" gives false. A null value
			// throws NullPointerException, which the catch turns into false.
			if (result.equals("YES")) {
				prop = true;
			}
			return prop;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Uses the same flag gate and "YES" rule as isMainAdEnabled, keyed on BOL_ADADSHOWPOST.
	 */
	public boolean isPostAdEnabled() {
        if (!FeatureFlags.isEnabled("F-ads-revenue")) {
            return false;
        }
        try {
            String result;
            DbHelper appDB = new DbHelper(appContext);
            appDB.open();
            List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'BOL_ADADSHOWPOST'");
            currentSetting = rows.get(0);
            appDB.close();
            result = currentSetting.getValue();
            if (result.equals("YES")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

	/**
	 * There is no try here, so a missing row or a null value reaches the caller as an exception.
	 * Only an exact "YES" gives true.
	 */
	public boolean isStatEnabled() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'BOL_STA'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		if (result.equals("YES")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Parsed with Integer.parseInt outside a try, as in getMenuRightType, so a non-numeric value
	 * throws.
	 */
	public int getSearchPosition() {
		int result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_SRCHP'");
		currentSetting = rows.get(0);
		appDB.close();
		result = Integer.parseInt(currentSetting.getValue());
		return result;
	}

	public int getMenuFooterType() {
		int result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_MNFTYPE'");
		currentSetting = rows.get(0);
		appDB.close();
		result = Integer.parseInt(currentSetting.getValue());
		return result;
	}

	public String getMenuFooterTitle() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_MNFTI'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	/**
	 * Uses the same id mapping as getFontFileName but loads the font from the app's assets under
	 * font/, e.g. "5" loads font/IRANSans.ttf. Typeface.createFromAsset throws when the asset
	 * cannot be found; inside applyFontToViews that exception is swallowed.
	 */
	public Typeface getFontTypeface() {
		Typeface result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_FMAIN'");
		currentSetting = rows.get(0);
		appDB.close();
		int fontId = Integer.parseInt(currentSetting.getValue());
		switch (fontId) {
            case 1:
                result = Typeface.createFromAsset(appContext.getAssets(), "font/yekan.ttf");
                break;
            case 2:
                result = Typeface.createFromAsset(appContext.getAssets(), "font/koodak.ttf");
                break;
            case 3:
                result = Typeface.createFromAsset(appContext.getAssets(), "font/trafic.ttf");
                break;
            case 4:
                result = Typeface.createFromAsset(appContext.getAssets(), "font/nazanin.ttf");
                break;
            case 5:
                result = Typeface.createFromAsset(appContext.getAssets(), "font/IRANSans.ttf");
                break;
            default:
                result = Typeface.createFromAsset(appContext.getAssets(), "font/trafic.ttf");
                break;
		}
		return result;
	}

	public String getListFooterBackgroundColor() { // CLR_LISTFBG
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_LISTFBG'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getListFooterTextColor() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_LISTFTX'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getListHeaderBackgroundColor() { // CLR_LISTHBG
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_LISTHBG'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getListHeaderTextColor() { // #CLR_LISTHTX
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_LISTHTX'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getSearchIcon() { // NUM_SRCHIC
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_SRCHIC'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getSearchIconColor() { // CLR_SRCHIC
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'CLR_SRCHIC'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	/**
	 * Enabled only when the value is exactly "YES"; any other text, including "yes", gives false.
	 */
	public boolean isSetCommentEnabled() { // BOL_SETCOM
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'BOL_SETCOM'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		if (result.equals("YES")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCommentsShown() { // BOL_SHOWCOM
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'BOL_SHOWCOM'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		if (result.equals("YES")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same exact-"YES" rule; a missing row throws rather than defaulting to false.
	 */
	public boolean isSplashShown() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'BOL_SHOWSPL'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		if (result.equals("YES")) {
			return true;
		} else {
			return false;
		}
	}

	public String getLastAndroidLink()
	{
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_LASTANDRLINK'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getLastAndroidVersion()
	{
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_LASTANDRVER'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	public String getMenuLeftIcon() {
		String result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'TXT_MNLIC'");
		currentSetting = rows.get(0);
		appDB.close();
		result = currentSetting.getValue();
		return result;
	}

	/**
	 * Uses the same parse rule as getMenuRightType, so the value must be a decimal integer such as
	 * "1".
	 */
	public int getMenuLeftType() {
		int result;
		DbHelper appDB = new DbHelper(appContext);
		appDB.open();
		List<Setting> rows = appDB.select(DbHelper.TABLE_SETTINGS, "name = 'NUM_MNLTYPE'");
		currentSetting = rows.get(0);
		appDB.close();
		result = Integer.parseInt(currentSetting.getValue());
		return result;
	}

}
