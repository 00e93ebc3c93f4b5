/*
 * Lists the supported languages, passing Locale.getDefault() to the adapter as the selected one.
 * When the user picks a language, its code is stored in config and analytics and notifications are
 * refreshed. The application resources' locale is then switched and the app restarts into
 * PrivateAreaActivity. The adapter callback set in onViewCreated is what connects the list to
 * changeLocale, which ends in restartApp.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.android.pa.service.NotificationManagerService
import com.miralio.trader.watch.R
import java.util.Locale
import javax.inject.Inject

class LanguageSettingFragment : BaseFragment2() {

    @Inject
    lateinit var config: AppSettings

    /**
     * Lazy, so the injected config is read only on first use in onViewCreated, after injection.
     * Broker builds get a six-code subset; other builds get seventeen codes.
     */
    private val languages: List<String> by lazy {
        if (config.isBrokerBuild)
            listOf("en", "es", "in", "pt", "th", "vi")
        else
            listOf("en", "es", "fr", "ar", "hi", "in", "ja", "km", "ko", "lo", "my", "pt", "ru", "th", "ur", "vi", "zh")
    }

    private val localeAdapter = LocaleAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_language_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listView = requireView().findViewById<RecyclerView>(R.id.listView)
        listView!!.setAdapter(localeAdapter)

        localeAdapter.onLocaleSelected = { changeLocale(it) }

        // Each code becomes a language-only Locale, so "pt" gives a Locale with no country.
        val locales = languages.map(::Locale)
        val selectedLocale = Locale.getDefault()
        localeAdapter.updateLocales(locales, selectedLocale)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun changeLocale(locale: Locale) {
        // Only the language part is stored, so any country or variant in the chosen Locale is
        // dropped.
        val newLanguage = locale.language
        config.setLanguage(newLanguage)
        AnalyticsTracker2.setLanguage(locale.getLatestLanguage())
        NotificationManagerService.refresh()

        val resources = requireContext().applicationContext.resources
        // The configuration is changed in place on the application resources, so screens already
        // built keep their old strings until they are recreated.
        val configuration = resources.configuration.apply { setLocale(locale) }
        resources.updateConfiguration(
            configuration,
            resources.displayMetrics
        )
        restartApp()
    }

    private fun restartApp() {
        val intent = Intent(
            context,
            PrivateAreaActivity::class.java
        ).apply {
            // CLEAR_TASK together with NEW_TASK clears the current task, so the activity starts
            // fresh and every screen is rebuilt under the new locale.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        startActivity(intent)
    }

}
