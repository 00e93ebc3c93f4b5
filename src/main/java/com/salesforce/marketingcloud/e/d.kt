/*
 * Carries a result made of a status code, an optional body and message, start and end times in
 * milliseconds, and a map from keys to string lists, and moves it across an Android Parcel.
 * Builder gathers values through chained setters and e() assembles them. Factory and the
 * companion's a() build one with both times taken from one clock read. Creator rebuilds an
 * instance by reading the fields in exactly the order writeToParcel wrote them.
 */
package com.salesforce.marketingcloud.e

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

class d(
    @JvmField val a: Int,
    @JvmField val b: String?,
    @JvmField val c: String?,
    @JvmField val d: Long,
    @JvmField val e: Long,
    @JvmField val f: Map<String, List<String>>
) : Parcelable {

    fun b(): Boolean {
        // The range is inclusive, so 200 and 299 give true while 199 and 300 give false.
        return a in 200..299
    }

    fun c(): Long {
        // End minus start, so a start of 1000 and an end of 1500 give 500, and the result is
        // negative if end precedes start.
        return e - d
    }

    fun d(): Int {
        return a
    }

    override fun describeContents(): Int {
        return 0
    }

    fun e(): String? {
        return b
    }

    fun f(): String? {
        return c
    }

    fun g(): Long {
        return e
    }

    fun h(): Map<String, List<String>> {
        return f
    }

    /**
     * After the scalar fields it writes the map size, then each key with its list in iteration
     * order, and Creator depends on this count-first layout.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(a)
        out.writeString(b)
        out.writeString(c)
        out.writeLong(d)
        out.writeLong(e)
        out.writeInt(f.size)
        for ((key, value) in f) {
            out.writeString(key)
            out.writeStringList(value)
        }
    }

    class Creator : Parcelable.Creator<d> {
        override fun createFromParcel(parcel: Parcel): d {
            val statusCode = parcel.readInt()
            val body = parcel.readString()
            val message = parcel.readString()
            val startTimeMillis = parcel.readLong()
            val endTimeMillis = parcel.readLong()
            val headersCount = parcel.readInt()
            // LinkedHashMap keeps entries in the order they were written, and a count of 0 skips
            // the loop and leaves the map empty.
            val headers = LinkedHashMap<String?, List<String>?>(headersCount)
            var i = headersCount
            while (i != 0) {
                headers[parcel.readString()] = parcel.createStringArrayList()
                i--
            }
            return d(statusCode, body, message, startTimeMillis, endTimeMillis, headers as Map<String, List<String>>)
        }

        override fun newArray(size: Int): Array<d?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Setter letters do not match field letters: b sets d, c sets b, f sets e and g sets c, so
     * choose setters by their parameter.
     */
    class Builder {

        @JvmField
        var a: Int = 0
        @JvmField
        var b: String? = null
        @JvmField
        var c: String? = null
        @JvmField
        var d: Long = 0
        @JvmField
        var e: Long = 0
        @JvmField
        var f: Map<String, List<String>>? = null

        fun a(statusCode: Int): Builder {
            this.a = statusCode
            return this
        }

        fun b(startTimeMillis: Long): Builder {
            this.d = startTimeMillis
            return this
        }

        fun c(body: String?): Builder {
            this.b = body
            return this
        }

        fun d(headers: Map<String, List<String>>?): Builder {
            this.f = headers
            return this
        }

        /**
         * No checks are made, unset numbers stay 0, and a null map becomes an empty one, so the
         * built map field is never null.
         */
        fun e(): d {
            return d(
                a,
                b,
                c,
                d,
                e,
                f ?: emptyMap()
            )
        }

        fun f(endTimeMillis: Long): Builder {
            this.e = endTimeMillis
            return this
        }

        fun g(message: String?): Builder {
            this.c = message
            return this
        }
    }

    class Factory {
        fun a(): Builder {
            return d.Builder()
        }

        /**
         * One clock read feeds both times, so c() on the result is 0, and the body stays null.
         */
        fun b(message: String?, statusCode: Int): d {
            val now = System.currentTimeMillis()
            return a()
                .a(statusCode)
                .g(message).b(now)
                .f(now).e()
        }
    }

    companion object {

        @JvmField
        val g = Factory()

        /**
         * Android looks up this static CREATOR field when it rebuilds parcelled d instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<d> = Creator()

        @JvmStatic
        fun a(message: String?, statusCode: Int): d {
            return g.b(message, statusCode)
        }
    }
}
