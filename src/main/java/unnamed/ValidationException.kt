package unnamed

/**
 * A request or form was rejected field by field: [errors] maps each field name ("email",
 * "password", ...) to its (localized) message. It may be empty when the server gave no details.
 */
class ValidationException(val errors: Map<String, String>) : RuntimeException() {

    /**
     * The message of the first field, if any.
     */
    val firstError: String?
        get() = errors.values.firstOrNull()
}
