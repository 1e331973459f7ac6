package com.edmodo.cropper.entity

/** A crop ratio choice: its label, ratio x:y, and whether the box keeps that ratio. */
class CropRatio(val name: String, val x: Int, val y: Int, val isFixed: Boolean)
