/*
 * Signal figures, with clip and snr as Double and the rest as Int.
 */
package com.dalletec.ptego.responseBean

data class Info(
    val clip: Double,
    val snr: Double,
    val speechdur: Int,
    val tipId: Int,
    val volume: Int
)
