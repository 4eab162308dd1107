package unnamed

/** The sign-in screen's name for the session store. */
typealias SecureStore = SessionStore
