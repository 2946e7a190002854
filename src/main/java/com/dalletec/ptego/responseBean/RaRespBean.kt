/*
 * Immutable record that pairs an answer id with its audio string, duration and text score.
 */
package com.dalletec.ptego.responseBean

data class RaRespBean(
    val annex_audio: String,
    val answer_id: Int,
    val duration: Int,
    val id: Int,
    val score: String
)
