package com.edmodo.cropper.b

/** A crop ratio choice: its label, ratio x:y, and whether the box keeps that ratio. */
class a(private val name: String, private val x: Int, private val y: Int, private val fixed: Boolean) {
    fun a() = x
    fun b() = y
    fun c() = name
    fun e() = fixed
}
