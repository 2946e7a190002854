/*
 * Carries paging counters as strings, so callers must parse them before any arithmetic.
 */
package com.dalletec.ptego.responseBean

data class Pagination(
    val page: String,
    val pageCount: String,
    val pageSize: String,
    val total: String
)
