/*
 * Holds one audio record with its user; only isPlaying is mutable, defaulting to false.
 */
package com.dalletec.ptego.responseBean

data class MyAudioBean(
    val annex_audio: String,
    val duration: String,
    val content: String,
    val id: String,
    val user: User,
    val user_id: String,
    val audio_duration: String,
    var isPlaying: Boolean = false
)
