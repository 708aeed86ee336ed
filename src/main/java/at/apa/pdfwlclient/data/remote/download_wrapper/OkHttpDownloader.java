/*
 * Runs a request synchronously on its own default OkHttpClient and returns the raw Response,
 * turning I/O failures into DownloadFailedException.
 */
package at.apa.pdfwlclient.data.remote.download_wrapper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * wrapper class around OkHttp framework for downloading responses from server
 */
public class OkHttpDownloader implements Downloader<Request, Response>{

    private OkHttpClient client;

    public OkHttpDownloader(){
        client = new OkHttpClient();
    }

    @Override
    public Response download(Request request) throws DownloadFailedException {
        Response result;

        timber.log.Timber.d("# download() with request " + request);

        try {
            //synchronous call
            result = client.newCall(request).execute();
        } catch (IOException e) {
            timber.log.Timber.e("OkHttp url download failed. Throwing DownloadFailedException.", e);
            throw new DownloadFailedException("OkHttp url download failed.", e);
        }

        // Non-2xx responses still return normally, so callers must check the status and close the
        // body themselves.
        return result;
    }
}
