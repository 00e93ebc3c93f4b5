/*
 * Error for an invalid volume; getLocalizedMessage falls back to its English text.
 */
package com.miralio.android.pa.terminal.data.exception

class InvalidVolumeException : Throwable("Invalid volume")
