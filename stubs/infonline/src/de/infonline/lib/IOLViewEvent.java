// Stand-in for the INFOnline library's view event (de.infonline.lib.IOLViewEvent), which is not
// served here.
package de.infonline.lib;

public final class IOLViewEvent extends IOLEvent {

    public enum IOLViewEventType {
        Appeared
    }

    private final IOLViewEventType type;

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        super(category, comment);
        this.type = type;
    }
}
