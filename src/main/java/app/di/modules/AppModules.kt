/*
 * Wires the statistics feature into Koin by building four modules from one configuration object.
 * That configuration is registered as a singleton, and the repository and service definitions
 * fetch it with get(). Data flows from the configured driver into one database, then into both
 * DAOs, and finally into the event service together with the API service.
 */
package app.di.modules

import app.statistics.createDatabase
import app.statistics.StatisticDatabase
import app.quadano.remote.QuadaNoApiService
import config.StatisticsConfiguration
import dao.StatisticPayloadDao
import dao.UserPropertyDao
import app.dispatching.StatisticsDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module
import statistic.service.StatisticEventService

/**
 * Every definition here is a single, so each consumer that resolves one of these types receives
 * the same shared instance.
 */
fun getModules(configuration: StatisticsConfiguration): List<Module> {
    return listOf(
        createConfigurationModule(configuration),
        createRepositoryModule(),
        createServiceModule(),
        createCoreModule()
    )
}

private fun createCoreModule(): Module {
    return module {
        single<StatisticsDispatcher> { StatisticsDispatcher() }
    }
}

private fun createConfigurationModule(configuration: StatisticsConfiguration) = module {
    single<StatisticsConfiguration> { configuration }
}


private fun createRepositoryModule() = module {
    // The database is opened with the configuration's driver, and both DAOs below are built on
    // this one database instance.
    single<StatisticDatabase> { createDatabase(get<StatisticsConfiguration>().driver) }
    single<StatisticPayloadDao> { StatisticPayloadDao(get<StatisticDatabase>()) }
    single<UserPropertyDao> { UserPropertyDao(get<StatisticDatabase>()) }
}


private fun createServiceModule() = module {
    single<StatisticEventService> {
        StatisticEventService(
            get<StatisticsConfiguration>(),
            get<StatisticPayloadDao>(),
            get<UserPropertyDao>(),
            get<QuadaNoApiService>()
        )
    }
    // This is declared after the event service that needs it, which works because Koin resolves
    // singles lazily on the first get.
    single<QuadaNoApiService> {
        QuadaNoApiService(
            get<StatisticsConfiguration>()
        )
    }
}
