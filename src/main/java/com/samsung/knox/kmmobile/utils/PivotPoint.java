package com.samsung.knox.kmmobile.utils;

/**
 * 기준점을 정의
 */
public enum PivotPoint {
    // 좌측
    LEFT_TOP,
    /**
     * Names give the horizontal position first, then the vertical one.
     */
    LEFT_CENTER,
    LEFT_BOTTOM,

    // 가운데
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,

    // 우측
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM

}
