/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package a;

/**
 * Stand-in for a view-binding library's binder interface, which generated $$ViewBinder classes
 * implement.
 */
public interface g {
    void bind(c_2 finder, Object target, Object source);
}
