/*
 * Version-dependent wrapper around the platform AccessibilityNodeProvider. The no-argument
 * constructor picks an API 19 provider, an API 16 provider or none, based on the SDK level. Each
 * platform callback on the chosen provider calls the matching compat method and unwraps the
 * AccessibilityNodeInfoCompat results. The compat methods here return null or false, so the
 * platform sees no nodes unless a subclass overrides them. The other constructor stores a given
 * provider object as is.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityNodeProviderCompat {
    /**
     * Held as Object. It is null below SDK 16, where the constructor creates no platform provider.
     */
    public final Object provider;

    public AccessibilityNodeProviderCompat() {
        // Levels are checked from highest to lowest, so SDK 19 and above get the subclass that
        // also bridges findFocus. For example, SDK 18 gets the API 16 provider, where findFocus is
        // not bridged.
        if (Build.VERSION.SDK_INT >= 19) {
            this.provider = new AccessibilityNodeProviderApi19(this);
        } else if (Build.VERSION.SDK_INT >= 16) {
            this.provider = new AccessibilityNodeProviderApi16(this);
        } else {
            this.provider = null;
        }
    }

    public Object getProvider() {
        return provider;
    }

    public AccessibilityNodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    /**
     * Default answers: no node, no matches, no focus, and the action not performed.
     */
    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public static class AccessibilityNodeProviderApi19 extends AccessibilityNodeProviderApi16 {
        public AccessibilityNodeProviderApi19(AccessibilityNodeProviderCompat compat) {
            super(compat);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            // A null compat result maps to null, which reports no focused node. Otherwise the
            // wrapped platform node is returned.
            AccessibilityNodeInfoCompat info = compat.findFocus(focus);
            if (info == null) {
                return null;
            }
            return info.unwrap();
        }
    }

    // Platform provider that delegates every callback to the compat provider.
    public static class AccessibilityNodeProviderApi16 extends AccessibilityNodeProvider {
        public final AccessibilityNodeProviderCompat compat;

        public AccessibilityNodeProviderApi16(AccessibilityNodeProviderCompat compat) {
            this.compat = compat;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            AccessibilityNodeInfoCompat info = compat.createAccessibilityNodeInfo(virtualViewId);
            if (info == null) {
                return null;
            }
            return info.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            List<AccessibilityNodeInfoCompat> compatInfos = compat.findAccessibilityNodeInfosByText(text, virtualViewId);
            // A null list from compat is passed on as null, not as an empty list. Otherwise each
            // compat info is unwrapped, in order, into a new list.
            if (compatInfos == null) {
                return null;
            }
            List<AccessibilityNodeInfo> infos = new ArrayList<>();
            int size = compatInfos.size();
            for (int index = 0; index < size; index++) {
                infos.add(compatInfos.get(index).unwrap());
            }
            return infos;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            // The arguments pass through unchanged, and the compat result is returned as is.
            return compat.performAction(virtualViewId, action, arguments);
        }
    }
}
