/*
 * Routes clicks on the costume screen to CostumeCenterActivity by the action code fixed at
 * construction. Codes 0 and 1 switch between the personal and community mod scopes, and 2 closes
 * the screen. Code 3 moves to creation step 1 and opens WebActivity in tool mode. Any other code
 * launches a CostumeDialogJob coroutine.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvavel.android.CostumeCenterActivity;
import com.galvavel.android.WebActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

public final class CostumeClickListener implements View.OnClickListener {
    public final CostumeCenterActivity activity;
    public final int action;

    public CostumeClickListener(CostumeCenterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CostumeCenterActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.switchModScope(ModScope.PERSONAL);
                break;
            case 1:
                activity.switchModScope(ModScope.COMMUNITY);
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                // The step is set before refreshStepUi so that the redraw reflects step 1.
                activity.selectedCreateStep = 1;
                activity.refreshStepUi();
                // trimEnd removes every trailing slash, so the URL handed to WebActivity never
                // ends in '/'.
                String toolUrl = StringsKt.trimEnd("https://downloads.example/trangphuc/config", '/');
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", toolUrl);
                intent.putExtra("mode", "tool");
                activity.startActivity(intent);
                break;
            default:
                // The job runs in the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed; the DEFAULT start schedules it right away, with no extra
                // context elements.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CostumeDialogJob(activity, null, 0));
                break;
        }
    }
}
