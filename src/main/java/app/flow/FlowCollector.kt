/*
 * A functional interface whose suspending emit accepts values; the in modifier makes it
 * contravariant in T.
 */
package app.flow

fun interface FlowCollector<in T> {

    suspend fun emit(value: T)
}
