package com.meta.android.mpg.mix.welfare;

import java.util.List;

/**
 * A welfare activity of the game: a coupon, a prop code (CD key) or a link.
 */
public class WelfareInfo {
    public static final String TYPE_COUPON = "coupon";
    public static final String TYPE_CDKEY = "cdkey";
    public static final String TYPE_LINK = "link";

    public String activityId;
    public String actType;
    public String name;
    public List<AwardInfo> awardList;

    public boolean isCouponType() {
        return TYPE_COUPON.equals(actType);
    }

    public boolean isCdKeyType() {
        return TYPE_CDKEY.equals(actType);
    }

    public boolean isLinkType() {
        return TYPE_LINK.equals(actType);
    }
}
