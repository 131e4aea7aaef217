/*
 * Converts a RegisterResponse to and from a JSON object with the keys errors, fields and status.
 * fromJson reads the keys in any order and skips unknown ones. errors and fields may be null or
 * absent. status must be present and non-null, or an exception is thrown after the object ends.
 * toJson writes all three keys in a fixed order through the adapters built in the constructor.
 */
package com.walletconnect.android.history.network.model.register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.walletconnect.android.echo.network.model.EchoResponse

internal class RegisterResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterResponse>() {
    /**
     * The order of these names sets the selectName indices: 0 is errors, 1 is fields and 2 is
     * status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errors", "fields", "status")
    private val nullableListOfErrorAdapter: JsonAdapter<List<EchoResponse.Error>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EchoResponse.Error::class.java), emptySet(), "errors")
    private val nullableListOfFieldAdapter: JsonAdapter<List<EchoResponse.Field>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EchoResponse.Field::class.java), emptySet(), "fields")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RegisterResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RegisterResponse {
        var errors: List<EchoResponse.Error>? = null
        var fields: List<EchoResponse.Field>? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check is made for errors and fields, so a JSON null or a missing key
                // both leave them as null.
                0 -> errors = nullableListOfErrorAdapter.fromJson(reader)
                1 -> fields = nullableListOfFieldAdapter.fromJson(reader)
                2 -> {
                    status = stringAdapter.fromJson(reader)
                    // An explicit {"status":null} fails here with unexpectedNull.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing status key throws missingProperty, so {"errors":[]} fails while
        // {"status":"SUCCESS"} yields null errors and fields.
        return RegisterResponse(
            errors = errors,
            fields = fields,
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterResponse?) {
        // A null response is rejected; wrapping with nullSafe is needed to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        // For null lists, the writer's serializeNulls setting decides whether the key is written
        // with null or left out.
        nullableListOfErrorAdapter.toJson(writer, value_.errors)
        writer.name("fields")
        nullableListOfFieldAdapter.toJson(writer, value_.fields)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
