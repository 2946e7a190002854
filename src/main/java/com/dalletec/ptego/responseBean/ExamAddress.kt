/*
 * Mutable country entry whose name and city list both start null.
 */
package com.dalletec.ptego.responseBean

/**
 * 城市列表
 */

class ExamAddress {

    var country_name: String? = null
    var city_list: List<CityListBean>? = null
}
