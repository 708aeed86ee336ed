package at.apa.pdfwlclient.exceptions;

/** An MPS URL action that the app does not know or cannot carry out. */
public class InvalidUrlActionException extends Exception {

    public InvalidUrlActionException(String message) {
        super(message);
    }
}
