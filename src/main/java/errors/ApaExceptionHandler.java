package errors;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.api.ApiErrorResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import logging.Logger2;

/**
 * Turns errors of backend calls into the message to show: the backend's own error text where its
 * answer carries one, otherwise the error's message.
 */
public class ApaExceptionHandler {

    public ApaExceptionHandler(Context context) {
    }

    public String getErrorMessage(RetrofitException exception) {
        try {
            ApiErrorResponse errorResponse = exception.convertErrorBody(ApiErrorResponse.class);
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getMessage())) {
                return errorResponse.getMessage();
            }
        } catch (Exception e) {
            Logger2.warn("error body not readable: %s", e.getMessage());
        }
        return exception.getMessage();
    }

    public String getMessage(Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            return getErrorMessage((RetrofitException) throwable);
        }
        return throwable.getMessage();
    }
}
