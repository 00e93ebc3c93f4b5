/*
 * Base class for terminal screens. It injects itself from the app's terminal injector before any
 * lifecycle work and only then runs the subclass hooks. If no injector exists, the screen finishes
 * at once. onCreate and onDestroy are final, so subclasses use onBeforeCreate, onContentReady and
 * onTerminalDestroy instead. The class also acts as the Android injector for its fragments.
 */
package com.miralio.android.pa.terminal.base

import android.os.Bundle
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.base.BaseActivity
import javax.inject.Inject
import dagger.android.DispatchingAndroidInjector
import io.reactivex.disposables.CompositeDisposable
import dagger.android.HasAndroidInjector
import dagger.android.AndroidInjector

abstract class DaggerTerminalActivity : BaseActivity(), HasAndroidInjector {

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Any>
    /**
     * Records whether injection happened, so onDestroy runs onTerminalDestroy only for screens
     * that were fully set up.
     */
    private var injected = false

    override fun androidInjector(): AndroidInjector<Any> {
        return this.supportFragmentInjector
    }

    /**
     * Holds subscriptions that are cleared in onDestroy.
     */
    val disposables2 = CompositeDisposable()

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Without a terminal injector the screen cannot be set up, so it is closed right away
        (TraderApp.terminalInjector?.also {
            it.component().inject(this)
            injected = true
            // Order: injection, then onBeforeCreate before super.onCreate, then onContentReady
            // after it.
            onBeforeCreate(savedInstanceState)
            super.onCreate(savedInstanceState)
            onContentReady(savedInstanceState)
        } ?: run {
            // super.onCreate must still be called. Passing null keeps saved state from being
            // restored into a screen that is about to close.
            super.onCreate(null)
            finish()
        })
    }

    final override fun onDestroy() {
        // clear() disposes the current subscriptions but leaves the container usable.
        disposables2.clear()
        if (injected) {
            onTerminalDestroy()
        }
        super.onDestroy()
    }

    open fun onBeforeCreate(savedInstanceState: Bundle?) = Unit

    open fun onContentReady(savedInstanceState: Bundle?) = Unit

    open fun onTerminalDestroy() = Unit
}
