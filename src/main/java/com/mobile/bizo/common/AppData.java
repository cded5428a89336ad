/*
 * Holds one promoted app: its package, link type, link, text and banner file path.
 * fromConfigDataManager turns downloaded entries into instances and prefers the banner for the
 * current language. DefaultAppData supplies built-in instances with a resource banner instead.
 * appendReferrerToURL adds the market referrer to a link.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An app shown in the ads window or on the more apps screen. Downloaded ones come from the
 * entries of a ConfigDataManager, e.g.
 * <pre>
 * package=com.example.app
 * type=market
 * url=market://details?id=com.example.app
 * banner=http://config.example/more_apps/app.png
 * text=Try it
 * </pre>
 */
public class AppData {

	public enum Type {
		MARKET, URL
	}

	/**
	 * Keys of an entry. As cells, an entry's values are held in the order of the fields.
	 */
	public enum Fields {
		PACKAGE("package"), TYPE("type"), URL("url"), TEXT("text"), LANG("lang"), BANNER("banner");

		public final String key;

		Fields(String key) {
			this.key = key;
		}

		public String getValue(String[] cells) {
			// Cells shorter than the field list give null for the missing trailing fields. For
			// example, three cells give null for TEXT, LANG and BANNER.
			return ordinal() < cells.length ? cells[ordinal()] : null;
		}
	}

	protected final String packageName;
	protected final Type type;
	protected final String url;
	protected final String text;
	protected final String bannerPath;

	protected AppData(int id, String packageName, Type type, String url, String text, String bannerPath) {
		this.packageName = packageName;
		this.type = type;
		this.url = url;
		this.text = text;
		this.bannerPath = bannerPath;
	}

	/**
	 * Entries whose package is in filterPackages are left out. The banner is the one for the
	 * current language if it was downloaded, else the plain one; its path is recorded under the
	 * address key + "_file" (AdditionalDataDownloadConfiguration).
	 */
	public static List fromConfigDataManager(ConfigDataManager manager, Set filterPackages) {
		List apps = new ArrayList();
		List entries = manager.fromSharedPreferences();
		for (int i = 0; i < entries.size(); i++) {
			Map entry = (Map) entries.get(i);
			String packageName = (String) entry.get(Fields.PACKAGE.key);
			if (filterPackages.contains(packageName))
				continue;
			// If the current language is "de", this reads the key bannerde_file and falls back to
			// banner_file. If both are missing the path stays null, so getBannerDrawable returns
			// null.
			String bannerPath = (String) entry.get(Fields.BANNER.key + LocaleHelper.getCurrentLanguage() + "_file");
			if (bannerPath == null)
				bannerPath = (String) entry.get(Fields.BANNER.key + "_file");
			String type = (String) entry.get(Fields.TYPE.key);
			// Only a type equal to "url", ignoring case, gives URL. Anything else, including a
			// missing type, counts as MARKET.
			apps.add(new AppData(i, packageName, Type.URL.name().equalsIgnoreCase(type) ? Type.URL : Type.MARKET,
					(String) entry.get(Fields.URL.key), (String) entry.get(Fields.TEXT.key), bannerPath));
		}
		return apps;
	}

	/**
	 * Adds the referrer parameter that the market hands to the installed app.
	 */
	public static Uri appendReferrerToURL(String url, String referrerPackage) {
		// For package p the link gains referrer=utm_source%3Dp, because the Uri builder encodes
		// the value.
		return Uri.parse(url).buildUpon().appendQueryParameter("referrer", "utm_source=" + referrerPackage).build();
	}

	/**
	 * @return Null if there is no banner file
	 */
	public Drawable getBannerDrawable(Context context) {
		// The file is decoded again on every call. A missing or undecodable file also gives null.
		return bannerPath != null ? Drawable.createFromPath(bannerPath) : null;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Returns the same value as getURL.
	 */
	public String getLink() {
		return url;
	}

	public String getURL() {
		return url;
	}

	public String getText(Context context) {
		return text;
	}

	public Type getType() {
		return type;
	}
}
