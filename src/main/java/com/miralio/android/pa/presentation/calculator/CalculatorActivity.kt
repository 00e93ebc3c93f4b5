/*
 * Shows the calculator screen on top of DaggerWatchListActivity, so all UI setup happens in
 * onActivityReady after injection. The terminal flag picks the dark or white theme, and the
 * toolbar's close icon finishes the activity.
 */
package com.miralio.android.pa.presentation.calculator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_calculator.*
import unnamed.Navigator

class CalculatorActivity : DaggerWatchListActivity() {

    companion object {

        /**
         * Puts the symbol and terminal mode into the intent extras; the terminal field below comes
         * from the named Dagger binding, not from these extras.
         */
        fun start(context: Context, terminal: Boolean, activeSymbol: String?) {
            val intent = Intent(context, CalculatorActivity::class.java)
            intent.putExtra("symbol", activeSymbol)
            intent.putExtra("terminal", terminal)
            context.startActivity(intent)
        }
    }

    /**
     * The qualifier targets the backing field so Dagger's field injection picks up the "terminal"
     * binding.
     */
    @JvmField
    @Inject @field:Named("terminal")
    var terminal: Boolean = false
    @Inject
    lateinit var navigator: Navigator

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // The theme is set before setContentView so the inflated layout uses its attributes.
        setTheme(if (terminal) R.style.AppTheme else R.style.AppThemeWhite)
        setContentView(R.layout.activity_calculator)
        setupToolbar()
    }

    fun setupToolbar() {
        setSupportActionBar(toolbarView)
        setTitle(R.string.calculator_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener { finish() }
        toolbarView.setTitleMargin(0, 0, 0, 0)
    }
}
