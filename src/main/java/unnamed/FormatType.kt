package unnamed

/** The number format of a config value ("integer" / "decimal", see parseFormat). */
enum class FormatType { Integer, Decimal }
