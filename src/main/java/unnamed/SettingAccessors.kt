/*
 * Static wrappers over Setting. Each method forwards to the Setting method of the same name.
 * @JvmStatic lets Java callers write SettingAccessors.getLabel(setting) instead of going through
 * Companion.
 */
package unnamed

/**
 * Holds no instance state; only the companion's methods are meant to be used.
 */
class SettingAccessors {

    companion object {

        @JvmStatic
        fun getLabel(setting: Setting): String {
            return setting.getLabel()
        }

        @JvmStatic
        fun setEnabled(setting: Setting, value: Boolean) {
            setting.setEnabled(value)
        }

        @JvmStatic
        fun getCount(setting: Setting): Int {
            return setting.getCount()
        }

        @JvmStatic
        fun setVisible(setting: Setting, value: Boolean) {
            setting.setVisible(value)
        }

        @JvmStatic
        fun getSummary(setting: Setting): String {
            return setting.getSummary()
        }

        @JvmStatic
        fun setSelected(setting: Setting, value: Boolean) {
            setting.setSelected(value)
        }
    }
}
