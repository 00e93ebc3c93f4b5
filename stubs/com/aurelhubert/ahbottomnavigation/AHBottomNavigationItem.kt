// Stand-in for AHBottomNavigation's tab item (com.aurelhubert:ahbottomnavigation), which no registry here serves:
// a tab's title (may be null) and icon.
package com.aurelhubert.ahbottomnavigation

import android.graphics.drawable.Drawable

class AHBottomNavigationItem(val title: String?, val drawable: Drawable?)
