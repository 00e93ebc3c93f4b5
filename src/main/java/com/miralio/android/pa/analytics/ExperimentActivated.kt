package com.miralio.android.pa.analytics

/**
 * The user was put into the experiment [experiment] (its name).
 */
class ExperimentActivated(experiment: String) : Event(EVENT_NAME, mapOf("experiment" to experiment)) {
    companion object {
        private const val EVENT_NAME = "experiment_activated"
    }
}
