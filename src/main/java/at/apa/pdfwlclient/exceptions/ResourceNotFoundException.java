package at.apa.pdfwlclient.exceptions;

/** A file of a downloaded issue that is not on the device. */
public class ResourceNotFoundException extends Exception {

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
