/*
 * Serializes JsonObject values by delegating to the serializer that c9.a_2.k builds from
 * c9.a_2.D(String.Companion) and h_2.a_5. Each direction first calls i_2.b on the decoder or i_2.c
 * on the encoder. Decoded results are wrapped in a new JsonObject, and the descriptor reuses the
 * delegate's descriptor under the JsonObject serial name.
 */
package g9

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

internal object q_2 : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor = a_2

    override fun deserialize(decoder: Decoder): JsonObject {
        i_2.b(decoder)
        return JsonObject(c9.a_2.k(c9.a_2.D(String.Companion), h_2.a_5).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        i_2.c(encoder)
        c9.a_2.k(c9.a_2.D(String.Companion), h_2.a_5).serialize(encoder, value)
    }

    private object a_2 : SerialDescriptor by c9.a_2.k(c9.a_2.D(String.Companion), h_2.a_5).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonObject"
    }
}
