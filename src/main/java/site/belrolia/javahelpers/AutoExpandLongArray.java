/*
 * Append-only growable array of longs: add doubles the capacity when full, and has scans the
 * stored values linearly.
 */
package site.belrolia.javahelpers;

import java.util.Arrays;

/**
 * A list of longs that grows as values are added.
 */
public class AutoExpandLongArray {
    private long[] values;
    private int size;

    public AutoExpandLongArray(int capacity) {
        // A floor of 1 keeps doubling from staying at zero.
        values = new long[Math.max(1, capacity)];
    }

    public void add(long value) {
        if (size == values.length) values = Arrays.copyOf(values, size * 2);
        values[size++] = value;
    }

    public boolean has(long value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) return true;
        }
        return false;
    }
}
