/*
 * Paging details sent beside a list, all four kept as strings.
 */
package com.dalletec.ptego.net;

import lombok.Data;

@Data
public class Pagination {
    private String pageSize;
    private String total;
    private String page;
    private String pageCount;
}
