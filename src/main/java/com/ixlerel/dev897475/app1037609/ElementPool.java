package com.ixlerel.dev897475.app1037609;

import java.util.Arrays;

/**
 * A pool of elements addressed by index. Depending on the requested size the elements are kept
 * either densely (one slot per index) or in a ring of slots where an index maps to
 * {@code index % elements.length}. Elements that lose their slot are handed to
 * {@link #releaseElement(Object)}.
 * 
 * @param <E> the type of elements maintained by this container
 */
public abstract class ElementPool<E> {
                
        /**
         * Creates an array for storing the elements of this pool.
         *
         * @param size the number of elements 
         * @return the array of type E
         */
        protected abstract E[] newArray(int size);
        
        /**
         * Creates a new element of type E that is used within this pool.
         *
         * @return the element of type E
         */
        protected abstract E createElement();

        /**
         * Notifies subclasses that an element of this pool is no longer used at its position.
         * 
         * @param element the element that is no longer in use
         */
        protected abstract void releaseElement(E element);
        
        /**
         * When positions is null the storage is dense and index equals slot. Otherwise
         * positions[slot] holds the index stored there, or -1 when the slot is empty.
         */
        private int blockSize;
        private int denseLimit;
        private E[] elements;
        
        private int[] positions;
        private int size;
        
        /**
         * @param blockSize the granularity in which the storage grows, and the smallest ring
         * @param denseLimit the largest size that is always stored densely
         */
        protected ElementPool(int blockSize, int denseLimit)
        {
                this.blockSize = blockSize;
                this.denseLimit = denseLimit;
        }
        
        /**
         * Allocates or grows the storage of this pool. When the storage grows, it is extended to a
         * multiple of the block size and elements with a known position are remapped into the new
         * storage; elements without a position are released.
         *
         * @param capacity the requested capacity
         * @param size the number of elements addressed by this pool
         */
        public final void ensureCapacity(int capacity, int size)
        {
                if ((elements != null) && (capacity > elements.length))
                {
                        // Rounds up to the next multiple strictly above the capacity. With a block
                        // size of 16, capacity 20 gives 32, and capacity 32 gives 48.
                        int newLength = blockSize * (capacity / blockSize + 1);
                        E[] next = null;
                        int[] updatedPositions = null;
                        
                        if (positions != null)
                        {
                                if ((elements == null) || (elements.length < positions.length)) throw new IllegalStateException("positions.length > elements.length");
                                
                                next = newArray(newLength);
                                updatedPositions = new int[newLength];
                                Arrays.fill(updatedPositions, -1);
                                
                                for (int i = 0; i < positions.length; ++i)
                                {
                                        int p = positions[i];
                                        
                                        if (p != -1)
                                        {
                                                // Each element moves to its original index modulo
                                                // the new length. When two indices meet in one
                                                // slot, the element already placed is released.
                                                int index = p % newLength;
                                                if (next[index] != null) releaseElement(next[index]);
                                                next[index] = elements[i];
                                                updatedPositions[index] = p;
                                        }
                                        else if (elements[i] != null)
                                        {
                                                // An element with no recorded index cannot be placed
                                                // in the new storage, so it is released.
                                                releaseElement(elements[i]);
                                        }
                                }
                                
                                elements = next;
                                positions = updatedPositions;
                        }
                        else if (elements != null)
                        {
                                // Dense storage keeps index equal to slot, so a plain copy
                                // preserves every mapping.
                                next = newArray(newLength);
                                System.arraycopy(elements, 0, next, 0, elements.length);
                                elements = next;
                        }
                }
                
                if (elements == null)
                {
                        // Dense when size fits within max(capacity, denseLimit). For example
                        // capacity 10, denseLimit 50 and size 40 give a dense array of 40.
                        // Otherwise a ring of max(capacity, blockSize) slots is used.
                        if (size <= Math.max(capacity, denseLimit))
                        {
                                elements = newArray(Math.max(size, capacity));
                                positions = null;
                        }
                        else
                        {
                                elements = newArray(Math.max(capacity, blockSize));
                                positions = new int[Math.max(capacity, blockSize)];
                                Arrays.fill(positions, -1);
                        }
                }
                
                // Recorded even when the storage is not reallocated.
                this.size = size;
        }
        
        /**
         * Makes sure an element is present in the slot for the given index, creating it if needed
         * and releasing an element that belonged to another index.
         * 
         * @param index the sparse array index
         * @return always {@code null}
         */
        public final E acquire(int index)
        {
                // Passing the current length never triggers growth, so this only allocates when
                // there is no storage yet.
                ensureCapacity(elements != null ? elements.length : blockSize, size);

                if (elements != null)
                {
                        // In dense mode index is used directly, so it must be below
                        // elements.length.
                        if (elements.length >= size)
                        {
                                if (elements[index] == null) elements[index] = createElement();
                        }
                        else
                        {
                                // Ring mode, e.g. 8 slots map index 19 to slot 3. An element
                                // recorded for another index is released but stays in the slot and
                                // now serves this index.
                                int position = index % elements.length;
                                
                                if (elements[position] == null)
                                {
                                        elements[position] = createElement();
                                }
                                else if (positions == null || positions[position] != index)
                                {
                                        releaseElement(elements[position]);
                                }
                                
                                if (positions != null) positions[position] = index;
                        }
                }
                
                return null;
        }
}
