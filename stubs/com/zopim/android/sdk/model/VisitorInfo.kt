// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: the visitor's name and
// e-mail that the app hands to the chat (the stand-in chat keeps them nowhere).
package com.zopim.android.sdk.model

class VisitorInfo private constructor(val email: String?, val name: String?) {

    class Builder {
        private var email: String? = null
        private var name: String? = null

        fun email(email: String?): Builder = apply { this.email = email }

        fun name(name: String?): Builder = apply { this.name = name }

        fun build(): VisitorInfo = VisitorInfo(email, name)
    }
}
