/*
 * Injects the activity from the component held in TraderApp.terminalComponentBuilder, or closes
 * the screen when that component is absent. Subclasses build their UI in onActivityReady, which
 * runs only after injection and super.onCreate, and release resources in onInjectedDestroy. Both
 * lifecycle methods are final, so subclasses must use these hooks instead.
 */
package com.miralio.android.pa.presentation.base.di

import android.os.Bundle
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.base.BaseActivity
import javax.inject.Inject
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.AndroidInjector

abstract class DaggerWatchListActivity : BaseActivity(), HasAndroidInjector {
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = fragmentInjector

    /**
     * Records whether injection happened, so teardown runs only when the injected fields were
     * actually set.
     */
    private var injected = false

    open fun onMissingComponent() {
    }

    open fun onActivityReady(savedInstanceState: Bundle?) {
    }

    open fun onInjectedDestroy() {
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        if (TraderApp.terminalComponentBuilder != null) {
            TraderApp.terminalComponentBuilder?.getActivityProvider()?.let {
                it.inject(this)
                injected = true
                super.onCreate(savedInstanceState)
                onActivityReady(savedInstanceState)
            }
        } else {
            // without the watch list component the screen closes right away
            onMissingComponent()
            // Passing null discards any saved state, so no fragments are restored into an activity
            // that was never injected; super.onCreate still has to run before finish().
            super.onCreate(null)
            finish()
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Guarding the hook keeps subclasses from reading lateinit fields that were never
        // injected.
        if (injected) {
            onInjectedDestroy()
        }
    }
}
