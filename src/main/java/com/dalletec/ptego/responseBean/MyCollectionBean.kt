/*
 * Pairs a collected question with its category; only isSelect is mutable, starting false.
 */
package com.dalletec.ptego.responseBean

data class MyCollectionBean(
    val category: Category,
    val id: String,
    val question: Question,
    val question_classid: String,
    val question_id: String ,
    var isSelect:Boolean = false
)
