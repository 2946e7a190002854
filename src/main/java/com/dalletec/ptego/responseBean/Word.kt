package com.dalletec.ptego.responseBean

/**
 * {"beginindex":47,"end":806,"endindex":49,"score":"0.0","start":686,"text":"天"}
 */
data class Word(
    val beginindex: Int,
    val end: Int,
    val endindex: Int,
    val score: String,
    val start: Int,
    val text: String
)
