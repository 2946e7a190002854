/*
 * Pairs an image string with a client string; both are required and non-null.
 */
package com.dalletec.ptego.responseBean

data class PicCode(val img: String, val client: String)
