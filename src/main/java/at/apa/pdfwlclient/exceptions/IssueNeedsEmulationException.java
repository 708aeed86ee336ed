package at.apa.pdfwlclient.exceptions;

/** An issue that can only be shown in the emulated (text) reader. */
public class IssueNeedsEmulationException extends Exception {

    public IssueNeedsEmulationException(String message) {
        super(message);
    }
}
