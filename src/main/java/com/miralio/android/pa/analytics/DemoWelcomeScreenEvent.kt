/*
 * A singleton event named screen_demo_welcome that carries no parameters.
 */
package com.miralio.android.pa.analytics

object DemoWelcomeScreenEvent : Event("screen_demo_welcome")
