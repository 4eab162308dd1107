package unnamed

import java.io.Serializable

/** One config version the server offers (name shown, slug stored as AppPrefs' config_slug). */
class ConfigVersion(
    @JvmField val name: String,
    @JvmField val slug: String,
    @JvmField val imageUrl: String,
) : Serializable
