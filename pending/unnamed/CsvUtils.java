/*
 * Joins entries into one comma-separated string and splits such strings apart again.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class CsvUtils {
    public static String join(List<CsvEntry> list) {
        StringBuilder builder = new StringBuilder();
        boolean flag = true;
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            CsvEntry item = (CsvEntry) iterator.next();
            // Null entries are skipped and leave no empty field, because flag only decides whether
            // a comma goes before the next text. For example, entries with text a, null and b give
            // "a,b".
            if (item == null) continue;
            if (flag) {
                flag = false;
            } else {
                builder.append(',');
            }
            builder.append(item.text());
        }
        String result = builder.toString();
        return result;
    }

    public static String[] splitCsv(String text) {
        // Spaces around each comma are dropped, so "a , b" gives a and b.
        String[] parts = text.split("\\s*,\\s*");
        return parts;
    }
}
