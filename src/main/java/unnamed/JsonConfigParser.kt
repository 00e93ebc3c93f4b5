package unnamed

import org.json.JSONObject

/** Reads a bundled JSON config file. */
object JsonConfigParser {

    /**
     * The values of the object under [section], each as text. Throws when the JSON is malformed
     * or has no such object.
     */
    fun parseSection(json: String, section: String): Map<String, String> {
        val values = JSONObject(json).getJSONObject(section)
        return values.keys().asSequence().associateWith { values.get(it).toString() }
    }
}
