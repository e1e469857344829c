package com.bravanor.andengine;

public final class R {
    public static final class drawable {
        public static int fakead=2131034133;

        private drawable() {}
    }
    public static final class string {
        public static int about_likeButton=2131427329;
        public static int about_likeText=2131427330;
        public static int app_name=2131427378;
        public static int billing_restoring_transactions=2131427381;
        public static int buy_current=2131427382;
        public static int buy_current_none=2131427383;
        public static int buy_error_CheckBillingSupported=2131427384;
        public static int buy_error_RetoreTransaction=2131427385;
        public static int buy_history=2131427386;
        public static int buy_history_none=2131427387;
        public static int buy_nosupport=2131427388;
        public static int buy_nosupport_title=2131427389;
        public static int buy_orders=2131427390;
        public static int buy_pro_price=2131427394;
        public static int buy_store=2131427396;
        public static int buy_wait=2131427397;
        public static int gamehelper_app_misconfigured=2131427480;
        public static int gamehelper_license_failed=2131427481;
        public static int gamehelper_sign_in_failed=2131427482;
        public static int gamehelper_unknown_error=2131427483;
        public static int gen_areYouSure=2131427485;
        public static int gen_next=2131427486;
        public static int gen_no=2131427487;
        public static int gen_prev=2131427488;
        public static int gen_yes=2131427489;
        public static int loadError_desc=2131427517;
        public static int loadError_title=2131427518;
        public static int over_congrats=2131427541;
        public static int over_continue=2131427542;
        public static int over_level=2131427543;
        public static int over_nameWarn=2131427544;
        public static int over_nograts=2131427545;
        public static int over_score=2131427546;
        public static int stateLoadError_descChk=2131427571;
        public static int stateLoadError_descEx=2131427572;
        public static int stateLoadError_descEx_email=2131427573;
        public static int stateLoadError_title=2131427574;
        public static int stats_achievements=2131427575;
        public static int stats_leaderboards=2131427576;
        public static int stats_localscores=2131427577;
        public static int stats_nolocal=2131427578;
        public static int stats_siteScores=2131427579;
        public static int stats_statistics=2131427580;
        public static int title_about=2131427582;
        public static int title_buy=2131427583;
        public static int title_copy=2131427584;
        public static int title_gameover=2131427585;
        public static int title_help=2131427586;
        public static int title_loading=2131427587;
        public static int title_options=2131427589;
        public static int title_play=2131427590;
        public static int title_signin=2131427591;
        public static int title_stats=2131427592;

        private string() {}
    }
    public static final class xml {
        public static int ecommerce_tracker=2131623936;
        public static int global_tracker=2131623937;

        private xml() {}
    }
    private R() {}
}
