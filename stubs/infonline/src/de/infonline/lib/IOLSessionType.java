// Stand-in for the INFOnline library's session types (de.infonline.lib.IOLSessionType), which are
// not served here.
package de.infonline.lib;

public enum IOLSessionType {
    OEWA
}
