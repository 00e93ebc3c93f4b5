/*
 * Int constants for named view ids. As compile-time constants they are inlined into callers, so
 * changing a value requires recompiling every class that uses it.
 */
package unnamed;

public final class ViewIds3 {

	public static final int down = 2131296730;

	public static final int end = 2131296758;

	public static final int fab_label = 2131296779;

	public static final int left = 2131296901;

	public static final int marquee = 2131296946;

	public static final int middle = 2131296987;

	public static final int mini = 2131296991;

	public static final int none = 2131297054;

	public static final int normal = 2131297055;

	public static final int right = 2131297276;

	public static final int start = 2131297450;

	public static final int up = 2131297611;

}
