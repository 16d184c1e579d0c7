/*
 * Static helpers shared across the app. One form-encodes request parameters and one turns HTML
 * into plain text. The other two store and apply the chosen language and read a string resource in
 * that language.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PublicFunction {

    /**
     * Joins URL-encoded key=value pairs with "&" in the HashMap's iteration order. For example, ST
     * "a b" becomes "ST=a+b". An empty map gives "".
     */
    public static String hashMapToUrl(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    public static String stripHtml(final String html) {
        // Renders the markup and keeps only its text, so "<b>A&amp;B</b>" becomes "A&B".
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /**
     * Any tag other than zh-HK or zh-CN, including "", falls back to en-US. The tag is saved under
     * "locale" before it is applied as the app-wide locale.
     */
    public static void setLocale(Context context, String newLang) {

        String lang;

        switch (newLang) {
            case "zh-HK":
                lang = "zh-HK";
                break;

            case "zh-CN":
                lang = "zh-CN";
                break;

            case "en-US":
            default:
                lang = "en-US";
                break;
        }

        // Save change to preferences
        AppSharedPreferences.setValue(context, "locale", lang, "ckcexercise");

        // Apply Language to App
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang));

    }

    public static String getLocaleString(Context context, int value) {

        // When an app-wide locale is set, the string comes from a copy of the configuration using
        // its first locale; otherwise it comes from the context's own resources.
        if (!(AppCompatDelegate.getApplicationLocales().isEmpty())) {
            Configuration con = new Configuration(context.getResources().getConfiguration());
            con.setLocale(AppCompatDelegate.getApplicationLocales().get(0));
            return context.createConfigurationContext(con).getResources().getString(value);
        } else {
            return context.getResources().getString(value);
        }

    }

}
