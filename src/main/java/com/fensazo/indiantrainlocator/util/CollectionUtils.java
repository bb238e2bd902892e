/*
 * Filters or searches a collection with a caller-supplied predicate, in the collection's iteration
 * order.
 */
package com.fensazo.indiantrainlocator.util;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {
    /**
     * Returns a new ArrayList, which is empty when nothing matches.
     */
    public static <T> Collection<T> filter(Collection<T> collection, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element: collection) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Returns the first match in iteration order, or null when none match. A matching null element
     * therefore looks the same as no match.
     */
    public static <T> T find(Collection<T> collection, Predicate<T> predicate) {
        for (T element: collection) {
            if (predicate.apply(element)) {
                return element;
            }
        }
        return null;
    }

    public interface Predicate<T> {
        boolean apply(T element);
    }

}
