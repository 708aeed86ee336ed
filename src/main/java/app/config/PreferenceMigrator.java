/*
 * Copies every entry of the app's default SharedPreferences into the store behind AppPreferences,
 * then empties the default store and clears the update flag on AppPreferences. migrateSettings
 * compares each old value with the current one under the same key and writes only those that
 * differ. All writes are batched in one editor that is applied after the loop. Callers construct
 * it with a Context and the target AppPreferences, then call migrateSettings.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import logging.Logger2;

import java.util.Set;

/**
 * This class is a little helper class to migrate all old preferences to the real AppPreferences class.
 * After the migration the old default SharedPreferences are cleared.
 */
public class PreferenceMigrator
{
    private Context context;
    private AppPreferences settings;

    public PreferenceMigrator(Context context, AppPreferences settings)
    {
        this.context = context;
        this.settings = settings;
    }

    public void migrateSettings()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor collects every write, so the target store receives all of them in a single
        // apply after the loop.
        SharedPreferences.Editor sharedPreferencesEditor = settings.getSharedPreferences().edit();

        for (String key : sharedPreferences.getAll().keySet())
        {
            // getAll() is called again for each key, so each lookup reads a fresh snapshot; the
            // target snapshot still shows its pre-migration values because nothing has been
            // applied yet.
            Object oldPreference = sharedPreferences.getAll().get(key);
            Object newPreference = settings.getSharedPreferences().getAll().get(key);

            // Check if preference needed to migrate to the real preferences.
            if (!oldPreference.equals(newPreference))
            {
                // The type of the current value, if there is one, decides how the old value is written
                Object preferenceInstance = newPreference == null ? oldPreference : newPreference;

                // The old value is cast to the chosen type, so it is expected to have that type;
                // the only conversion between types is the Float-to-Integer case handled below.
                if (preferenceInstance instanceof Boolean)
                {
                    sharedPreferencesEditor.putBoolean(key, (boolean) oldPreference);
                }
                else if (preferenceInstance instanceof Integer)
                {
                    if (oldPreference instanceof Float)
                    {
                        Logger2.i("migrate -> The preference with the key \"%s\" has a different type than the old value", key);

                        // Rounds to the nearest whole number before storing, e.g. 2.5f becomes 3
                        // and 2.4f becomes 2.
                        sharedPreferencesEditor.putInt(key, (int) Math.round((float) oldPreference));
                    }
                    else
                    {
                        sharedPreferencesEditor.putInt(key, (int) oldPreference);
                    }
                }
                else if (preferenceInstance instanceof Long)
                {
                    sharedPreferencesEditor.putLong(key, (long) oldPreference);
                }
                else if (preferenceInstance instanceof Float)
                {
                    sharedPreferencesEditor.putFloat(key, (float) oldPreference);
                }
                else if (preferenceInstance instanceof String)
                {
                    sharedPreferencesEditor.putString(key, (String) oldPreference);
                }
                else if (preferenceInstance instanceof Set)
                {
                    sharedPreferencesEditor.putStringSet(key, (Set<String>) oldPreference);
                }

                // Logging
                if (newPreference == null)
                {
                    Logger2.a("migrate -> The preference with the key \"%s\" was added with the value \"%s\"", key, oldPreference);
                }
                else
                {
                    Logger2.a("migrate -> The preference with the key \"%s\" restored from \"%s\" to \"%s\"", key, newPreference, oldPreference);
                }
            }
            else
            {
                Logger2.a("migrate -> The preference with the key \"%s\" did not change", key);
            }
        }

        // Apply settings, clear old ones and reset the migration switch
        sharedPreferencesEditor.apply();
        // Cleared only after the new values are applied, and clear() removes every key, including
        // ones that were equal and therefore not rewritten.
        sharedPreferences.edit().clear().apply();
        settings.setShouldUpdateSharedPreferences(false);
    }
}
