/*
 * Immutable pair of an avatar string and a name string.
 */
package com.dalletec.ptego.responseBean

data class User(
    val avatar: String,
    val name: String
)
