/*
 * Supplies device facts for the app: a device id, a display name, OS version, locale, orientation
 * and a screen-size type. The id is resolved lazily from three places in order: the in-memory
 * field, then the preferences, then the Android secure id. setDeviceId and removeAllDeviceIds keep
 * the field and the preferences in step. The screen-size type is computed once in the constructor,
 * and the admin flag is loaded from the local data store on first request and then cached.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import app.config.AppConfig;
import app.config.AppPreferences;

import java.util.Locale;

import logging.Logger2;

public class DeviceHelper {

    Context context;
    LocalDataStore dataSource;
    /**
     * deviceName holds the device id cached in memory, not a display name; null or empty means it
     * is not loaded yet.
     */
    private String deviceName, deviceType;
    AppPreferences preferences;
    /**
     * Null until isAdminDevice first reads it from the data store; after that the cached value is
     * returned for the life of this instance.
     */
    private Boolean adminFlag;

    public DeviceHelper(Context context, AppPreferences preferences, AppConfig config, LocalDataStore dataSource) {
        this.context = context;
        this.preferences = preferences;
        this.dataSource = dataSource;
        initDeviceType();
    }

    @SuppressWarnings("HardwareIds")
    private String readAndroidId(){
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Logger2.info("DeviceHelper -> androidId: %s", android_id);
        return android_id;
    }

    /**
     * check if a device id is stored in preferences
     */
    public boolean hasStoredDeviceId(){
        boolean exists = !TextUtils.isEmpty(preferences.getDeviceId());
        Logger2.info("DeviceHelper -> doesDeviceIdSharedPrefExist: " + exists);
        return exists;
    }

    /**
     * check if the device id is already held locally
     */
    public boolean hasLocalDeviceId(){
        boolean exists = !TextUtils.isEmpty(deviceName);
        Logger2.info("DeviceHelper -> doesLocalDeviceIdExist: " + exists);
        return exists;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. Manufacturer "Abc" with model "Abc One" yields
        // capitalize("Abc One"), while model "One" yields capitalize("Abc") + " One".
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * returns the device id. either the locally held one, the one stored in preferences or freshly read from the device
     */
    public String getDeviceId() {
        // When neither the field nor the preferences hold an id, the freshly read Android id is
        // returned without being stored. Each such call reads it again until setDeviceId is
        // called.
        if (!hasLocalDeviceId()) {

            // no stored value: read the android id freshly from the device
            if (!hasStoredDeviceId()) {
                return readAndroidId();

                // value exists in sharedPrefs, reading it from there and storing in local deviceName
            } else {
                // Copying the preference into the field makes later calls skip the preference
                // read.
                deviceName = preferences.getDeviceId();
                Logger2.info("DeviceHelper -> deviceId=%s", deviceName);
            }
        } else Logger2.info("DeviceHelper -> deviceId=%s", deviceName);

        // return the value stored in local deviceName
        return deviceName;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOsVersion() {
        // Appends " (root)" when the Crashlytics root check reports a rooted device, for example
        // "Android 13 (root)".
        return CommonUtils.isRooted() ? "Android " + android.os.Build.VERSION.RELEASE + " (root)" : "Android " + android.os.Build.VERSION.RELEASE;
    }

    public Boolean isAdminDevice(){
        if(adminFlag == null){
            Logger2.warn("isAdminDevice called for fist time, fetch from db");
            adminFlag = dataSource.isAdminDevice();
        }
        return adminFlag;
    }

    public boolean isLandscape(){
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    public boolean isPortrait(){
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }
    public boolean isSmartPhone(){
        return ! context.getResources().getBoolean(R.bool.isTablet);
    }

    public boolean isScreenReaderActive(Context mContext) {
        AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only touch exploration is checked here, and the passed context is used instead of the
        // stored one.
        return am.isTouchExplorationEnabled();
    }

    /**
     * removes the device id from the preferences and the local field
     */
    public void removeAllDeviceIds(){
        Logger2.info("DeviceHelper -> removeAllDeviceIdOccurences");
        preferences.clearDeviceId();
        // After both are cleared, getDeviceId falls back to reading the Android id.
        deviceName = null;
    }

    /**
     * set device name to local and shared preferences
     */
    public void setDeviceId(String deviceName){
        this.deviceName = deviceName;
        preferences.setDeviceId(deviceName);
    }

    public void initDeviceType(){

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        deviceType = "Android";

        // Small and normal layouts give "AndroidNormal"; large, xlarge and any other value give
        // "AndroidLarge".
        switch(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                deviceType += "Normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                deviceType += "Normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                deviceType += "Large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                deviceType += "Large";
                break;
            default:
                deviceType += "Large";
        }

        Logger2.info("DeviceHelper -> deviceType=%s, isSmartPhone=%s", deviceType, isSmartPhone());
    }
}
