package com.miralio.android.pa.presentation.base.di

import android.os.Bundle
import com.miralio.android.pa.presentation.base.BaseActivity
import javax.inject.Inject
import unnamed.ActivityInjection
import unnamed.ActivityProvider
import unnamed.HasFragmentInjector
import dagger.android.AndroidInjector

abstract class DaggerBaseActivity : BaseActivity(), HasFragmentInjector {
    @Inject
    lateinit var fragmentInjector: ActivityProvider<Any>

    override fun fragmentInjector(): AndroidInjector<Any> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inject before super.onCreate so the fragment injector is ready when super.onCreate
        // restores saved fragments.
        ActivityInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
