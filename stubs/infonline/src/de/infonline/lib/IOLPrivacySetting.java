// Stand-in for the INFOnline library's privacy settings (de.infonline.lib.IOLPrivacySetting), which
// are not served here.
package de.infonline.lib;

public enum IOLPrivacySetting {
    LIN
}
