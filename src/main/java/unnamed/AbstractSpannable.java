/*
 * Abstract base for Spannable implementations that declares nothing itself.
 */
package unnamed;

import android.text.Spannable;

public abstract class AbstractSpannable implements Spannable {
}
