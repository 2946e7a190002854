/*
 * Holds one plan entry; fraction and planned_date stay strings, never parsed here.
 */
package com.dalletec.ptego.responseBean

data class PlanBean(
    val fraction: String,
    val id: String,
    val planned_date: String
)
