/*
 * Builds a PremiumContentChecker from AppPreferences, a DataManager and an AboLoginManager by
 * calling DataModule.provideScheduler. The three providers are stored at construction and resolved
 * only in get(). get() forwards the values to the static provideReportRepository for the module
 * call and the null check. DocumentRepositoryFactory in this package is one source of the
 * AboLoginManager type.
 */
package app.di.factory;

import app.config.AppPreferences;
import app.data.DataManager;
import app.premium.PremiumContentChecker;

import at.apa.pdfwlclient.data.local.AboLoginManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ReportRepositoryFactory implements Provider<PremiumContentChecker> {
    private final DataModule module;

    private final Provider<AppPreferences> appPreferencesProvider;

    private final Provider<DataManager> dataManagerProvider;

    private final Provider<AboLoginManager> aboLoginManagerProvider;

    /**
     * Stores the module and the three providers as given, without null checks, so a null argument
     * fails only when get() runs.
     */
    public ReportRepositoryFactory(DataModule module,
                                   Provider<AppPreferences> appPreferencesProvider,
                                   Provider<DataManager> dataManagerProvider,
                                   Provider<AboLoginManager> aboLoginManagerProvider) {
        this.module = module;
        this.appPreferencesProvider = appPreferencesProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.aboLoginManagerProvider = aboLoginManagerProvider;
    }

    public static ReportRepositoryFactory create(DataModule module,
                                                 Provider<AppPreferences> appPreferencesProvider,
                                                 Provider<DataManager> dataManagerProvider,
                                                 Provider<AboLoginManager> aboLoginManagerProvider) {
        return new ReportRepositoryFactory(module, appPreferencesProvider, dataManagerProvider, aboLoginManagerProvider);
    }

    /**
     * Values go to provideScheduler in the order preferences, data manager, login manager. A null
     * result raises NullPointerException with the fixed message.
     */
    public static PremiumContentChecker provideReportRepository(DataModule module,
                                                                AppPreferences appPreferences,
                                                                DataManager dataManager,
                                                                AboLoginManager aboLoginManager) {
        return Preconditions.checkNotNull(module.provideScheduler(appPreferences, dataManager, aboLoginManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PremiumContentChecker get() {
        // Runs three lookups left to right on every call. A failure in dataManagerProvider leaves
        // the AboLoginManager unrequested and the module uncalled.
        return provideReportRepository(module, appPreferencesProvider.get(), dataManagerProvider.get(), aboLoginManagerProvider.get());
    }
}
