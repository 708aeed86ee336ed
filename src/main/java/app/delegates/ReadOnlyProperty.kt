package app.delegates

import kotlin.reflect.KProperty

/**
 * Contract for delegation with by, where T is the owner type and V is the value.
 */
interface ReadOnlyProperty<in T, out V> {
    /**
     * Returns the value of the property for the given object.
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     */
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
