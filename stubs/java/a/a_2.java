/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package a;

import android.app.Activity;

/**
 * Stand-in for a view-binding library's entry: a(activity) runs the activity's generated
 * $$ViewBinder.
 */
public class a_2 {

    public static void a(Activity target) {
        try {
            Class<?> binder = Class.forName(target.getClass().getName() + "$$ViewBinder");
            ((g) binder.getDeclaredConstructor().newInstance()).bind(new c_2(), target, target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
        }
    }
}
