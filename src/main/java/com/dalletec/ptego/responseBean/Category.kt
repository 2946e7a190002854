/*
 * Immutable pair of a string id and its short_name, both non-null.
 */
package com.dalletec.ptego.responseBean

data class Category(
    val id : String,
    val short_name : String
)
