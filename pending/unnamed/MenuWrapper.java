/*
 * Wraps support menu items and sub menus for callers, returning one wrapper per support object by
 * caching wrappers in two lazily created maps keyed by that object. Objects that are not support
 * types pass through unchanged, and the removal methods drop cached wrappers by group or id so
 * later lookups build fresh ones.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

/**
 * Base class that wraps support menu items and sub menus, caching the created wrappers.
 */
public abstract class MenuWrapper {

    public final Context context;

    /**
     * Cache for wrapped {@link MenuItem}s to avoid meaningless re-creations of those
     */
    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemCache;

    /**
     * Cache for wrapped {@link SubMenu}s to avoid meaningless re-creations of those
     */
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuCache;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        MenuItem wrapped = menuItem;

        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;

            // Created on first use, so a wrapper that never sees a support item allocates no map.
            if (menuItemCache == null) {
                menuItemCache = new SimpleArrayMap<>();
            }

            wrapped = menuItemCache.get(menuItem);

            // A miss creates and caches the wrapper, so a second call with the same item returns
            // the identical object.
            if (wrapped == null) {
                wrapped = new MenuItemWrapper(context, supportMenuItem);
                menuItemCache.put(supportMenuItem, wrapped);
            }
        }
        return wrapped;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {

        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;

            if (subMenuCache == null) {
                subMenuCache = new SimpleArrayMap<>();
            }

            SubMenu wrapped = subMenuCache.get(supportSubMenu);

            if (wrapped == null) {
                wrapped = new SubMenuWrapper(context, supportSubMenu);
                subMenuCache.put(supportSubMenu, wrapped);
            }

            return wrapped;
        }

        return subMenu;
    }

    public final void clearCaches() {
        if (menuItemCache != null) {
            menuItemCache.clear();
        }

        if (subMenuCache != null) {
            subMenuCache.clear();
        }
    }

    public final void removeItemsByGroup(int groupId) {
        if (menuItemCache == null) {
            return;
        }

        for (int i = 0; i < menuItemCache.size(); i++) {
            if (menuItemCache.valueAt(i).getGroupId() == groupId) {
                menuItemCache.removeAt(i);
                // Steps back because removeAt moves later entries down one index; with matches at
                // 0 and 1, removing index 0 brings the second to 0, and i returns to 0 to test it.
                i--;
            }
        }
    }

    public final void removeItemById(int id) {
        if (menuItemCache == null) {
            return;
        }

        for (int i = 0; i < menuItemCache.size(); i++) {
            // Compares the cached wrapper's id, removes only the first match, then stops.
            if (menuItemCache.valueAt(i).getItemId() == id) {
                menuItemCache.removeAt(i);
                break;
            }
        }
    }
}
