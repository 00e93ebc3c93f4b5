/*
 * Holds int ids named for fragment open, close and fade transitions. Only
 * fragment_fast_out_extra_slow_in is a compile-time constant that callers inline; the others are
 * assigned in the static block and are read at run time.
 */
package unnamed;

public final class FragmentAnimationIds {
    public static final int fragment_close_enter;
    public static final int fragment_close_exit;
    public static final int fragment_fade_enter;
    public static final int fragment_fade_exit;
    public static final int fragment_fast_out_extra_slow_in = 2130772007;
    public static final int fragment_open_enter;
    public static final int fragment_open_exit;

    static {
        fragment_close_enter = 2130772003;
        fragment_close_exit = 2130772004;
        fragment_fade_enter = 2130772005;
        fragment_fade_exit = 2130772006;
        fragment_open_enter = 2130772008;
        fragment_open_exit = 2130772009;
    }
}
