/*
 * Checked exception that OkHttpDownloader throws when a request cannot be executed, keeping the
 * I/O cause.
 */
package at.apa.pdfwlclient.data.remote.download_wrapper;

public class DownloadFailedException extends Exception {

    public DownloadFailedException(){
        super();
    }

    public DownloadFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
