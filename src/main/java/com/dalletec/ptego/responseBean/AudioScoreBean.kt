/*
 * Immutable record pairing several string scores with their results and Int timestamps.
 */
package com.dalletec.ptego.responseBean

/**
 * Readers must check or cast ifly_result and artificial_result, typed Any; only chivox_result is
 * concrete.
 */
data class AudioScoreBean(
    val answer_detail_id: Int,
    val artificial_result: Any,
    val artificial_score: String,
    val chivox_result: ChivoxResult,
    val chivox_score: String,
    val created_at: Int,
    val id: Int,
    val ifly_result: Any,
    val ifly_score: String,
    val state: Int,
    val status: Int,
    val token_id: String,
    val updated_at: Int
)
