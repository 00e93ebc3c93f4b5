package unnamed

/**
 * How far the user got in the welcome flow, as an analytics user property.
 */
class StepProperty(step: Int) : AnalyticsProperty("welcome_step", step.toString())
