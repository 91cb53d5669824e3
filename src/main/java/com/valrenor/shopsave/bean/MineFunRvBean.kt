/*
 * Holds an item's id, title and icon.
 */
package com.valrenor.shopsave.bean

/**
 * All fields are var, so they stay changeable.
 */
data class MineFunRvBean(var id:Int,var title: String, var icon:Int)
