// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: the chat screen that the
// app's own chat activity extends. It shows an empty screen (the chat never connects, so no messages come);
// onSessionEnded is never called by the stand-in. Its root view has the SDK layout's id root_container.
package com.zopim.android.sdk.prechat

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

open class ZopimChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = com.miralio.trader.watch.R.id.root_container })
    }

    open fun onSessionEnded() {}
}
