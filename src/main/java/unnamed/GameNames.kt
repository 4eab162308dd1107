package unnamed

import java.io.File
import java.util.Locale

/** Why an artifact went to the game it did. */
enum class ResolutionSource { ARTIFACT_PATH, PREFERRED_VERSION, INITIAL_GAME }

/**
 * What the install already knows about the wanted game. [initialGamePackage] and [defaultGamePkg]
 * are one setting under two names: the game the screen was opened for.
 */
data class ArtifactFilter(
    val preferredIdentity: String = "",
    val preferredGameVersion: String = "",
    val initialGamePackage: String = "",
    val defaultGamePkg: String = ""
) {
    val startPackage: String get() = initialGamePackage.ifBlank { defaultGamePkg }

    companion object {
        /** The same filter, fixed to the game package the user picked. */
        fun withVersion(filter: ArtifactFilter, packageName: String): ArtifactFilter =
            filter.copy(preferredGameVersion = packageName)
    }
}

/** One extracted file and where it goes, relative to the game's Android/data folder. */
class InstallFile(val source: String, val relativePath: String)

/** The outcome of reading an extracted artifact: one of exactly three kinds. */
sealed class ArtifactResolution

/** The game to install into and the files for it. */
class InstallTarget(
    val packageName: String,
    val files: List<InstallFile>,
    val obbFile: File?,
    val resolutionSource: ResolutionSource,
    /** A question to confirm first, when the artifact is for another game than the screen's. */
    val confirmText: String?
) : ArtifactResolution() {
    fun displayName(): String = GameNames.displayName(packageName)
    fun gameLabel(): String = displayName()
}

/** The artifact carries files for several games; the user has to pick one of [packages]. */
class InstalledPackages(val packages: List<String>) : ArtifactResolution()

class ErrorResult(val message: String) : ArtifactResolution()

/** Finds the game an extracted mod belongs to and copies its files into that game's data. */
object GameNames {
    const val FREE_FIRE = "com.dts.freefireth"
    const val FREE_FIRE_MAX = "com.dts.freefiremax"
    private val GAMES = listOf(FREE_FIRE, FREE_FIRE_MAX)

    fun displayName(packageName: String): String = when (packageName) {
        FREE_FIRE -> "Free Fire"
        FREE_FIRE_MAX -> "Free Fire MAX"
        else -> packageName
    }

    /** A package name as given, "…max…" as Free Fire MAX, any other non-blank version as Free Fire. */
    private fun packageForVersion(version: String): String? = when {
        version.isBlank() -> null
        version in GAMES -> version
        version.contains("max", ignoreCase = true) -> FREE_FIRE_MAX
        else -> FREE_FIRE
    }

    /** The path inside the archive: what follows the extract folder (mod_extract_…). */
    private fun archivePath(path: String): String {
        val parts = path.replace('\\', '/').split('/')
        val root = parts.indexOfFirst { it.startsWith("mod_extract_") }
        return if (root >= 0) parts.drop(root + 1).joinToString("/") else parts.last()
    }

    /**
     * Files under a folder named after a game package (Android/data/<pkg>/…, or <pkg>/… at the
     * archive root) go to that game; .obb files to Android/obb; other files go to the chosen
     * game with their archive path. With [ArtifactFilter.preferredIdentity] set and a folder of
     * that name in the archive, only that folder is used.
     */
    fun resolve(paths: List<String>, filter: ArtifactFilter): ArtifactResolution {
        var entries = paths.map { it to archivePath(it) }
        val identity = filter.preferredIdentity.trim()
        if (identity.isNotEmpty() && entries.any { it.second.startsWith("$identity/") }) {
            entries = entries.filter { it.second.startsWith("$identity/") }
                .map { it.first to it.second.removePrefix("$identity/") }
        }
        val byGame = LinkedHashMap<String, MutableList<InstallFile>>()
        val loose = ArrayList<InstallFile>()
        val obbFiles = ArrayList<File>()
        for ((source, inner) in entries) {
            if (inner.lowercase(Locale.ROOT).endsWith(".obb")) {
                obbFiles.add(File(source))
                continue
            }
            val segments = inner.split('/')
            val gameIndex = segments.indexOfFirst { it in GAMES }
            if (gameIndex >= 0 && gameIndex < segments.size - 1) {
                byGame.getOrPut(segments[gameIndex]) { ArrayList() }
                    .add(InstallFile(source, segments.drop(gameIndex + 1).joinToString("/")))
            } else {
                loose.add(InstallFile(source, inner))
            }
        }
        val games = LinkedHashSet(byGame.keys)
        obbFiles.forEach { obb -> GAMES.firstOrNull { obb.name.contains(it) }?.let { games.add(it) } }

        val preferred = packageForVersion(filter.preferredGameVersion)
        val packageName: String
        val source: ResolutionSource
        when {
            games.size > 1 -> {
                if (preferred == null || preferred !in games) return InstalledPackages(games.toList())
                packageName = preferred
                source = ResolutionSource.PREFERRED_VERSION
            }
            games.size == 1 -> {
                packageName = games.first()
                source = ResolutionSource.ARTIFACT_PATH
            }
            else -> {
                if (loose.isEmpty()) return ErrorResult("Artifact không có file để cài")
                packageName = preferred ?: filter.startPackage
                if (packageName.isBlank()) return ErrorResult("Không xác định được game cho artifact")
                source = if (preferred != null) ResolutionSource.PREFERRED_VERSION else ResolutionSource.INITIAL_GAME
            }
        }
        val files = byGame[packageName].orEmpty() + loose
        val obb = obbFiles.firstOrNull { it.name.contains(packageName) }
            ?: obbFiles.firstOrNull { candidate -> GAMES.none { candidate.name.contains(it) } }
        if (files.isEmpty() && obb == null) return ErrorResult("Artifact không có file để cài")
        val start = filter.startPackage
        val confirmText = if (source == ResolutionSource.ARTIFACT_PATH && start.isNotBlank() && start != packageName) {
            "Mod này dành cho ${displayName(packageName)}, không phải ${displayName(start)}. Vẫn cài vào ${displayName(packageName)}?"
        } else null
        return InstallTarget(packageName, files, obb, source, confirmText)
    }

    fun resolveInstallTarget(paths: List<String>, filter: ArtifactFilter): ArtifactResolution = resolve(paths, filter)

    /**
     * Copies the target's files under [dataDir] ("direct": file IO; "shizuku": Shizuku's shell).
     * Returns how many were written.
     */
    fun installFiles(target: InstallTarget, useMultiApp: Boolean, dataDir: String, packageName: String, method: String): Int {
        val root = dataDir.trimEnd('/')
        var written = 0
        for (file in target.files) {
            val destination = "$root/${file.relativePath}"
            val ok = when (method) {
                "direct" -> copyDirect(File(file.source), File(destination))
                "shizuku" -> ShellFileUtils.copyFile(file.source, destination)
                else -> false
            }
            if (ok) written++
        }
        return written
    }

    fun copyDirect(source: File, destination: File): Boolean = try {
        destination.parentFile?.mkdirs()
        source.copyTo(destination, overwrite = true)
        true
    } catch (e: Exception) {
        false
    }
}
