/*
 * Copies a collection's elements into a caller-supplied array. It reuses that array when it is
 * large enough and otherwise allocates one of the same component type. It also copes with a
 * collection whose size changes while it is being iterated.
 */
package com.bytedance.bdtracker

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    // A null array is rejected with NullPointerException rather than treated as empty.
    if (array == null) throw NullPointerException()
    var result: Array<Any?> = array
    val size = this.size
    if (size == 0) {
        // With no elements, a non-empty array gets null in slot 0 to mark the end.
        if (result.size > 0) result[0] = null
    } else {
        val i = this.iterator()
        if (i.hasNext()) {
            var idx = 0
            // Reflection keeps the component type of the passed array; for example, size 5 with a
            // length-3 array yields a fresh length-5 array.
            var r: Array<Any?> = result.let { if (size <= it.size) it else java.lang.reflect.Array.newInstance(it.javaClass.componentType, size) as Array<Any?> }
            while (true) {
                r[idx++] = i.next()
                if (idx >= r.size) {
                    if (!i.hasNext()) {
                        result = r
                        break
                    } else {
                        // This branch grows the array when the iterator outlasts the expected
                        // size. For example, idx 4 gives 13>>>1 = 6. If that result does not
                        // exceed idx, the capacity jumps to Integer.MAX_VALUE - 2, or
                        // OutOfMemoryError is thrown once idx is already there.
                        val newCapacity = (idx * 3 + 1).ushr(1).let { if (it <= idx) { if (idx >= Integer.MAX_VALUE - 2) throw OutOfMemoryError(); Integer.MAX_VALUE - 2 } else it }
                        r = r.copyOf(newCapacity)
                    }
                } else if (!i.hasNext()) {
                    // When there are fewer elements than expected, the caller's own array gets a
                    // null after the last element, while an allocated array is trimmed to exactly
                    // idx.
                    if (r === result) {
                        result[idx] = null
                    } else {
                        result = r.copyOf(idx)

                    }
                    break
                }
            }
        } else {
            if (result.size > 0) result[0] = null
        }
    }
    return result
}
