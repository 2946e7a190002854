/*
 * Holds a nullable selected entry with start and end ints, and implements Parcelable so instances
 * can be written into and rebuilt from an Android Parcel.
 */
package com.dalletec.ptego.responseBean

import android.os.Parcel
import android.os.Parcelable

data class SelectBean(var selectEntry: String?, val start: Int, val end: Int) :Parcelable {
    /**
     * Reads the string, then start, then end, which matches the order writeToParcel writes them;
     * changing only one side mixes up the values.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(selectEntry)
        parcel.writeInt(start)
        parcel.writeInt(end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectBean> {
        override fun createFromParcel(parcel: Parcel): SelectBean {
            return SelectBean(parcel)
        }

        override fun newArray(size: Int): Array<SelectBean?> {
            return arrayOfNulls(size)
        }
    }

}
