package com.dalletec.ptego.util;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    /**
     * 找到所有下划线的索引（fromIndex 为 -1 时结束）。
     * Collects the start index of every occurrence of sub, beginning at index, by recursing once
     * per match. The first call always adds a value, so a string with no match returns [-1], not
     * an empty list. For "I __________ go __________." it returns [2, 16]. Each search resumes
     * one character past the last hit, so matches can overlap: a run of 11 underscores yields
     * hits at p and p+1.
     */
    public static List<Integer> findAllIndex(String main, int index, String sub) {
        List<Integer> res = new ArrayList<>();
        if (index != -1) {
            int i = main.indexOf(sub, index);
            res.add(i);
            res.addAll(findAllIndex(main, main.indexOf(sub, i + 1), sub));
        }
        return res;
    }
}
