/*
 * Static entry point that passes each log call unchanged to Logger3.
 */
package unnamed

class LogFacade {

    companion object {

        @JvmStatic
        fun log(type: String, title: String, message: String) {
            Logger3.log(type, title, message)
        }
    }
}
