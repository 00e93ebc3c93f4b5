// Stand-in for the Salesforce service SDK's text view (com.salesforce.service:service-common), which no registry here
// serves: a plain AppCompatTextView.
package com.salesforce.android.service.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class SalesforceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
