package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.miralio.trader.watch.R
import javax.inject.Inject

/**
 * The details of a partner account (AccountActivity): the partner's referral link, how many clients
 * came through it and the reward earned, as LoadPartnersUseCase gives them. When the partner can't
 * be loaded the values stay empty and the error is shown.
 */
class AccountPartnerFragment : BaseFragment2(R.layout.fragment_account_partner) {

    @Inject
    lateinit var loadPartners: LoadPartnersUseCase

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPartners.execute(Unit)
            .subscribe({ showPartner(view, it) }, { showThrowableError(it) })
            .attachToLifecycle(this, "partner")
    }

    private fun showPartner(view: View, partner: PartnerModel) {
        view.findViewById<TextView>(R.id.linkView).text = partner.link
        view.findViewById<TextView>(R.id.clientsView).text = partner.clients.toString()
        view.findViewById<TextView>(R.id.rewardView).text =
            DisplayFormats.toMoneyFormatWithCurrency(partner.reward.amount, partner.reward.currency)
    }
}
