/*
 * Defines a closed, Serializable set of reminder kinds, so a when over Reminder can be exhaustive;
 * only HurryUpGrace carries a value.
 */
package com.miralio.android.pa.domain.interactor.model.reminder

import java.io.Serializable

sealed class Reminder : Serializable {
    object ContinueRegistration : Reminder()
    object Identity : Reminder()
    object Address : Reminder()
    object TellAboutYourself : Reminder()
    object HurryUp : Reminder()
    data class HurryUpGrace(val dayLeft: Int) : Reminder()
    object FundYourAccount : Reminder()
}
