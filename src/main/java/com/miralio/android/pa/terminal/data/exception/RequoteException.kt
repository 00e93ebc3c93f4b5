/*
 * Error for a requote, when the requested price has gone.
 */
package com.miralio.android.pa.terminal.data.exception

class RequoteException : Throwable("Requested price is no longer available")
