// Stand-in for the INFOnline library's event base class (de.infonline.lib.IOLEvent), which is not
// served here.
package de.infonline.lib;

public abstract class IOLEvent {
    private final String category;
    private final String comment;

    protected IOLEvent(String category, String comment) {
        this.category = category;
        this.comment = comment;
    }

    public String getCategory() {
        return category;
    }
}
