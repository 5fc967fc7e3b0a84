/*
 * Carries the goods id of one award within a welfare activity.
 */
package com.meta.android.mpg.mix.welfare;

public class AwardInfo {
    public String goodsId;
}
