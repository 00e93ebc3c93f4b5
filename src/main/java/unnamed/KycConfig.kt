package unnamed

/**
 * What KYCWebActivity hands the KYC web page's initKycFlow: Gson writes it as a JSON object
 * literal, each field under its own name. [pages] are the flow's steps in order; the texts are
 * the app's own strings for the page to show.
 */
data class KycConfig(
    val type: Int,
    val accessToken: String,
    val pages: Array<String>,
    val steps: String,
    val allDoneTitle: String,
    val allDoneText: String,
    val userSupportUrl: String,
    val stepIndicatorDisabled: Boolean,
    val errorText: String,
    val cssSrc: String?,
    val locale: String
)
