/*
 * Shows an account's address as text and as a QR image once the view exists, since binding goes
 * through requireView. Tapping the image records an analytics event and shares the address through
 * the activity; tapping the address or the copy button copies it to the clipboard and shows a long
 * toast.
 */
package unnamed

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.miralio.android.pa.analytics.BitcoinShareClickedEvent
import com.miralio.trader.watch.R
import javax.inject.Inject

class CryptoAddressFragment : BaseFragment2() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var account: AccountModel

    private fun bindAccount(account: AccountModel) {
        // If either the address or the QR data is null, the layout stays as inflated, with no
        // text, image or click handlers.
        val address = account.address ?: return
        val qrCode = account.qrCode ?: return

        requireView().findViewById<TextView>(R.id.addressView).text = address
        // the QR code image comes Base64-encoded
        val bytes = Base64.decode(qrCode, Base64.DEFAULT)
        // decodeByteArray returns null for bytes that are not an image, which leaves the image
        // view empty; Base64.decode throws on malformed input.
        val bitmap = BitmapFactory.decodeByteArray(
            bytes, 0, bytes.size
        )
        requireView().findViewById<ImageView>(R.id.qrCodeView).setImageBitmap(bitmap)
        requireView().findViewById<ImageView>(R.id.qrCodeView).setOnClickListener {
            shareAddress(address)
        }
        requireView().findViewById<TextView>(R.id.addressView).setOnClickListener {
            copyAddress(address)
        }
        requireView().findViewById<TextView>(R.id.copyButton).setOnClickListener {
            copyAddress(address)
        }
    }

    private fun copyAddress(address: String) {
        copyToClipboard(
            requireContext(), "qr", address
        )

        Toast.makeText(
            requireContext(),
            R.string.account_details_view_text_address_copied,
            Toast.LENGTH_LONG
        ).show()
    }

    private fun shareAddress(address: String) {
        AnalyticsTracker2.trackEvent(BitcoinShareClickedEvent)
        requireActivity().shareText(address)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_account_crypto, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must follow view creation, because bindAccount calls requireView, which throws
        // before then.
        bindAccount(account)
    }
}
