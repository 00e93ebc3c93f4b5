/*
 * Static array helpers: a UTF-8 charset and an empty String array constant, a read-only list view,
 * and intersections that keep arr1's order.
 */
package unnamed;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ArrayUtils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String[] EMPTY_STRING_ARRAY = {};

    public static <T> List<T> asUnmodifiableList(T[] a) {
        // Clones first, so later writes to the array do not show up in the list.
        return Collections.unmodifiableList(Arrays.asList(a.clone()));
    }

    /**
     * Quadratic scan that keeps arr1's order and duplicates, adding the match from arr2. For
     * example, {a,a,b} and {a} give [a,a]. A null element in arr1 throws.
     */
    public static <T> List<T> intersect(T[] arr1, T[] arr2){
        List<T> result = new ArrayList<T>();
        for (T element1 : arr1) {
            for (T element2 : arr2) {
                if(element1.equals(element2)){
                    result.add(element2);
                    break;
                }
            }
        }
        return result;
    }

    public static <T> T[] intersectToArray(Class<T> clazz, T[] arr1, T[] arr2){
        List<T> result = intersect(arr1, arr2);
        // Sizing the typed array exactly lets toArray fill it rather than allocate another.
        return result.toArray((T[]) Array.newInstance(clazz, result.size()));
    }
}
