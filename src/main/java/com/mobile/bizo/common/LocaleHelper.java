package com.mobile.bizo.common;

import java.util.Locale;

/**
 * Helper class for obtaining information about locale in which application is running.
 */
public class LocaleHelper {

    /**
     * Returns current language code in a format of "[lowercase 2-letter language code][(optional)lowercase 2-letter country code]"<br>
     * i.e.: "en", "esmx", "zhtw", "frfr"
     */
	public static String getCurrentLanguage() {
        // Locale.US keeps lower-casing independent of the device locale.
        String languageCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
        String countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        
        // Adding the country code only when it is different than the language code, so in that case the country name is appended to language code
        String lang = languageCode;
        // es_MX gives "esmx", fr_FR gives "fr", and a locale with no country gives just the
        // language.
        if(!languageCode.equals(countryCode)) {
            lang += countryCode;
        }
        
        return lang;
	}
	
}
