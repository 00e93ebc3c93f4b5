/*
 * Fetches the advice list straight from the stub, using a Retrofit client built on the stub's
 * expert_advice path. It maps the first entry and launches the details screen with it from the
 * main screen. The started screen is built from its intent and polled until its visible texts
 * contain the advice's body.
 */
package com.miralio.android.pa.presentation.advice.details

import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.SignedInApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DtoMapper.toExpertAdvice
import unnamed.ExpertAdviceApi

/** Expert advice: the newest advice of the advice service opened, its text read from the link the list gives. */
@RunWith(RobolectricTestRunner::class)
class AdviceDetailsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun anAdviceShowsItsText() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val api = retrofit2.Retrofit.Builder().baseUrl("${backend.url}expert_advice/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(ExpertAdviceApi::class.java)
        // runBlocking calls the suspend API on the test thread; first throws if the stub lists no
        // advice.
        val advice = runBlocking { api.getAdviceList() }.first().toExpertAdvice()

        AdviceDetailsActivity.launch(main, advice)
        val screen = SignedInApp.follow<AdviceDetailsActivity>(main)
        backend.waitFor("the advice's text") { SignedInApp.texts(screen.window.decorView).joinToString("\n").contains("Buy near support, sell near resistance") }
    }
}
