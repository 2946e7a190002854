/*
 * Question record nested in MyCollectionBean, linking an id and title to category_id.
 */
package com.dalletec.ptego.responseBean

data class Question(
    val category_id: String,
    val id: String,
    val title: String
)
