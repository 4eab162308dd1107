package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Receives the app chosen in the app picker. */
public interface AppSelectionListener extends Function1<PickedApp, Unit> {
}
