/*
 * Wraps a suspending FlowCollector block in an AbstractFlow subclass, keeping it in a private
 * property.
 */
package app.flow

internal class BlockFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {

}
