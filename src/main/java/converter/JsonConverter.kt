/*
 * Adapts kotlinx.serialization to Ktor's JsonSerializer. write picks a serializer from the value's
 * runtime type via SerializerResolver and sends the result as text, while read decodes body text
 * into the requested type. Both use the constructor's Json, by default a private strict instance
 * that rejects unknown keys but accepts NaN and Infinity.
 */
package converter

import io.ktor.client.features.json.JsonSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.readText

class JsonConverter(
    private val json: Json = defaultJson
) : JsonSerializer {

    companion object {
        /**
         * Public instance with the same settings; the constructor default uses the private one
         * below, not this.
         */
        val DefaultJson: Json = Json {
            isLenient = false
            ignoreUnknownKeys = false
            allowSpecialFloatingPointValues = true
            useArrayPolymorphism = false
        }

        private val defaultJson: Json = Json {
            isLenient = false
            ignoreUnknownKeys = false
            allowSpecialFloatingPointValues = true
            useArrayPolymorphism = false
        }
    }

    override fun write(
        data: Any,
        contentType: io.ktor.http.ContentType
    ): io.ktor.http.content.OutgoingContent = io.ktor.http.content.TextContent(serializeToString(data), contentType)

    @OptIn(InternalSerializationApi::class)
    override fun read(
        type: io.ktor.util.reflect.TypeInfo,
        body: Input
    ): Any {
        val text: String = body.readText()
        // Contextual serializer first, then the full Kotlin type, then the plain class.
        val serializer = json.serializersModule.getContextual(type.type)
            ?: type.kotlinType?.let { serializer(it) }
            ?: type.type.serializer()
        // The !! turns a decoded null into a NullPointerException, so read never returns null.
        return json.decodeFromString(serializer, text)!!
    }

    @Suppress("UNCHECKED_CAST")
    fun serializeToString(data: Any): String {
        val serializer = SerializerResolver.serializerFor(data, json.serializersModule) as KSerializer<Any>
        return json.encodeToString(serializer, data)
    }
}
