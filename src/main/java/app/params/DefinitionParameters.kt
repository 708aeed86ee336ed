/*
 * Keeps an ordered list of values and finds the first one that is an instance of a given class.
 */
package app.params

import kotlin.reflect.KClass

open class DefinitionParameters(private val _values: MutableList<Any> = ArrayList()) {

        /**
         * Returns null when nothing matches. The cast to T is unchecked.
         */
        open fun <T> firstMatching(clazz: KClass<*>): T? =
                _values.firstOrNull { clazz.isInstance(it) } as T?

        override fun toString(): String {
            return "DefinitionParameters" + _values.toList()
        }

        companion object
}
