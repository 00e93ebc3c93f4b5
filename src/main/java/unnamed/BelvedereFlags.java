/*
 * Keeps boolean flags in the private belvedere_prefs preferences: setFlag writes true with apply,
 * and hasFlag checks only that the key exists, not its value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class BelvedereFlags {
    public final SharedPreferences prefs;

    public BelvedereFlags(Context context) {
        prefs = context.getSharedPreferences("belvedere_prefs", Context.MODE_PRIVATE);
    }

    public void setFlag(String flagName) {
        prefs.edit().putBoolean(flagName, true).apply();
    }

    public boolean hasFlag(String flagName) {
        return prefs.contains(flagName);
    }
}
