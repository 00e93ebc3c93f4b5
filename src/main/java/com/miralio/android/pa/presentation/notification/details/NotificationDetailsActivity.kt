/*
 * Declares a notification details screen that adds no members to BaseActivity.
 */
package com.miralio.android.pa.presentation.notification.details

import com.miralio.android.pa.presentation.base.BaseActivity

class NotificationDetailsActivity : BaseActivity()
