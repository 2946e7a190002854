/*
 * Lombok @Data holder for a city name and its PositionBean list.
 */
package com.dalletec.ptego.responseBean;

import java.util.List;

import lombok.Data;

/**
 * 城市及其考场列表
 */
@Data
public class CityListBean {
    public String name;
    public List<PositionBean> position;
}
