/*
 * Injects this activity through Dagger's Android injection before normal creation and exposes the
 * injected dispatcher as the injector for its fragments.
 */
package com.miralio.android.pa.presentation.base.di

import android.os.Bundle
import com.miralio.android.pa.presentation.base.BaseActivity
import javax.inject.Inject
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.AndroidInjector

abstract class DaggerBaseActivity : BaseActivity(), HasAndroidInjector {
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because fragments restored there may ask this
        // activity for its injector, which must already be set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
