package at.apa.pdfwlclient.exceptions;

/** An error answer of the backend. */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
