// Stand-in for the Banner library (not served): the constants its callers pass.
package com.youth.banner;

public class BannerConfig {
    /** Banner style: a row of dots, one per page. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;
}
