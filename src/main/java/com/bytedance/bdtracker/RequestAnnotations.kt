package com.bytedance.bdtracker

/*
 * The annotations that RestApi methods carry and ApiRequest reads: the verb and path of a method,
 * the wire name of each parameter, and how a GET may be answered from the cache.
 */

@Target(AnnotationTarget.FUNCTION)
annotation class Get(val value: String)

@Target(AnnotationTarget.FUNCTION)
annotation class Post(val value: String)

@Target(AnnotationTarget.FUNCTION)
annotation class Multipart

/** time: minutes an entry stays fresh; policy: the name of a CachePolicy constant. */
@Target(AnnotationTarget.FUNCTION)
annotation class Cache(val time: Int, val policy: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Query(val name: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class FormField(val name: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class FilePart(val name: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Header(val name: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Path(val name: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class JsonBody(val value: String)

/** OnlineFirst asks the network only; Both gives the cache, then the network; OutlineFirst gives a fresh cache alone. */
enum class CachePolicy { OnlineFirst, Both, OutlineFirst }
