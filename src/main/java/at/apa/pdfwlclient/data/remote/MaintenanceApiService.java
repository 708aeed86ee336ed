package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.api.MesStatusRequest;
import at.apa.pdfwlclient.data.model.api.MesStatusResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The emergency (maintenance) status of the backend. The address comes from the application
 * settings (emergencyStatusUrl) and replaces the base URL.
 */
public interface MaintenanceApiService {

    @POST
    Single<MesStatusResponse> getMesStatus(@Url String emergencyStatusUrl, @Body MesStatusRequest request);
}
