/*
 * Checks the Moshi JSON form of the history-service models: encoding the register body, decoding
 * register and messages replies, and the errors thrown when required fields are missing or null.
 * The first assertion requires every adapter to be a generated one, so the results reflect the
 * generated adapters.
 */
package com.walletconnect.android.history.network.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.walletconnect.android.echo.network.model.EchoResponse
import com.walletconnect.android.history.network.model.messages.Direction
import com.walletconnect.android.history.network.model.messages.MessagesResponse
import com.walletconnect.android.history.network.model.register.RegisterBody
import com.walletconnect.android.history.network.model.register.RegisterResponse
import com.walletconnect.android.internal.common.model.HistoryMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class HistoryJsonTest {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val body = moshi.adapter(RegisterBody::class.java)
    private val register = moshi.adapter(RegisterResponse::class.java)
    private val messages = moshi.adapter(MessagesResponse::class.java)

    @Test
    fun encodesRegisterBodyAndDecodesReplies() {
        // toString is passed as the failure message, so a failing run shows which adapter was
        // found.
        listOf(body, register, messages).forEach { assertTrue(it.toString(), it.toString().startsWith("GeneratedJsonAdapter(")) }
        // Keys are written in property order, tags first.
        assertEquals("""{"tags":["4000"],"relayUrl":"wss://relay"}""", body.toJson(RegisterBody(listOf("4000"), "wss://relay")))
        // Unknown keys such as extra are skipped rather than rejected.
        assertEquals(
            RegisterResponse(listOf(EchoResponse.Error("bad tag", "ValidationError")), listOf(EchoResponse.Field("tag", "tags", "body")), "FAILED"),
            register.fromJson(
                """{"errors":[{"message":"bad tag","name":"ValidationError"}],"fields":[{"description":"tag","field":"tags","location":"body"}],"status":"FAILED","extra":1}"""
            )
        )
        // direction arrives in lower case and must map to BACKWARD; message_id and client_id fill
        // HistoryMessage's fields by their JSON names.
        assertEquals(
            MessagesResponse("t1", 7, listOf(HistoryMessage("t1", "m", "irn_publish", "42", "c9")), Direction.BACKWARD),
            messages.fromJson(
                """{"topic":"t1","nextId":7,"direction":"backward","messages":[{"topic":"t1","message":"m","method":"irn_publish","message_id":"42","client_id":"c9"}]}"""
            )
        )
        // Nullable fields accept both an explicit null and an absent key; direction is absent
        // here.
        assertEquals(MessagesResponse("t1", null, null, null), messages.fromJson("""{"topic":"t1","nextId":null,"messages":null}"""))
        assertEquals(RegisterResponse(null, null, "SUCCESS"), register.fromJson("""{"errors":null,"status":"SUCCESS"}"""))
    }

    @Test
    fun rejectsMissingOrNullRequiredFields() {
        // Asserts that reading throws JsonDataException with exactly this message, which names the
        // property and its JSON path.
        fun fails(message: String, read: () -> Any?) = assertEquals(message, assertThrows(JsonDataException::class.java) { read() }.message)
        fails("Required value 'topic' missing at \$") { messages.fromJson("""{"nextId":1}""") }
        // A key that is present but null gives a different message from a missing key, and its
        // path points at the key itself.
        fails("Non-null value 'topic' was null at \$.topic") { messages.fromJson("""{"topic":null}""") }
        fails("Required value 'status' missing at \$") { register.fromJson("""{"errors":[]}""") }
        fails("Non-null value 'status' was null at \$.status") { register.fromJson("""{"status":null}""") }
        fails("Required value 'relayUrl' missing at \$") { body.fromJson("""{"tags":[]}""") }
        fails("Non-null value 'tags' was null at \$.tags") { body.fromJson("""{"tags":null,"relayUrl":"r"}""") }
        // A nested message lacking client_id fails the whole reply.
        assertThrows(JsonDataException::class.java) {
            messages.fromJson("""{"topic":"t","messages":[{"topic":"t","message":"m","method":"x","message_id":"1"}]}""")
        }
        // A null required field inside a nested error object fails the reply too.
        assertThrows(JsonDataException::class.java) { register.fromJson("""{"status":"s","errors":[{"message":null,"name":"n"}]}""") }
    }
}
