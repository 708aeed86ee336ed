/*
 * Sets up a statistics tracker that starts the Koin container when constructed and then takes an
 * event service and a dispatcher from it. Tracking and user-property calls are launched as IO
 * coroutines on that dispatcher. start() builds a single dispatch job from the configuration's
 * retry settings and the service's dispatch method, and stop() cancels that job and clears it.
 */
package app.tracking3

import config.StatisticsConfiguration
import app.di.modules.getModules
import app.dispatching.DispatchJobFactory
import app.dispatching.StatisticsDispatcher
import app.logging.StatisticsLogger
import app.userproperty.UserProperty
import at.apa.quadano.data.model.statisticevent.StatisticEvent
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.context.startKoin
import org.koin.mp.KoinPlatformTools
import statistic.service.StatisticEventService
import kotlin.time.Duration.Companion.seconds

class StatisticsTracker(private val configuration: StatisticsConfiguration) {

    // Running dispatch job, null while stopped
    private val job = atomic<Job?>(null)
    private val backend: StatisticEventService
    private val dispatcher: StatisticsDispatcher

    // --------------------------------------------------------------------------------------------------------------
    // Initialization
    // --------------------------------------------------------------------------------------------------------------

    init {
        // Must run before the lookups below. startKoin registers a global context, so constructing
        // a second tracker while that context is running fails.
        setUpDependencies()
        StatisticsLogger.setLevel(configuration.logLevel)
        backend = KoinPlatformTools.defaultContext().get().get<StatisticEventService>()
        dispatcher = KoinPlatformTools.defaultContext().get().get<StatisticsDispatcher>()
    }

    private fun setUpDependencies() {
        startKoin { modules(getModules(configuration)) }
    }

    // --------------------------------------------------------------------------------------------------------------
    // Tracking
    // --------------------------------------------------------------------------------------------------------------

    public fun trackStatisticEvent(statisticEvent: StatisticEvent) {
        StatisticsLogger.info(LOG_TAG, "trackStatisticEvent() with statistic event $statisticEvent")
        // Returns at once without blocking the caller. The coroutine only stores the event locally
        // and sends nothing itself.
        dispatcher.launch(Dispatchers.IO) {
            backend.trackStatisticEventLocally(statisticEvent)
        }
    }

    fun setUserProperty(userProperty: UserProperty) {
        StatisticsLogger.info(LOG_TAG, "setUserProperty() with user property $userProperty")
        dispatcher.launch(Dispatchers.IO) {
            backend.setUserProperty(userProperty)
        }
    }

    // --------------------------------------------------------------------------------------------------------------
    // Command
    // --------------------------------------------------------------------------------------------------------------

    fun start() {
        StatisticsLogger.info(LOG_TAG, "start()")
        if (job.value == null) {
            // If a job already exists, start() only logs an error and the running job is kept.
            job.value = DispatchJobFactory.create(
                dispatcher = dispatcher,
                maxDispatchingAttempts = configuration.maxDispatchingAttempts,
                delayBeforeRedispatching = configuration.delayBeforeRedispatching.seconds,
                dispatchingAction = backend::dispatchStatisticEventsToBackend
            )
        } else {
            StatisticsLogger.error(LOG_TAG, "start() - Already started")
        }
    }

    fun stop() {
        StatisticsLogger.info(LOG_TAG, "stop()")
        // Clearing the job after cancelling it lets a later start() create a fresh job. Calling
        // stop() while already stopped does nothing beyond logging.
        job.value?.cancel()
        job.value = null
    }

    companion object {
        const val LOG_TAG = "ApaStatisticsTracker"
    }
}
