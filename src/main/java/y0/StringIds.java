package y0;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's strings, under the names the code uses. */
public final class StringIds {
    public static final int banner_ad_unit_id = R.string.banner_ad_unit_id;
    public static final int interstitial_ad_unit_id = R.string.interstitial_ad_unit_id;
}
