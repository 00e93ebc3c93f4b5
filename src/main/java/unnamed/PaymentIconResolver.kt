/*
 * Maps a payment method code to the drawable resource id of its icon. Matching ignores case and
 * uses a fixed table, and any code not in the table gets a generic unknown icon. getPaymentIcon
 * holds the full table. getLargePaymentIcon swaps in large artwork for a few bank codes and
 * otherwise delegates to getPaymentIcon, so both methods always return a drawable id.
 */
package unnamed

import com.miralio.trader.watch.R
import java.util.Locale

/**
 * Stateless, so both lookups can be called from anywhere without setup.
 */
object PaymentIconResolver {
    /**
     * Each label is compared by exact string equality after lowercasing, and the input is not
     * trimmed, so " cc" gets the unknown icon. Many codes share one icon. Seven mobile codes, such
     * as rwmobilegt, tzmobilegt and ghmobilegt, all map to ic_payment_type_ug. Six codes,
     * including kbc, kbcgt and ptdqrgt, map to the Kasikorn icon. A code ending in gt often shares
     * its icon with the base code, as fasapay and fasapaygt do, but not always: astropaygt and
     * astropay2gt differ. To add a method, add one label, or add it to an existing comma list as
     * neteller2 is.
     */
    fun getPaymentIcon(name: String): Int {
        // The input is lowercased with the root locale, so "CC" and "cc" pick the same icon. A
        // name that matches no entry, including an empty string, gets ic_payment_type_unknown.
        return when (name.lowercase(Locale.ROOT)) {
            "fltrbank"           -> R.drawable.ic_payment_type_africa_transfer
            "coefectygt"         -> R.drawable.ic_payment_efecty
            "rwmobilegt"         -> R.drawable.ic_payment_type_ug
            "lokalpaygt"         -> R.drawable.ic_payment_type_lokalpay
            "astropaygt"         -> R.drawable.ic_payment_type_astropay
            "sticpay"            -> R.drawable.ic_payment_type_sticpay
            "bankidgt"           -> R.drawable.ic_payment_type_idr
            "bankkhgt"           -> R.drawable.ic_payment_type_kh
            "bankvngt"           -> R.drawable.ic_payment_type_h2pvnd
            "ngbankgt"           -> R.drawable.ic_payment_type_ug
            "redpagosgt"         -> R.drawable.ic_payment_type_redpagos
            "bbmbgt"             -> R.drawable.ic_payment_type_bangkok_bank
            "bcelgt"             -> R.drawable.ic_payment_type_bcel_bank
            "jetonwlt"           -> R.drawable.ic_payment_type_jeton
            "toditogt"           -> R.drawable.ic_payment_type_speitodito_cash
            "h2pidr"             -> R.drawable.ic_payment_type_idr
            "h2pvnd"             -> R.drawable.ic_payment_type_h2pvnd
            "kbmbgt"             -> R.drawable.ic_payment_type_kasikorn
            "fasapay"            -> R.drawable.ic_payment_type_fasapay
            "mmoney"             -> R.drawable.ic_payment_type_africa_mobile
            "otc365"             -> R.drawable.ic_payment_type_otc365
            "oxxogt"             -> R.drawable.ic_payment_type_oxxo
            "payzod"             -> R.drawable.ic_payment_type_payzod
            "scbcgt"             -> R.drawable.ic_payment_type_siam_bank
            "speigt"             -> R.drawable.ic_payment_type_spei
            "thqrgt"             -> R.drawable.ic_payment_type_thqr
            "inphonepegt"        -> R.drawable.ic_payment_type_phonepe
            "payasia"            -> R.drawable.ic_payment_type_payasia
            "yandex"             -> R.drawable.ic_payment_type_yandex
            "fasapaygt"          -> R.drawable.ic_payment_type_fasapay
            "psecidr2"           -> R.drawable.ic_payment_type_atm
            "psecidr"            -> R.drawable.ic_payment_indonesian_bank
            "ptdqrgt"            -> R.drawable.ic_payment_type_kasikorn
            "paygategt"          -> R.drawable.ic_payment_type_binderc
            "binderc"            -> R.drawable.ic_payment_type_binderc
            "cc"                 -> R.drawable.ic_payment_type_credit_card
            "mb"                 -> R.drawable.ic_payment_type_skrill
            "ob"                 -> R.drawable.ic_payment_type_thai_online_bank
            "pm"                 -> R.drawable.ic_payment_type_perfect_money
            "qw"                 -> R.drawable.ic_payment_type_qiwi
            "wm"                 -> R.drawable.ic_payment_type_webmoney
            "bay"                -> R.drawable.ic_payment_type_bank_of_ayudhya
            "bbc"                -> R.drawable.ic_payment_type_bangkok_bank
            "bbl"                -> R.drawable.ic_payment_type_bangkok_bank
            "btc"                -> R.drawable.ic_payment_type_bitcoin
            "cup"                -> R.drawable.ic_payment_type_cup
            "eft"                -> R.drawable.ic_payment_type_zar
            "kbc"                -> R.drawable.ic_payment_type_kasikorn
            "ktb"                -> R.drawable.ic_payment_type_krung_thai_bank
            "ngl"                -> R.drawable.ic_payment_type_ngl
            "scb"                -> R.drawable.ic_payment_type_siam_bank
            "bbmb"               -> R.drawable.ic_payment_type_bangkok_bank
            "ipay"               -> R.drawable.ic_payment_type_ipay
            "kbmb"               -> R.drawable.ic_payment_type_kasikorn
            "mpsb"               -> R.drawable.ic_payment_type_prom_svyaz_bank
            "rave"               -> R.drawable.ic_payment_type_africa_transfer
            "sber"               -> R.drawable.ic_payment_type_sberbank
            "scbc"               -> R.drawable.ic_payment_type_siam_bank
            "wire"               -> R.drawable.ic_payment_type_wire
            "inbankgt"           -> R.drawable.ic_payment_type_binderc
            "bbcgt"              -> R.drawable.ic_payment_type_bangkok_bank
            "cashu"              -> R.drawable.ic_payment_type_cashu
            "kbank"              -> R.drawable.ic_payment_type_kasikorn
            "kbcgt"              -> R.drawable.ic_payment_type_kasikorn
            "kbzgt"              -> R.drawable.ic_payment_type_kbz
            "malfa"              -> R.drawable.ic_payment_type_alfa_bank
            "mpesa"              -> R.drawable.ic_payment_type_mpesa
            "nglgt"              -> R.drawable.ic_payment_type_ngl
            "payza"              -> R.drawable.ic_payment_type_payza
            "ptdgt"              -> R.drawable.ic_payment_type_thai_banks
            "scbmb"              -> R.drawable.ic_payment_type_siam_bank
            "neosurfofl"         -> R.drawable.ic_payment_type_neosurf
            "vnp2pgt"            -> R.drawable.ic_payment_type_h2pvnd
            "ugmobilegt"         -> R.drawable.ic_payment_type_ug
            "pfacilgt"           -> R.drawable.ic_payment_type_pago_facil
            "tzmobilegt"         -> R.drawable.ic_payment_type_ug
            "pagoefgt"           -> R.drawable.ic_payment_type_pago_effectivo
            "binderbd"           -> R.drawable.ic_payment_type_binder
            "rave_qr"            -> R.drawable.ic_payment_type_africa_qr
            "thbankgt"           -> R.drawable.ic_payment_type_thbank
            "kempesagt"          -> R.drawable.ic_payment_type_mpesa
            "neteller", "neteller2" -> R.drawable.ic_payment_type_nt
            "astropay2gt"        -> R.drawable.ic_payment_type_astropay2
            "h2pidrgt"           -> R.drawable.ic_payment_type_idr
            "h2pvndgt"           -> R.drawable.ic_payment_type_h2pvnd
            "cobalotogt"         -> R.drawable.ic_payment_baloto
            "mybuxgt"            -> R.drawable.ic_payment_mybux
            "ghmobilegt"         -> R.drawable.ic_payment_type_ug
            "zmmobilegt"         -> R.drawable.ic_payment_type_ug
            "alipaygt"           -> R.drawable.ic_payment_type_alipay
            "neosurfwt"          -> R.drawable.ic_payment_type_neosurf
            "cmmobilegt"         -> R.drawable.ic_payment_type_ug
            "scbmbgt"            -> R.drawable.ic_payment_type_siam_bank
            "boletogt"           -> R.drawable.ic_payment_type_boleto
            "bitwalletgt"        -> R.drawable.ic_payment_type_bitwallet
            "inupigt"            -> R.drawable.ic_payment_type_upi
            else -> R.drawable.ic_payment_type_unknown
        }
    }

    /**
     * Only eight codes have large artwork: bbc, bbl and bbmb; kbc and kbmb; and scb, scbc and
     * scbmb. Related codes such as bbmbgt, kbcgt, kbank and scbmbgt fall through and get their
     * regular icon. For example, "BBL" gets the large Bangkok Bank icon, while "bbmbgt" gets
     * ic_payment_type_bangkok_bank from getPaymentIcon.
     */
    fun getLargePaymentIcon(name: String): Int {
        // This method lowercases with the default locale. The fallback passes the original,
        // unlowercased name, which getPaymentIcon lowercases again with the root locale, so "CC"
        // still reaches the credit card icon.
        return when (name.lowercase(Locale.getDefault())) {
            "bbc", "bbl", "bbmb" -> R.drawable.ic_payment_type_large_bangkok_bank
            "kbc", "kbmb"        -> R.drawable.ic_payment_type_large_kasikorn
            "scb", "scbc","scbmb"-> R.drawable.ic_payment_type_large_siam_bank
            else -> getPaymentIcon(name)
        }
    }
}
