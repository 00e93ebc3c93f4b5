/*
 * Holds a QR code as a Base64 string with an epoch timestamp.
 */
package unnamed

class QrCodeImage(timestamp: Long, val base64String: String) : EpochTimestamp(timestamp)
