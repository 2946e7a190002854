/*
 * Immutable record holding a string id with position, country and city name strings.
 */
package com.dalletec.ptego.responseBean

data class SearchExamBean (
    val id: String,
    val position_name: String,
    val country_name: String,
    val city_name: String
)
