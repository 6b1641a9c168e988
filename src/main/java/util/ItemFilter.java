/*
 * A single-method test that tells whether an item is kept.
 */
package util;

public interface ItemFilter<T> {
    boolean accept(T item);
}
