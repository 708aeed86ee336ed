package at.apa.quadano.data.model.statisticevent

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * Sealed class representing a statistic event.
 *
 *
 * All subclasses must implement the normalize method to ensure that the event is in a consistent form.
 */
@Serializable
sealed class StatisticEvent {

    /**
     * Normalize the event properties to ensure they are in a consistent form.
     *
     * @return a normalized instance of the same event
     */
    abstract fun normalize(): StatisticEvent

    /**
     * Serializes the event to a JSON element.
     *
     * @return the JSON element representation of the event
     */
    fun toJsonElement(): JsonElement {
        // The sealed serializer writes a "type" discriminator holding the subclass's serial name.
        return json.encodeToJsonElement(serializer(), this)
    }

    companion object {
        // A new Json instance is built on every access.
        private val json: Json
            get() = Json {
                serializersModule = SerializersModule {
                    polymorphic(StatisticEvent::class) {
                        subclass(MpsStatisticEvent::class, MpsStatisticEvent.serializer())
                    }
                }
                // Properties still at their default values are written out, not skipped.
                encodeDefaults = true
                // Null properties are left out of the output rather than written as null.
                explicitNulls = false
            }
    }
}
