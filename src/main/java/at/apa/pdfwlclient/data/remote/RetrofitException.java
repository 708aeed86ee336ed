/*
 * Wraps a failed Retrofit call as an unchecked exception tagged with one of three kinds. HTTP
 * errors keep the response and Retrofit instance so convertErrorBody can parse the error body with
 * the same converter; network and unexpected errors keep only the cause and its message.
 */
package at.apa.pdfwlclient.data.remote;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitException extends RuntimeException {

  private final Response response;
  private final ErrorKind kind;
  private final Retrofit retrofit;

  RetrofitException(String message, String url, Response response, ErrorKind kind, Throwable exception, Retrofit retrofit) {
    super(message, exception);
    this.response = response;
    this.kind = kind;
    this.retrofit = retrofit;
  }

  /**
   * For a 404 with message Not Found the text reads 404 Not Found : followed by the request URL;
   * no cause is attached.
   */
  public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
    String message = response.code() + " " + response.message() + " : " + url;
    return new RetrofitException(message, url, response, ErrorKind.HTTP, null, retrofit);
  }

  public static RetrofitException networkError(IOException exception) {
    return new RetrofitException(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
  }

  public static RetrofitException unexpectedError(Throwable exception) {
    return new RetrofitException(exception.getMessage(), null, null, ErrorKind.UNEXPECTED, exception, null);
  }

  /**
   * Returns null when there is no response, as for network or unexpected kinds, or no error body;
   * otherwise converts the body with the converter Retrofit picks for type.
   */
  public <T> T convertErrorBody(Class<T> type) throws IOException {
    if (response == null || response.errorBody() == null) {
      return null;
    }
    return retrofit.<T>responseBodyConverter(type, new Annotation[0]).convert(response.errorBody());
  }

  public ErrorKind getKind() {
    return kind;
  }

  public Response getResponse() {
    return response;
  }

  public enum ErrorKind {
    NETWORK,
    HTTP,
    UNEXPECTED,
  }
}
