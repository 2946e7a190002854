/*
 * Immutable record of text fields; only content_url may be null, and ids, views, sort and
 * timestamps are strings.
 */
package com.dalletec.ptego.responseBean

data class AboutUsBean(
    val id : String,
    val created_at : String,
    val updated_at : String,
    val title : String,
    val category_id : String,
    val description : String,
    val content_url : String?,
    val views : String,
    val link : String,
    val status : String,
    val sort : String
)
