/*
 * Checks ElementPool through a subclass that counts the elements it creates and records the ones
 * it releases. The tests expect a pool within its dense limit to keep one element per index, and a
 * larger pool to map indices onto a ring of slots by remainder, releasing the element of the index
 * it displaces and reusing it for the new one. Growing is expected to raise the slot count to the
 * next multiple of the block size above the requested capacity, while a fresh pool takes the
 * capacity as given, and to move held elements by their index.
 */
package com.ixlerel.dev897475.app1037609;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ElementPoolTest {

    /** Counts the elements it creates and records those it releases. */
    static final class CountingPool extends ElementPool<Object> {
        /**
         * Counts createElement calls, so an acquire that reuses an element leaves it unchanged.
         */
        int created;
        final List<Object> released = new ArrayList<Object>();

        CountingPool(int blockSize, int denseLimit) {
            super(blockSize, denseLimit);
        }

        @Override
        protected Object[] newArray(int size) {
            return new Object[size];
        }

        @Override
        protected Object createElement() {
            created++;
            return new Object();
        }

        @Override
        protected void releaseElement(Object element) {
            released.add(element);
        }
    }

    @Test
    public void densePoolKeepsOneElementPerIndex() {
        // The second ensureCapacity argument, 40, does not exceed the limit of 50, which the test
        // name takes as a dense pool.
        CountingPool pool = new CountingPool(16, 50);
        pool.ensureCapacity(10, 40);
        pool.acquire(3);
        pool.acquire(39);
        pool.acquire(3);
        // Indices 3 and 39 create one element each; the second acquire of 3 returns the one
        // already held.
        assertEquals(2, pool.created);
        assertEquals(0, pool.released.size());
    }

    @Test
    public void ringPoolReleasesTheElementOfAnotherIndexAndReusesIt() {
        CountingPool pool = new CountingPool(8, 10);
        pool.ensureCapacity(8, 100);
        pool.acquire(3);
        pool.acquire(3);
        assertEquals(0, pool.released.size());
        pool.acquire(11); // 11 % 8 lands on the slot held for 3
        // Still one creation: the element released for 3 is handed to 11 instead of a new one.
        assertEquals(1, pool.created);
        assertEquals(1, pool.released.size());
        pool.acquire(11);
        // Slot 3 now belongs to 11, so acquiring 11 again releases nothing.
        assertEquals(1, pool.released.size());
    }

    @Test
    public void growingRoundsUpToTheNextBlockAndRemapsByIndex() {
        // Block 16: capacity 20 gives 32 slots, where 40 and 72 share slot 8.
        CountingPool pool = new CountingPool(16, 0);
        pool.ensureCapacity(16, 100);
        pool.acquire(40);
        // Growing from 16 slots to capacity 20 gives 32; 40 stays in slot 8 (40 % 16 and 40 % 32),
        // so its element is kept.
        pool.ensureCapacity(20, 100);
        pool.acquire(40);
        assertEquals(0, pool.released.size());
        pool.acquire(72);
        assertEquals(1, pool.created);
        assertEquals(1, pool.released.size());

        // Capacity 32 gives 48 slots, where 40 keeps slot 40 and 88 shares it.
        pool = new CountingPool(16, 0);
        pool.ensureCapacity(16, 100);
        pool.acquire(40);
        // Here 40 moves from slot 8 (40 % 16) to slot 40 (40 % 48), so keeping its element shows
        // the pool remaps by index, not by old slot position.
        pool.ensureCapacity(32, 100);
        pool.acquire(40);
        assertEquals(0, pool.released.size());
        pool.acquire(88);
        assertEquals(1, pool.created);
        assertEquals(1, pool.released.size());

        // A ring of 20 grows to 32, where 1 and 33 meet in slot 1: one of them is released.
        pool = new CountingPool(16, 0);
        // A fresh pool takes 20 slots as asked, so 1 and 33 sit in slots 1 and 13 and nothing
        // collides until the growth to 32.
        pool.ensureCapacity(20, 100);
        pool.acquire(1);
        pool.acquire(33);
        pool.ensureCapacity(25, 100);
        assertEquals(1, pool.released.size());

        CountingPool dense = new CountingPool(16, 0);
        dense.ensureCapacity(4, 4);
        dense.acquire(2);
        dense.ensureCapacity(5, 4);
        dense.acquire(2);
        dense.acquire(3);
        // After growth, 2 gets back its element and 3 gets a fresh one, with nothing released.
        assertEquals(2, dense.created);
        assertEquals(0, dense.released.size());
    }
}
