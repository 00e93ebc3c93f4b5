/*
 * Decides which variant a user sees for a named experiment, from experiment details stored in app
 * settings. resolveGroup excludes users with no stored details, users not participating, and
 * non-organic users when the experiment is organic-only. It maps the rest to a Variant and, on the
 * first resolution per experiment, marks it activated and reports it to analytics.
 * getOrAssignVariant separately keeps a locally drawn random group per experiment name.
 */
package unnamed

import com.miralio.android.pa.analytics.ExperimentActivated
import javax.inject.Inject
import kotlin.random.Random

class ExperimentManager @Inject constructor(private val config: AppSettings) {

    enum class Variant {
        A,
        B,
        C,
        NOT_PARTICIPATE,
    }

    fun resolveGroup(experiment: Experiment): Variant {
        val exp = getStoredVariant(experiment)
        if (exp == null || !exp.participate ||
            (exp.organicOnly && !config.isOrganic())
        ) {
            return Variant.NOT_PARTICIPATE
        }

        // Any unrecognised group string falls back to A, so a stored group of "D" resolves to
        // Variant.A.
        val res = when (exp.group) {
            "A" -> Variant.A
            "B" -> Variant.B
            "C" -> Variant.C
            else -> Variant.A
        }
        // The activation flag limits the analytics reporting to once per experiment name. The user
        // property carries the raw stored group string, not the mapped variant.
        if (!config.isExperimentActivated(experiment.name)) {
            config.activateExperiment(experiment.name)
            AnalyticsTracker2.sendUserProperties(ExperimentUserProperty(experiment.name, exp.group))
            AnalyticsTracker2.trackEvent(ExperimentActivated(experiment.name))
        }
        return res
    }

    fun getStoredVariant(experiment: Experiment): ExperimentDetails? = config.getExperiment(experiment.name)

    fun getOrAssignVariant(experiment: Experiment): ExperimentDetails? {
        var local = config.getLocalExperiment(experiment.name)
        if (local == null) {
            // First use: pick a random local group and remember it
            local = when (Random.nextInt(3)) {
                1 -> ExperimentDetails(true, false, "A")
                2 -> ExperimentDetails(true, false, "B")
                else -> ExperimentDetails(true, false, "Ctrl")
            }
            // Persisted so later calls return the same group instead of drawing a new one.
            config.setLocalExperiment(experiment.name, local)
        }
        return local
    }

    open class Experiment(val name: String)

    object NewsVotesExperiment : Experiment("newsvotes")
    object DemoFirstExperiment : Experiment("demofirst")
    object OnboardingExperiment : Experiment("onboarding")
    object PromoExperiment : Experiment("promo")
    object SentimentPushExperiment : Experiment("sentiment_push")
    object ExpertAdviceExperiment : Experiment("expert_advice")
    object MarginCallExperiment : Experiment("margin_call")
    object EasyWithdrawalExperiment : Experiment("easy_withdrawal")
    object HintsLotsExperiment : Experiment("hints_lots")
    object LockTerminalExperiment : Experiment("lock_terminal")
    object ArticleShareExperiment : Experiment("article_share")
    object TcPushExperiment : Experiment("tc_push")
}
