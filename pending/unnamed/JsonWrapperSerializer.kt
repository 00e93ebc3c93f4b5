/*
 * Static entry points that hand each call to JsonWrapper: fromJson builds a wrapper around the
 * given JSONObject, toJson returns its toJsonObject() result, and the index accessors forward to
 * the wrapper; @JvmStatic lets Java call them directly.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

class JsonWrapperSerializer {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): JsonWrapper {
            return JsonWrapper(json)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toJson(wrapper: JsonWrapper): JSONObject {
            return wrapper.toJsonObject()
        }

        @JvmStatic
        fun setIndex(wrapper: JsonWrapper, index: Int) {
            wrapper.setIndex(index)
        }

        @JvmStatic
        fun getIndex(wrapper: JsonWrapper): Int {
            return wrapper.getIndex()
        }
    }
}
