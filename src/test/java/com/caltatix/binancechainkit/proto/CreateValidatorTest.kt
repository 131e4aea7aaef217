/*
 * Checks the generated protobuf classes behind a validator-creation message: exact bytes for small
 * messages, a round trip with every nested part set, and rejection of invalid UTF-8.
 */
package com.caltatix.binancechainkit.proto

import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CreateValidatorTest {
    /**
     * Each Int keeps only its low byte, so 0xFF can be written without casts.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test
    fun encodesAndParsesBackWithEveryPart() {
        val description = Description.newBuilder().setMoniker("a").setIdentity("b").setWebsite("c").setDetails("d")
        val delegation = Token.newBuilder().setDenom("BNB").setAmount(5)
        // Field numbers and wire types: strings 1-4 of Description, string 1 and int64 2 of Token.
        assertArrayEquals(bytes(0x0A, 1, 'a'.code, 0x12, 1, 'b'.code, 0x1A, 1, 'c'.code, 0x22, 1, 'd'.code), description.build().toByteArray())
        // A tag byte is the field number times 8 plus the wire type: 0x22 is field 4 as
        // length-delimited, and 0x10 is field 2 as a varint, followed by 5 in one byte.
        assertArrayEquals(bytes(0x0A, 3, 'B'.code, 'N'.code, 'B'.code, 0x10, 5), delegation.build().toByteArray())

        // The builders are reused with non-ASCII details and an amount above 32 bits, so the round
        // trip covers multi-byte UTF-8 and a long varint.
        val message = CreateValidator.newBuilder()
            .setDescription(description.setDetails("Zürich node"))
            .setCommission(Commission.newBuilder().setRate(10).setMaxRate(20).setMaxChangeRate(1))
            .setDelegatorAddress(ByteString.copyFrom(bytes(1, 2)))
            .setValidatorAddress(ByteString.copyFrom(bytes(3, 4)))
            .setPubkey(ByteString.copyFrom(bytes(5, 6, 7)))
            .setDelegation(delegation.setAmount(2_000_000_000_000))
            .build()
        val parsed = CreateValidator.parseFrom(message.toByteArray())

        assertEquals(message, parsed)
        assertEquals("Zürich node", parsed.description.details)
        assertEquals(2_000_000_000_000, parsed.delegation.amount)
        assertEquals(20L, parsed.commission.maxRate)
    }

    @Test
    fun rejectsStringFieldsThatAreNotUtf8() {
        // Each input is field 1 with length 1, then 0xFF, a byte that never occurs in UTF-8; both
        // messages must throw on it.
        assertThrows(InvalidProtocolBufferException::class.java) { Description.parseFrom(bytes(0x0A, 1, 0xFF)) }
        assertThrows(InvalidProtocolBufferException::class.java) { Token.parseFrom(bytes(0x0A, 1, 0xFF)) }
    }
}
