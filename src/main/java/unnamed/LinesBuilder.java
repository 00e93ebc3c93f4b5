/*
 * Joins appended lines into one newline-separated string.
 */
package unnamed;

public class LinesBuilder {
    public int lineCount = 0;
    public final StringBuilder buffer = new StringBuilder();

    public void appendLine(CharSequence line) {
        // The post-increment lets only the first line skip the separator, so the result never ends
        // with a newline.
        if (lineCount++ != 0) {
            buffer.append('\n');
        }

        buffer.append(line);
    }

    public String build() {
        return buffer.toString();
    }
}
