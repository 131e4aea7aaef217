/*
 * Reads and writes a RegisterBody as a JSON object with the keys tags and relayUrl, both of which
 * are required. fromJson accepts the keys in any order and skips unknown keys. It throws if either
 * value is an explicit null or is missing. toJson writes tags and then relayUrl through the
 * adapters created in the constructor.
 */
package com.walletconnect.android.history.network.model.register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RegisterBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterBody>() {
    /**
     * Index 0 is tags and index 1 is relayUrl, matching the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tags", "relayUrl")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "relayUrl")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RegisterBody").append(')')
    }

    override fun fromJson(reader: JsonReader): RegisterBody {
        var tags: List<String>? = null
        var relayUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null, as in {"tags":null}, fails immediately with unexpectedNull
                    // and does not wait for the rest of the object.
                    tags = listOfStringAdapter.fromJson(reader)
                    if (tags == null) {
                        throw Util.unexpectedNull("tags", "tags", reader)
                    }
                }
                1 -> {
                    relayUrl = stringAdapter.fromJson(reader)
                    if (relayUrl == null) {
                        throw Util.unexpectedNull("relayUrl", "relayUrl", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    // Skipping the value along with the name keeps the reader on the next key even
                    // when the unknown value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws missingProperty; {"tags":["a"]} passes the tags check
        // and then fails on relayUrl.
        return RegisterBody(
            tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
            relayUrl = relayUrl ?: throw Util.missingProperty("relayUrl", "relayUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterBody?) {
        // A null body cannot be written; the adapter has to be wrapped with nullSafe for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.name("relayUrl")
        stringAdapter.toJson(writer, value_.relayUrl)
        writer.endObject()
    }
}
