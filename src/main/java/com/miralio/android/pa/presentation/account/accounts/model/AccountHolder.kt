/*
 * Makes an AccountModel parcelable by writing it as a single Serializable value. The Parcel
 * constructor reads that value back and casts it, so AccountModel must be Serializable.
 */
package com.miralio.android.pa.presentation.account.accounts.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.AccountModel

class AccountHolder(val account: AccountModel) : Parcelable {

    /**
     * Must read exactly what writeToParcel writes: one serializable value.
     */
    constructor(source: Parcel) : this(source.readSerializable() as AccountModel)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(account)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountHolder> = object : Parcelable.Creator<AccountHolder> {
            override fun createFromParcel(source: Parcel): AccountHolder {
                return AccountHolder(source)
            }

            override fun newArray(size: Int): Array<AccountHolder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
