/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package a.a;

import android.view.View;

/**
 * Stand-in for a debounced click listener: a click is passed to doClick unless another was taken
 * in the same main-loop pass.
 */
public abstract class a_2 implements View.OnClickListener {

    private static boolean enabled = true;

    private static final Runnable ENABLE = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
