package converter

import a6.d_2
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import t6.i0_2
import t6.z_2

class JsonConverter(
    private val json: Json = defaultJson
) : d_2 {

    companion object {
        /**
         * Strict parsing: unknown keys and non-standard syntax make decoding fail, while NaN and
         * Infinity are accepted.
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

    override fun b(
        data: Any,
        contentType: h6.b_2
    ): i6.a_2 = i6.b_2(serializeToString(data), contentType)

    @OptIn(InternalSerializationApi::class)
    override fun c(
        type: p6.a_2,
        body: z_2
    ): Any {
        val text: String = i0_2.e(body)
        // Contextual serializer first, then the full Kotlin type, then the plain class.
        val serializer = json.serializersModule.getContextual(type.b())
            ?: type.c()?.let { serializer(it) }
            ?: type.b().serializer()
        // Throws NullPointerException when the body decodes to null.
        return json.decodeFromString(serializer, text)!!
    }

    @Suppress("UNCHECKED_CAST")
    fun serializeToString(data: Any): String {
        // The serializer comes from the runtime value, since the declared type is only Any.
        val serializer = SerializerResolver.serializerFor(data, json.serializersModule) as KSerializer<Any>
        return json.encodeToString(serializer, data)
    }
}
