/*
 * Immutable record of five values, all strings, including hit rate and weekly and daily counts.
 */
package com.dalletec.ptego.responseBean

data class WeekBean(
    val high_frequency: String,
    val hit_rate: String,
    val this_week: String,
    val this_week_count: String,
    val today_count: String
)
