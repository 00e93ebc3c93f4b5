package unnamed

/**
 * The profile's one-time setup, run once the user is logged in and the profile component exists
 * (AppModule's ConfigInitializer: first-login date, the KYC flow, notification subscription).
 */
interface ServiceSubComponent {

    fun start()
}
