package unnamed

/** An error reply of the JSON API: its code and message. */
class ApiError(val code: String, val message: String)
