/*
 * Adds the see-all callback to the issue callbacks, so one listener serves the row list and every
 * carousel.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;

public interface MultishelfRowListener extends IssueAdapterListener {
    void openGridShelf(MultishelfRowConfig item);
}
