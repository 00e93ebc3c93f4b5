package unnamed

/**
 * An input mode of a keypad popup: [name] in the list of modes, [title] as the short label of the
 * chosen mode, and the [action] that switches the keypad to it.
 */
class ModeItem(val name: String, val title: String, val action: () -> Unit)
