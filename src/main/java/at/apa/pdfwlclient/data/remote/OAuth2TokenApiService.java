/*
 * Renews an OAuth2 access token with a refresh-token grant, posting the fields as an
 * application/x-www-form-urlencoded form.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.api.OAuth2TokenResponse;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface OAuth2TokenApiService {

    /**
     * The Url parameter takes the full token endpoint at call time and replaces the Retrofit base
     * URL, so this method needs no fixed path.
     */
    @FormUrlEncoded
    @POST
    Single<OAuth2TokenResponse> renewAccessToken(@Field("grant_type") String grantType,
                                                 @Field("refresh_token") String refreshToken,
                                                 @Field("client_id") String clientId,
                                                 @Field("client_secret") String clientSecret,
                                                 @Url String endpoint);
}
