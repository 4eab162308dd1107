package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * One activity-result contract chosen by kind, handing on to androidx's:
 * <ul>
 * <li>0 – open several documents: {@code String[]} MIME types → {@code List<Uri>}</li>
 * <li>1 – open a document (custom music): {@code String[]} MIME types → {@code Uri} or null</li>
 * <li>2 – open a document tree: initial {@code Uri} or null → tree {@code Uri} or null</li>
 * <li>4 – open a document (background image): {@code String[]} MIME types → {@code Uri} or null</li>
 * <li>6 – request a permission: permission name → {@code Boolean}</li>
 * <li>7 – start an activity for a result: {@code Intent} → {@link ActivityResultHolder}</li>
 * </ul>
 * The document kinds grant URIs whose read access can be persisted.
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {

    public final int kind;
    private final ActivityResultContract<Object, Object> delegate;

    /**
     * The raw delegate takes any input, so a wrong input type only fails inside the delegate's
     * createIntent.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResultContract(int kind) {
        this.kind = kind;
        ActivityResultContract contract;
        // Kinds 3 and 5, like any unlisted kind, throw here at construction rather than failing at
        // launch.
        switch (kind) {
            case 0:
                contract = new ActivityResultContracts.OpenMultipleDocuments();
                break;
            // Kinds 1 and 4 share one contract; only the callers differ.
            case 1:
            case 4:
                contract = new ActivityResultContracts.OpenDocument();
                break;
            case 2:
                contract = new ActivityResultContracts.OpenDocumentTree();
                break;
            case 6:
                contract = new ActivityResultContracts.RequestPermission();
                break;
            case 7:
                contract = new ActivityResultContracts.StartActivityForResult();
                break;
            default:
                throw new IllegalArgumentException("Unknown result contract kind " + kind);
        }
        this.delegate = contract;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return delegate.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        Object result = delegate.parseResult(resultCode, intent);
        // Only StartActivityForResult yields an ActivityResult, which is wrapped; every other
        // result, null included, passes through unchanged.
        if (result instanceof ActivityResult) {
            return new ActivityResultHolder((ActivityResult) result);
        }
        return result;
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        // Handing this on keeps RequestPermission's shortcut: a permission already granted is
        // answered at once, without starting an activity.
        return delegate.getSynchronousResult(context, input);
    }
}
