/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package a;

import android.app.Activity;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a view-binding finder: a(source, description) finds in the activity the view whose
 * id is named by the first quoted name of the description.
 */
public class c_2 {

    private static final Pattern NAME = Pattern.compile("'([^']+)'");

    public View a(Object source, String description) {
        Activity activity = (Activity) source;
        Matcher matcher = NAME.matcher(description);
        int id = matcher.find()
                ? activity.getResources().getIdentifier(matcher.group(1), "id", activity.getPackageName())
                : 0;
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view not found: " + description);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T a(View view) {
        return (T) view;
    }
}
