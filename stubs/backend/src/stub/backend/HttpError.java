// Stand-in for the app's backend (the REST API): an error answer. Not the real server.
package stub.backend;

/** An error answer: HTTP status plus the error key of the app's ApiErrorResponse. */
class HttpError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;
    final String error;

    HttpError(int status, String error, String message) {
        super(message);
        this.status = status;
        this.error = error;
    }
}
