/*
 * Audio entry tied to a User; isPlaying is its only mutable field and starts false.
 */
package com.dalletec.ptego.responseBean

data class ExcellentAudioBean(
    val annex_audio: String,
    val duration: String,
    val give: Int,
    val id: String,
    val is_give: String,
    val user: User,
    val user_id: String,
    val content: String,
    val audio_duration:String,
    var isPlaying:Boolean = false
)
