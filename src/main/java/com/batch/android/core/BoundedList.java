package com.batch.android.core;

import java.util.ArrayList;

/**
 * ArrayList with a maximum capacity.
 */
public class BoundedList extends ArrayList {

    private final int capacity;

    /**
     * Create a new {@link BoundedList}
     * 
     * @param cap Maximum capacity
     */
    public BoundedList(int cap) {
        super();
        this.capacity = cap;
    }

    @Override
    public boolean add(Object o) {
        // When full, the oldest element at index 0 is evicted before appending. Only add(Object)
        // enforces this bound.
        if (this.size() >= this.capacity) {
            this.remove(0);
        }

        return super.add(o);
    }
}
