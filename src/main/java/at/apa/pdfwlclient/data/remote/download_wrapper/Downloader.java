package at.apa.pdfwlclient.data.remote.download_wrapper;

/**
 * generic Downloader interface
 * OkHttpDownloader implements Downloader<Request, Response>
 */
public interface Downloader<REQ, RES> {
    /**
     * Returns the response for the request. Throws DownloadFailedException when it cannot be
     * fetched.
     */
    public RES download(REQ request) throws DownloadFailedException;
}
