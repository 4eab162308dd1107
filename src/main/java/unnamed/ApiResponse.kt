package unnamed

/** One answer of the JSON API: its body (null when empty) and HTTP status code. */
class ApiResponse(val body: String?, val code: Int) {
    /**
     * 3xx is neither success nor a client error; 401 counts as a client error.
     */
    fun isSuccess(): Boolean = code in 200..299
    fun isSuccessful(): Boolean = isSuccess()
    fun isClientError(): Boolean = code in 400..499
}

