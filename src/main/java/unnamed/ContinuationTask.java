/*
 * Implements a Kotlin suspend lambda with two parameters whose behaviour is picked by kind.
 * Calling it runs create() and then invokeSuspend(). invoke() receives the coroutine scope and
 * continuation, and create() copies target and argument into a fresh instance with the same kind.
 * invokeSuspend() then does that kind's work on the stored pair. The tasks include starting an APK
 * install, building a list of config versions, stopping a placeholder animation, watching a
 * lifecycle, updating download and extract labels, showing toasts, and handing a file path to
 * FileHandler.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.galvavel.android.ConfigVersionActivity;
import com.galvavel.android.CostumeCenterActivity;
import com.galvavel.android.ModCenterActivity;
import com.galvavel.android.ModListActivity;

import honghac.mod.com.R;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

/**
 * Runs one of fourteen small tasks selected by kind (0 to 13); target and argument hold that
 * task's two inputs, and their types must match the casts used for the same kind in create() and
 * invokeSuspend().
 */
public final class ContinuationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the bundled tasks this instance runs.
    public final int kind;
    /**
     * Not final because kind 4 fills it in create() after construction, with the scope passed to
     * create().
     */
    public Object target;
    public final Object argument;

    /**
     * The caller must pass a target and argument whose runtime types match the casts for this
     * kind; otherwise create() or invokeSuspend() throws ClassCastException.
     */
    public ContinuationTask(Object target, Object argument, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Task 4: the coroutine scope is stored in target later by create().
    public ContinuationTask(CoroutineScopeLike scope, Continuation continuation) {
        super(2, continuation);
        this.kind = 4;
        this.argument = scope;
    }

    /**
     * Each call builds a new instance through create() and runs it at once, so this instance is
     * never resumed itself and can be invoked more than once.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) first;
        Continuation continuation = (Continuation) second;
        // Kinds 2, 6 and the default return whatever invokeSuspend yields, which is FileHandler's
        // result; every other kind throws that value away and returns Unit.
        switch (kind) {
            case 0:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                return ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 3:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 4:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 5:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 6:
                return ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 7:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 8:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 9:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 10:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 11:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 12:
                ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            // Any kind outside 0 to 12 lands here and runs as kind 13.
            default:
                return ((ContinuationTask) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    /**
     * For every kind except 4, the value parameter is ignored and only target and argument are
     * carried over.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int kind = this.kind;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                return new ContinuationTask((Activity) this.target, (File) argument, continuation, 0);
            case 1:
                return new ContinuationTask((ConfigVersionActivity) this.target, (Serializable) argument, continuation, 1);
            case 2:
                return new ContinuationTask((CostumeCenterActivity) this.target, (File) argument, continuation, 2);
            case 3:
                return new ContinuationTask((AnimationHolder) this.target, (ImageView) argument, continuation, 3);
            // The scope passed to invoke() arrives here as value and becomes target, which
            // invokeSuspend() later reads as a CoroutineScope.
            case 4:
                ContinuationTask continuationTask = new ContinuationTask((CoroutineScopeLike) argument, continuation);
                continuationTask.target = value;
                return continuationTask;
            case 5:
                return new ContinuationTask((ModCenterActivity) this.target, (String) argument, continuation, 5);
            case 6:
                return new ContinuationTask((ModCenterActivity) this.target, (File) argument, continuation, 6);
            case 7:
                return new ContinuationTask((AnimationHolder) this.target, (ImageView) argument, continuation, 7);
            case 8:
                return new ContinuationTask((TextView) this.target, (String) argument, continuation, 8);
            case 9:
                return new ContinuationTask((DownloadProgress) this.target, (MaterialButton) argument, continuation, 9);
            case 10:
                return new ContinuationTask((ModListActivity) this.target, (MaterialButton) argument, continuation, 10);
            case 11:
                return new ContinuationTask((LinearProgressIndicator) this.target, (TextView) argument, continuation, 11);
            case 12:
                return new ContinuationTask((ModListActivity) this.target, (String) argument, continuation, 12);
            // Unknown kinds are normalised to 13, which matches invokeSuspend's default branch.
            default:
                return new ContinuationTask((ModListActivity) this.target, (File) argument, continuation, 13);
        }
    }

    /**
     * Every branch calls throwOnFailure before its work, so a failed resume result is rethrown and
     * no view is touched.
     */
    @Override
    public final Object invokeSuspend(Object value) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object argument = this.argument;
        switch (kind) {
            case 0: {
                ResultKt.throwOnFailure(value);
                Activity activity = (Activity) this.target;
                File file = (File) argument;
                // From API 26, if this app may not install packages, only the per-app settings
                // screen opens and no install starts; the caller has to run this task again once
                // permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                            Uri.parse("package:" + activity.getPackageName())));
                } else {
                    // Build the content URI for the APK from the best matching provider root.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    // The authority must equal a FileProvider declared in the manifest;
                    // getUriForFile throws IllegalArgumentException if the file lies outside that
                    // provider's configured paths.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Without this grant the installer cannot
                    // read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Asks the system installer not to treat this request as coming from an
                    // unknown source.
                    intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                    activity.startActivity(intent);
                }
                return unit;
            }
            case 1: {
                ResultKt.throwOnFailure(value);
                ConfigVersionActivity activity = (ConfigVersionActivity) this.target;
                View loadingView = activity.loadingView;
                if (loadingView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                    throw null;
                }
                // The loading view is hidden on both success and failure. Each
                // lateinit view throws if it was not assigned before this runs.
                loadingView.setVisibility(View.GONE);
                Serializable outcome = (Serializable) argument;
                // The outcome is either a ResultFailure or, on success, a List of ConfigVersion;
                // only the success path clears the error view and adds rows.
                if (!(outcome instanceof ResultFailure)) {
                    Iterable versions = (List) outcome;
                    View errorView = activity.errorView;
                    if (errorView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorView");
                        throw null;
                    }
                    errorView.setVisibility(View.GONE);
                    for (ConfigVersion version : (Iterable<ConfigVersion>) versions) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        LinearLayout layout = activity.versionsContainer;
                        if (layout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("versionsContainer");
                            throw null;
                        }
                        // The row is inflated with the container as parent so its layout params
                        // resolve, but with attachToRoot false, because it is added explicitly
                        // after its fields and click handler are set.
                        View item = inflater.inflate(R.layout.item_config_version, layout, false);
                        ((TextView) item.findViewById(R.id.tvConfigVersionName)).setText(version.name);
                        // The same drawable serves as placeholder and error image, so a failed
                        // load looks the same as one still loading.
                        RequestBuilder<Drawable> options = Glide.with(activity).load(version.imageUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.bg_dark_premium).error(R.drawable.bg_dark_premium);
                        options.fitCenter().into((ImageView) item.findViewById(R.id.ivConfigVersion));
                        // ViewClickListener kind 0 receives the activity and this version, so each
                        // row's click acts on its own entry.
                        item.setOnClickListener(new ViewClickListener(0, activity, version));
                        ViewGroup group = activity.versionsContainer;
                        if (group == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("versionsContainer");
                            throw null;
                        }
                        group.addView(item);
                    }
                }
                // For a List outcome this is expected to yield null, so the error branch runs only
                // for a failure.
                Throwable error = ResultHelper.exceptionOrNull(outcome);
                if (error != null) {
                    TextView errorText = activity.errorView;
                    if (errorText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorView");
                        throw null;
                    }
                    String message = error.getMessage();
                    // If the exception has no message, a fixed fallback line is placed between the
                    // two fixed sentences.
                    errorText.setText("Kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c danh s\u00e1ch phi\u00ean b\u1ea3n.\n"
                            + (message == null ? "L\u1ed7i m\u00e1y ch\u1ee7" : message)
                            + "\n\nH\u00e3y ki\u1ec3m tra web-server r\u1ed3i th\u1eed l\u1ea1i.");
                    View errorView = activity.errorView;
                    if (errorView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorView");
                        throw null;
                    }
                    // The error view is shown only when the outcome carried an
                    // exception.
                    errorView.setVisibility(View.VISIBLE);
                }
                return unit;
            }
            case 2: {
                ResultKt.throwOnFailure(value);
                // The file's absolute path is passed to the shared FileHandler, and its return
                // value becomes this coroutine's result.
                FileHandler handler = FileHandler.INSTANCE;
                CostumeCenterActivity activity = (CostumeCenterActivity) this.target;
                String absolutePath = ((File) argument).getAbsolutePath();
                return handler.handle(activity, absolutePath);
            }
            case 3: {
                ResultKt.throwOnFailure(value);
                AnimationHolder holder = (AnimationHolder) this.target;
                // The animator is cancelled before the field is cleared, so the reference is not
                // lost while the animation is still running.
                ValueAnimator animator = holder.animator;
                if (animator != null) {
                    animator.cancel();
                }
                // Clearing the field stops a later run from cancelling a finished animator; the
                // view then gets a fixed solid background in place of the animation.
                holder.animator = null;
                ((ImageView) argument).setBackgroundColor(Color.parseColor("#16263B"));
                return unit;
            }
            case 4: {
                ResultKt.throwOnFailure(value);
                CoroutineScope scope = (CoroutineScope) this.target;
                CoroutineScopeLike lifecycleScope = (CoroutineScopeLike) argument;
                LifecycleTracker tracker = lifecycleScope.lifecycle;
                // In Lifecycle.State only DESTROYED sorts below INITIALIZED, so the observer is
                // added unless the lifecycle is already destroyed.
                if (tracker.state.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    tracker.addObserver(lifecycleScope);
                } else {
                    // A destroyed lifecycle will send no more events, so the scope's job is
                    // cancelled with no cause rather than left running.
                    JobKt.cancel(scope.getCoroutineContext(), null);
                }
                return unit;
            }
            case 5:
                ResultKt.throwOnFailure(value);
                // Kinds 5 and 12 differ only in the activity type; both show the argument string
                // as a long toast.
                Toast.makeText((ModCenterActivity) this.target, (String) argument, Toast.LENGTH_LONG).show();
                return unit;
            case 6: {
                ResultKt.throwOnFailure(value);
                FileHandler handler = FileHandler.INSTANCE;
                ModCenterActivity activity = (ModCenterActivity) this.target;
                String absolutePath = ((File) argument).getAbsolutePath();
                return handler.handle(activity, absolutePath);
            }
            case 7: {
                ResultKt.throwOnFailure(value);
                AnimationHolder holder = (AnimationHolder) this.target;
                ValueAnimator animator = holder.animator;
                if (animator != null) {
                    animator.cancel();
                }
                holder.animator = null;
                ((ImageView) argument).setBackgroundColor(Color.parseColor("#16263B"));
                return unit;
            }
            case 8:
                // The argument is a size already formatted by the caller and is inserted into the
                // label unchanged.
                ResultKt.throwOnFailure(value);
                ((TextView) this.target).setText("\u0110ang t\u1ea3i... (" + (String) argument + " MB)");
                return unit;
            case 9: {
                TextView button = (MaterialButton) argument;
                ResultKt.throwOnFailure(value);
                // Zero or negative byte counts take the else branch and show the label without a
                // size or time estimate.
                long bytes = ((DownloadProgress) this.target).bytes;
                if (bytes > 0L) {
                    Object[] formatArgs = new Object[1];
                    // Bytes are divided by 1,048,576. For example, 3,145,728 bytes gives 3.0 MB,
                    // and 3.0 / 0.5 = 6 plus 2 gives "~ 8s". String.format uses the default
                    // locale, so the decimal separator can be a comma.
                    double megabytes = bytes / 1.048576E06;
                    formatArgs[0] = new Double(megabytes);
                    // Rough estimate: two seconds plus one per half megabyte.
                    button.setText("\u0110ANG G\u1eecI (" + String.format("%.1f", Arrays.copyOf(formatArgs, 1)) + " MB) ~ "
                            + ((int) (megabytes / 0.5) + 2) + "s...");
                } else {
                    button.setText("\u0110ANG G\u1eecI...");
                }
                return unit;
            }
            case 10: {
                ResultKt.throwOnFailure(value);
                Toast.makeText((ModListActivity) this.target,
                        "L\u1ed7i m\u1ea1ng ho\u1eb7c server \u0111ang ngh\u1ebdn!", Toast.LENGTH_LONG).show();
                MaterialButton button = (MaterialButton) argument;
                // Re-enabling the button lets the user try again, and the red tint marks the error
                // state.
                button.setEnabled(true);
                button.setText("TH\u1eec L\u1ea0I (L\u1ed6I)");
                button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E53935")));
                return unit;
            }
            case 11:
                // The progress bar switches to indeterminate because no percentage is reported
                // during extraction, and the label changes to match.
                ResultKt.throwOnFailure(value);
                ((LinearProgressIndicator) this.target).setIndeterminate(true);
                ((TextView) argument).setText("\u0110ang gi\u1ea3i n\u00e9n file...");
                return unit;
            case 12:
                ResultKt.throwOnFailure(value);
                Toast.makeText((ModListActivity) this.target, (String) argument, Toast.LENGTH_LONG).show();
                return unit;
            default: {
                // Kinds 2, 6 and this default branch share one FileHandler path and differ only in
                // the activity type.
                ResultKt.throwOnFailure(value);
                FileHandler handler = FileHandler.INSTANCE;
                ModListActivity activity = (ModListActivity) this.target;
                String absolutePath = ((File) argument).getAbsolutePath();
                return handler.handle(activity, absolutePath);
            }
        }
    }
}
