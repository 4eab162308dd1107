package unnamed

import java.io.File

/**
 * A mod waiting to be copied into the game: either the files already extracted from a
 * downloaded archive, or an archive on the device ([source]) that is extracted first.
 */
class ModEntry(val name: String, val source: File?, val files: List<String> = emptyList())
