package unnamed

import com.galvavel.android.CostumeCenterActivity
import com.galvavel.android.ModCenterActivity
import java.io.File

/** The Bom Keo centre's artifact download (ActionCoroutine 6): the link, then Google Drive's forms. */
fun downloadArtifact(activity: ModCenterActivity, url: String, destination: File): File =
    ActionCoroutine(activity, url, destination, null, 6).invokeSuspend(Unit) as File

/** The costume centre's artifact download (ActionCoroutine 1), called like the class with three arguments. */
fun ActionCoroutine(activity: CostumeCenterActivity, url: String, destination: File): File =
    ActionCoroutine(activity, url, destination, null, 1).invokeSuspend(Unit) as File
