package unnamed

/**
 * The invoices of the profile's accounts (table `invoices`, RoomInvoiceDao).
 */
interface InvoiceDao {
    fun clear()
}
