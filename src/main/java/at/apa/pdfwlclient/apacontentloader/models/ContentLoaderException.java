/*
 * Unchecked exception pairing a message and cause with the LoadableItem involved in the failure,
 * which handlers read back through getResponse.
 */
package at.apa.pdfwlclient.apacontentloader.models;

import content.LoadableItem;

public class ContentLoaderException extends RuntimeException {
    private LoadableItem response;

    public ContentLoaderException(String message, Exception cause, LoadableItem response) {
        super(message, cause);
        this.response = response;
    }

    public LoadableItem getResponse() {
        return response;
    }
}
