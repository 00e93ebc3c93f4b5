package unnamed

/**
 * The mode a go-real prompt was shown in; [mode] is what the analytics events report.
 */
enum class Attraction(val mode: String) {
    DEMO("demo")
}
