package com.caltatix.tronkit.database

import androidx.room.TypeConverter
import com.caltatix.tronkit.models.Address
import java.math.BigInteger

/** Stores an Address as its raw bytes and a BigInteger as its decimal text; null stays null. */
class RoomTypeConverters {
    @TypeConverter
    fun addressToByteArray(address: Address?): ByteArray? = address?.raw

    @TypeConverter
    fun addressFromByteArray(raw: ByteArray?): Address? = raw?.let { Address(it) }

    @TypeConverter
    fun bigIntegerToString(value: BigInteger?): String? = value?.toString()

    @TypeConverter
    fun bigIntegerFromString(value: String?): BigInteger? = value?.let { BigInteger(it) }
}
