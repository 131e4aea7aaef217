/*
 * Converts a MessagesResponse to and from a JSON object with the keys topic, nextId, messages and
 * direction. Each value is handed to a Moshi adapter that is built once in the constructor.
 * fromJson collects the keys in any order into locals and builds the response only after the
 * object is closed. toJson always writes all four keys in a fixed order. Only topic is required;
 * the other three may be null or absent.
 */
package com.walletconnect.android.history.network.model.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.walletconnect.android.internal.common.model.HistoryMessage

class MessagesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessagesResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so 0 is topic and 3 is
     * direction; reordering these names means remapping the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topic", "nextId", "messages", "direction")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "topic")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "nextId")
    private val nullableListOfHistoryMessageAdapter: JsonAdapter<List<HistoryMessage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, HistoryMessage::class.java), emptySet(), "messages")
    private val nullableDirectionAdapter: JsonAdapter<Direction?> =
        moshi.adapter(Direction::class.java, emptySet(), "direction")

    /**
     * The number passed to buildString is only the builder's starting capacity, so the text can
     * grow past it.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MessagesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MessagesResponse {
        var topic: String? = null
        var nextId: Long? = null
        var messages: List<HistoryMessage>? = null
        var direction: Direction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options give -1. Both the name and its whole value are then skipped, so
            // the reader stays aligned on the next key.
            when (reader.selectName(options)) {
                0 -> {
                    topic = stringAdapter.fromJson(reader)
                    // An explicit JSON null for topic fails here, while nextId, messages and
                    // direction accept null without any check.
                    if (topic == null) {
                        throw Util.unexpectedNull("topic", "topic", reader)
                    }
                }
                1 -> nextId = nullableLongAdapter.fromJson(reader)
                2 -> messages = nullableListOfHistoryMessageAdapter.fromJson(reader)
                3 -> direction = nullableDirectionAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If topic never appeared, missingProperty is thrown, so {"nextId":5} fails while
        // {"topic":"t"} gives a response with three null fields.
        return MessagesResponse(
            topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
            nextId = nextId,
            messages = messages,
            direction = direction
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessagesResponse?) {
        // A null value is rejected instead of being written as JSON null; wrapping the adapter
        // with nullSafe handles that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topic")
        stringAdapter.toJson(writer, value_.topic)
        writer.name("nextId")
        // For a null nextId, messages or direction, the writer's serializeNulls setting decides
        // whether the key is written with null or left out.
        nullableLongAdapter.toJson(writer, value_.nextId)
        writer.name("messages")
        nullableListOfHistoryMessageAdapter.toJson(writer, value_.messages)
        writer.name("direction")
        nullableDirectionAdapter.toJson(writer, value_.direction)
        writer.endObject()
    }
}
