package com.caltatix.tronkit.models

/**
 * A Tron account or contract address as its raw bytes. The database stores it as a BLOB through
 * RoomTypeConverters.
 */
class Address(val raw: ByteArray)
