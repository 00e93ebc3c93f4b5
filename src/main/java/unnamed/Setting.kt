package unnamed

/**
 * One row of a settings list: a label with a summary and a count, which the screen can enable,
 * show or hide, and select. SettingAccessors reaches these for Java callers; EventHandler gets one
 * per call.
 */
interface Setting {
    fun getLabel(): String

    fun getSummary(): String

    fun getCount(): Int

    fun setEnabled(value: Boolean)

    fun setVisible(value: Boolean)

    fun setSelected(value: Boolean)
}
