/*
 * Fixed-capacity ring buffer that keeps only the newest items and overwrites the oldest once full.
 * add advances tail and writes there, while head is derived from tail and the size. get counts
 * from the oldest item, getFromEnd from the newest, and the iterator walks oldest to newest
 * through get.
 */
package com.brasara.utils

import java.util.concurrent.atomic.AtomicInteger

class CircularArray<T> : Iterable<T>, Cloneable {

    /**
     * Capacity is fixed at construction and must be positive, because add takes the index modulo
     * its size.
     */
    private val arr: Array<Any?>
    /**
     * Index of the most recently written slot, or -1 before the first add.
     */
    private var tail: Int
    private var _size: Int

    constructor(bufferSize: Int) {
        arr = arrayOfNulls(bufferSize)
        tail = -1
        _size = 0
    }

    constructor(circularArray: CircularArray<T>) {
        // copyOf duplicates the slot array, but the items are shared with the source.
        this.arr = circularArray.arr.copyOf()
        this.tail = circularArray.tail
        this._size = circularArray._size
    }

    private val head: Int
        /**
         * Until the buffer fills, items sit from slot 0 up; once full, the oldest is the slot
         * after tail. For example, with capacity 3, adding a, b, c, d leaves [d, b, c] with tail 0
         * and head 1.
         */
        private get() = if (_size == arr.size) {
            (tail + 1) % _size
        } else {
            0
        }
    val size: Int get() = _size

    fun add(item: T) {
        tail = (tail + 1) % arr.size
        arr[tail] = item
        // The size stops growing at capacity, and later adds overwrite the oldest slot.
        if (_size < arr.size) _size++
    }

    @Suppress("UNCHECKED_CAST")
    operator fun get(index: Int): T {
        if (_size == 0 || index >= _size || index < 0) {
            throw IndexOutOfBoundsException(index.toString())
        }
        return if (_size == arr.size) {
            // In the capacity-3 example, get(2) reads slot (1 + 2) % 3 = 0, which holds d.
            arr[(head + index) % arr.size]
        } else {
            arr[index]
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    fun getFromEnd(index: Int): T {

        if (_size == 0 || index >= _size || index < 0) {
            throw IndexOutOfBoundsException(index.toString())
        }
        // Adding the capacity keeps the index non-negative; in the example getFromEnd(1) reads
        // slot (0 - 1 + 3) % 3 = 2, which holds c.
        return arr[(tail - index + arr.size) % arr.size] as T
    }

    fun toList(): List<T> {
        return iterator().asSequence().toList()
    }

    public override fun clone(): CircularArray<T> {
        return CircularArray(this)
    }

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            val index: AtomicInteger = AtomicInteger(0)
            override fun hasNext(): Boolean {
                // The size is read on every call, so items added during iteration are visited too.
                return index.get() < size
            }

            override fun next(): T {
                return get(index.getAndIncrement())
            }
        }
    }
}
