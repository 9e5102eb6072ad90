/*
 * These extension properties recover a Class from a ClassToken by casting the token to
 * ClassHolder. javaObjectType additionally swaps primitive classes for their boxed wrapper
 * classes.
 */
package com.bytedance.bdtracker

@Suppress("UNCHECKED_CAST")
inline val <T> ClassToken<T>.javaClass: Class<T>
    get() = (this as ClassHolder).heldClass() as Class<T>

public inline val <T> ClassToken<T>.javaObjectType: Class<T>
    get() {
        // Primitives are recognised by name; for example, "int" yields java.lang.Integer. Any
        // other class is returned as held.
        val name = (this as ClassHolder).heldClass().name
        return when (name) {
            "boolean" -> Boolean::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "void" -> Void::class.java
            else -> (this as ClassHolder).heldClass()
        } as Class<T>
    }

/** A class handed around as a value; the Class it stands for comes from its ClassHolder side. */
interface ClassToken<T>

/**
 * Both properties cast the token to this type, so a ClassToken that is not also a ClassHolder
 * throws ClassCastException.
 */
interface ClassHolder {
    fun heldClass(): Class<*>
}
