/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package android.support.v7.app;

import android.app.Activity;
import android.app.Fragment;

/**
 * Stand-in for the support library's activity class, on the platform Activity:
 * getSupportFragmentManager().findFragmentById(id) finds a fragment by its id.
 */
public class AppCompatActivity extends Activity {

    /**
     * Returns a fresh finder over the platform FragmentManager, unlike the support library, whose
     * manager handles its own support fragments.
     */
    public FragmentFinder getSupportFragmentManager() {
        return new FragmentFinder();
    }

    public final class FragmentFinder {
        public Fragment findFragmentById(int id) {
            return getFragmentManager().findFragmentById(id);
        }
    }
}
