package unnamed

/** The user property that records which group of an experiment the user is in. */
class ExperimentUserProperty(experiment: String, group: String) : AnalyticsProperty(experiment, group)
