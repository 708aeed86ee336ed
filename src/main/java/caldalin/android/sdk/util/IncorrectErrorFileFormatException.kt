package caldalin.android.sdk.util

/**
 * Custom exception to indicate that the error file format is incorrect.
 *
 * @param message A descriptive message providing more details about the error file format issue.
 */
class IncorrectErrorFileFormatException(
    message: String
) : Exception(message)
