/*
 * Kotlin coroutine body that reports a failed send in a dialog. It writes the exception message,
 * or a fixed fallback when the message is null, into the text view, then enables the dialog's
 * positive and neutral buttons again. It follows the SuspendLambda contract: invoke calls create
 * to get a fresh instance bound to the completion, then runs invokeSuspend with Unit. Kinds 0 and
 * 1 run the same steps, and create keeps the kind.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SendErrorContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final TextView textView;
    public final Exception error;
    public final AlertDialog dialog;

    public SendErrorContinuation(TextView textView, Exception error, AlertDialog dialog, Continuation continuation, int kind) {
        // Arity 2 matches Function2, which takes a coroutine scope plus the completion.
        super(2, continuation);
        this.kind = kind;
        this.textView = textView;
        this.error = error;
        this.dialog = dialog;
    }

    @Override 
    public final Object invoke(Object scope, Object completion) {
        switch (this.kind) {
            case 0:
                // A new instance per call keeps each run's continuation state apart from this
                // template object.
                return ((SendErrorContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SendErrorContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                return new SendErrorContinuation(this.textView, this.error, this.dialog, continuation, 0);
            }
            default: {
                return new SendErrorContinuation(this.textView, this.error, this.dialog, continuation, 1);
            }
        }
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        // Fallback reason used when the exception carries no message.
        String reason = "không xác định";
        Unit unit = Unit.INSTANCE;
        TextView textView = this.textView;
        AlertDialog dialog = this.dialog;
        switch (kind) {
            case 0: {
                // Rethrows if the resumed result is a failure, before any view is touched.
                ResultKt.throwOnFailure(result);
                Exception cause = this.error;
                String message = cause.getMessage();
                if (message != null) {
                    reason = message;
                }
                // Views are changed here, so the coroutine must run on the main thread.
                textView.setText("Gửi thất bại: ".concat(reason));
                // Both buttons are enabled again after the failure.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
                break;
            }
            default: {
                ResultKt.throwOnFailure(result);
                Exception cause = this.error;
                String message = cause.getMessage();
                if (message != null) {
                    reason = message;
                }
                textView.setText("Gửi thất bại: ".concat(reason));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
                break;
            }
        }
        // Unit is the coroutine's completion value.
        return unit;
    }
}
