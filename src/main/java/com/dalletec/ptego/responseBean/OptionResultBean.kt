/*
 * Same nullable key, value and flag as OptionBean, but flag has no default.
 */
package com.dalletec.ptego.responseBean

data class OptionResultBean(var key: String?,var value: String?,var flag: String?)
