/*
 * Holds one scoring result: its overall score, sub-scores and timings are all kept as strings,
 * with per-segment Detail entries and a single Info block.
 */
package com.dalletec.ptego.responseBean

data class ChivoxResult(
    val delaytime: String,
    val details: List<Detail>,
    val fluency: String,
    val info: Info,
    val integrity: String,
    val oov_words: List<Any>,
    val overall: String,
    val precision: String,
    val pretime: String,
    val pron: String,
    val rank: String,
    val realtime: String,
    val res: String,
    val rhythm: String,
    val systime: String,
    val version: String,
    val wavetime: String
)
