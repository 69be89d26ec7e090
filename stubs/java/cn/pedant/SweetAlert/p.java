/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package cn.pedant.SweetAlert;

/**
 * Stand-in for an alert dialog's confirm listener.
 */
public interface p {
    void a(l dialog);
}
