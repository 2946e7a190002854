package com.dalletec.ptego.responseBean;

import lombok.Data;

/**
 * 写作、听写题提交后的答题记录；id 由 Kotlin 直接读取。
 */
@Data
public class SwtOrWeBean {
    public int id;
}
