/*
 * Static helpers that forward read, test and write to a BitBuffer; write always passes 0 as its
 * middle argument.
 */
package unnamed;

public class BitBufferAccessors {
	public static int read(BitBuffer bb, int bitPosAndSpd) {
		return bb.read(bitPosAndSpd);
	}

	public static boolean test(BitBuffer bb, int bitPos) {
		return bb.test(bitPos);
	}

	public static void write(BitBuffer bb, int bitPos, int value) {
		bb.write(bitPos, 0, value);
	}
}
