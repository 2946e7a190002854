/*
 * Holds one key/value option whose nullable flag defaults to the string "0".
 */
package com.dalletec.ptego.responseBean

data class OptionBean(var key: String?,var value: String?,var flag: String? = "0")
