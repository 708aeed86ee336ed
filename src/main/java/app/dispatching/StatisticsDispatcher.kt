package app.dispatching

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The coroutine scope the statistics tracker runs its work in. A failing child does not cancel
 * the others.
 */
class StatisticsDispatcher {

    private val scope = CoroutineScope(SupervisorJob())

    fun launch(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(dispatcher, block = block)
}
