/*
 * Parcelable location record with a place id, names, administrative codes, coordinates and a
 * display-only highlight span. writeToParcel and the Parcel constructor must read and write the
 * same twelve fields in the same order. highLightText is never parcelled, so a copy rebuilt from a
 * Parcel always has it null. equals and hashCode cover all thirteen properties, so an original
 * with highlight text set is not equal to its parcelled copy.
 */
package hy.sohu.com.comm_lib.utils.map

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString

class LocationData(
        var poiId: String? = "",
        var caption: String? = "",
        var city: String? = "",
        var cityCode: String? = "",
        var province: String? = "",
        var district: String? = "",
        var address: String? = "",
        var adcode: String? = "",
        var aoiId: String? = "",
        var latitude: Double?,
        var longitude: Double?,
        var type: String? = "",
        @Transient var highLightText: SpannableString? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; inserting or reordering a
     * field on one side only shifts every later value. highLightText is not passed and takes its
     * default of null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readString()) {
    }

    /**
     * 0 signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every property, including the transient highLightText, using Kotlin's null-aware !=
     * on each.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationData) return false
        if (poiId != other.poiId) return false
        if (caption != other.caption) return false
        if (city != other.city) return false
        if (cityCode != other.cityCode) return false
        if (province != other.province) return false
        if (district != other.district) return false
        if (address != other.address) return false
        if (adcode != other.adcode) return false
        if (aoiId != other.aoiId) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (type != other.type) return false
        if (highLightText != other.highLightText) return false
        return true
    }

    /**
     * Folds each property's hash with the usual 31 multiplier, with null contributing 0; it uses
     * the same properties as equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = poiId?.hashCode() ?: 0
        result = 31 * result + (caption?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (cityCode?.hashCode() ?: 0)
        result = 31 * result + (province?.hashCode() ?: 0)
        result = 31 * result + (district?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (adcode?.hashCode() ?: 0)
        result = 31 * result + (aoiId?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (highLightText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocationData(poiId=$poiId, caption=$caption, city=$city, cityCode=$cityCode, province=$province, district=$district, address=$address, adcode=$adcode, aoiId=$aoiId, latitude=$latitude, longitude=$longitude, type=$type, highLightText=$highLightText)"
    }

    /**
     * Coordinates use writeValue rather than writeDouble so that a null latitude or longitude
     * survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiId)
        parcel.writeString(caption)
        parcel.writeString(city)
        parcel.writeString(cityCode)
        parcel.writeString(province)
        parcel.writeString(district)
        parcel.writeString(address)
        parcel.writeString(adcode)
        parcel.writeString(aoiId)
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeString(type)
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable lookup finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<LocationData> {
        override fun createFromParcel(parcel: Parcel): LocationData {
            return LocationData(parcel)
        }

        override fun newArray(size: Int): Array<LocationData?> {
            return arrayOfNulls(size)
        }
    }
}
