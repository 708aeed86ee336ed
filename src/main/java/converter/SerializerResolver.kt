/*
 * Finds a serializer for a value known only at runtime, recursing into collection contents because
 * element types are erased. Each collection infers a single element serializer from its elements,
 * and maps resolve keys and values independently.
 */
package converter

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

object SerializerResolver {
    /**
     * Contextual serializers registered in the module take precedence over class serializers for
     * plain values.
     */
    fun serializerFor(o: Any, module: SerializersModule): KSerializer<out Any> = module.resolveSerializer(o)

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    private fun SerializersModule.resolveSerializer(o: Any): KSerializer<out Any> = when (o) {
        is JsonElement -> JsonElement.serializer()
        is List<*> -> ListSerializer(collectionSerializer(o))
        is Array<*> -> o.firstOrNull()?.let { resolveSerializer(it) }
            ?: ListSerializer(String.serializer())
        is Set<*> -> SetSerializer(collectionSerializer(o))
        is Map<*, *> -> MapSerializer(
            keySerializer = collectionSerializer(o.keys),
            valueSerializer = collectionSerializer(o.values)
        )
        else -> getContextual(o::class) ?: o::class.serializer()
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    private fun SerializersModule.collectionSerializer(collection: Collection<*>)
            : KSerializer<*> {
        // Nulls are dropped and duplicates are merged by serial name, so listOf(1, 2, null) yields
        // one Int serializer; two distinct names raise an error below.
        val serializers = collection.filterNotNull().map { resolveSerializer(it) }.distinctBy { it.descriptor.serialName }
        if (serializers.size > 1) {
            error(
                "Serializing collections of different element types is not yet supported. " +
                        "Selected serializers: ${serializers.map { it.descriptor.serialName }}"
            )
        }

        // An empty or all-null collection defaults to String elements.
        val serializer = (serializers.firstOrNull() ?: String.serializer())
        if (serializer.descriptor.isNullable) return serializer
        // A null element makes the element serializer nullable, so listOf(1, null) encodes as a
        // list of nullable Int.
        return if (collection.any { it == null }) (serializer as KSerializer<Any>).nullable else serializer
    }
}
