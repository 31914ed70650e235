/*
 * Keeps up to a fixed number of released instances in an array and hands them back last in, first
 * out. Acquire returns null when the pool is empty. Release pushes an instance on top, throws if
 * that same instance is already stored, and returns false when the pool is full.
 */
package app.cache;

import androidx.core.util.Pools;

/**
 * A simple object pool built on an array.
 *
 * @param <T> The data type of each item.
 */
public class ObjectPool<T> implements Pools.Pool<T> {

    public final Object[] items;
    /**
     * Count of occupied slots: indexes 0 to size-1 hold instances and every slot above them is
     * null.
     */
    public int size;

    public ObjectPool(final int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxSize];
    }

    @Override
    public T acquire() {
        if (size > 0) {
            int lastIndex = size - 1;
            @SuppressWarnings("unchecked") final T result = (T) items[lastIndex];
            // clear the slot
            items[lastIndex] = null;
            size--;
            return result;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        boolean inPool = false;
        for (int i = 0; i < size; i++) {
            // Membership is checked with ==, so an equal but distinct object is still accepted.
            if (items[i] == instance) {
                inPool = true;
                break;
            }
        }
        if (inPool) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
