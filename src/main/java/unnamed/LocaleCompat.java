/*
 * Finds the script of a Locale across Android versions. API 24 and up use android.icu ULocale
 * directly, while older versions call hidden libcore.icu.ICU methods that the static initializer
 * finds by reflection and keeps in the two static Method fields. getScript picks the path by
 * SDK_INT; below 21 it first expands the locale to a tag with addLikelySubtags and then reads the
 * script from that tag with getScriptFromTag.
 */
package unnamed;

import android.icu.util.ULocale;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class LocaleCompat {


    public static Method sGetScriptMethod;


    public static Method sAddLikelySubtagsMethod;


    static {
        // Below API 21 both lookups take a String; any reflection failure leaves both fields null,
        // so the helper methods fall back instead of failing.
        if (Build.VERSION.SDK_INT < 21) {

            try {

                Class<?> clsICU = Class.forName("libcore.icu.ICU");
                if (clsICU != null) {

                    sGetScriptMethod = clsICU.getMethod("getScript", String.class);

                    sAddLikelySubtagsMethod = clsICU.getMethod("addLikelySubtags", String.class);


                }

            } catch (Exception e) {

                sGetScriptMethod = null;
                sAddLikelySubtagsMethod = null;

            }

        } else if (Build.VERSION.SDK_INT < 24) {

            // API 21 to 23 need only the Locale-taking addLikelySubtags, and a failed lookup
            // throws, so class initialization itself fails. From API 24 no reflection happens and
            // both fields stay null.
            try {

                Class<?> clsICU = Class.forName("libcore.icu.ICU");

                sAddLikelySubtagsMethod = clsICU.getMethod("addLikelySubtags", Locale.class);

            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }


    }


    /**
     * Returns the expanded locale as a string, or plain locale.toString() when the method is
     * missing or the call throws, so this never returns null.
     */
    public static String addLikelySubtags(Locale locale) {

        final String localeVar = locale.toString();


        try {

            if (sAddLikelySubtagsMethod != null) {
                // Only the API 21 to 23 lookup takes and returns a Locale, so SDK_INT decides the
                // argument and result types.
                if (Build.VERSION.SDK_INT >= 21) {
                    return ((Locale) sAddLikelySubtagsMethod.invoke(null, locale)).toString();
                }
                return (String) sAddLikelySubtagsMethod.invoke(null, localeVar);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }

        return localeVar;
    }


    /**
     * Returns null when the reflective getScript is unavailable or the call fails.
     */
    public static String getScriptFromTag(String tag) {

        try {

            if (sGetScriptMethod != null) {

                return (String) sGetScriptMethod.invoke(null, tag);

            }

        } catch (IllegalAccessException | InvocationTargetException e) {
        }

        return null;

    }


    public static String getScript(Locale locale) {

        if (Build.VERSION.SDK_INT >= 24) {

            // Likely subtags are added first so a locale with only a language still yields a
            // script; for example en becomes en_Latn_US and the script read is Latn.
            return ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();

        } else if (Build.VERSION.SDK_INT >= 21) {

            try {

                // The field is set on these versions, because otherwise the static initializer
                // would have thrown.
                locale = (Locale) sAddLikelySubtagsMethod.invoke(null, locale);

            } catch (InvocationTargetException | IllegalAccessException e) {

                // On a failed call the original locale's script is returned, which may be empty.
                return locale.getScript();

            }

            return locale.getScript();

        } else {

            // Below API 21 the script comes from the expanded tag string instead of a Locale
            // object.
            final String tempScript = LocaleCompat.addLikelySubtags(locale);

            if (tempScript != null) {

                return LocaleCompat.getScriptFromTag(tempScript);

            } else {

                return null;
            }
        }
    }


}
