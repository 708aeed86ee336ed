/*
 * Posts a log object to the relative path log, resolved against the base URL's path, with an
 * explicit JSON content type.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.RemoteLogObject;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RemoteLogApiService {

    @Headers({"Content-Type: application/json"})
    @POST("log")
    Completable log(@Body RemoteLogObject request);
}
