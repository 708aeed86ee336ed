/*
 * Builds a Flow from a suspending collector block by wrapping that block in a BlockFlow.
 */
package app.flow

@Suppress("FunctionName")
@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
public fun <T> flow(@BuilderInference block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    BlockFlow(block)
