/*
 * Unchecked exception for a failed response. It keeps the LoadableItem and an integer status code
 * next to the message, both readable through getters, and it takes no cause.
 */
package at.apa.pdfwlclient.apacontentloader.models;

import content.LoadableItem;

public class ResponseException extends RuntimeException {
    private LoadableItem response;
    private int statusCode;

    public ResponseException(String message, LoadableItem response, int statusCode) {
        super(message);
        this.response = response;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public LoadableItem getResponse() {
        return response;
    }
}
