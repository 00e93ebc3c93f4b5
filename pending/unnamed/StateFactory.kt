/*
 * Two static entry points that delegate to State.Builder, one returning a new State and one
 * returning a builder.
 */
package unnamed

class StateFactory {

    companion object {

        @JvmStatic
        fun createState(): State {
            return State.Builder.newState()
        }

        @JvmStatic
        fun createStateBuilder(): State.Builder {
            return State.Builder.newBuilder()
        }
    }
}
