/*
 * One scored text segment: index range, start/end, Double score and words.
 */
package com.dalletec.ptego.responseBean

data class Detail(
    val beginindex: Int,
    val end: Int,
    val endindex: Int,
    val score: Double,
    val start: Int,
    val text: String,
    val words: List<Word>
)
