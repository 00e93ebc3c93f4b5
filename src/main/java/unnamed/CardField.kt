package unnamed

import java.io.Serializable

/**
 * One input of a payment form, built from a payment method property (see FieldFactory) and
 * filled in by its view. Serializable because the fields travel in PaymentContext.
 */
interface CardField : Serializable {
    /** The property's key, under which the value is sent. */
    val name: String
    val title: String
    /** What the user entered or picked; null until then. */
    var value: String?
    val isRequired: Boolean

    /** An icon for the current value; none by default. */
    val icon: String?
        get() = null

    /** A hint shown with the input; none by default. */
    val helpText: String?
        get() = null
}
