package com.dranotix.retail;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131099710;
        public static final int purple_200 = 2131100735;
        public static final int purple_500 = 2131100736;
        public static final int purple_700 = 2131100737;
        public static final int teal_200 = 2131100916;
        public static final int teal_700 = 2131100917;
        public static final int translucent = 2131100999;
        public static final int white = 2131101034;

        private color() {}
    }

    public static final class drawable {
        public static final int baseline_favorite_24 = 2131230902;
        public static final int baseline_favorite_border_24 = 2131230903;
        public static final int calendar_icon = 2131230926;
        public static final int fav_heart_white = 2131231242;
        public static final int ic_arrow_back_white_24dp = 2131231305;
        public static final int info_white = 2131231641;
        public static final int menu_fav_heart_magenta = 2131231750;
        public static final int outline_date_range_white_24 = 2131231878;
        public static final int outline_info_white_24 = 2131231879;
        public static final int tm_icon_share = 2131236215;

        private drawable() {}
    }

    public static final class id {
        public static final int fav_icon = 2131428206;
        public static final int navigationView = 2131428789;
        public static final int progressBar = 2131429050;
        public static final int purchase_menu_item_calendar = 2131429056;
        public static final int purchase_menu_item_favorite = 2131429057;
        public static final int purchase_menu_item_info = 2131429058;
        public static final int purchase_menu_item_share = 2131429059;
        public static final int scrollView = 2131429151;
        public static final int subtitle = 2131429607;
        public static final int timer = 2131430250;
        public static final int title = 2131430251;
        public static final int toolbar = 2131430274;
        public static final int webView = 2131430524;

        private id() {}
    }

    public static final class layout {
        public static final int fragment_tm_checkout = 2131624171;
        public static final int fragment_tm_purchase = 2131624172;
        public static final int menu_item_calendar_badge = 2131624332;
        public static final int menu_item_fav_badge = 2131624333;
        public static final int menu_item_info_badge = 2131624334;
        public static final int tm_toolbar = 2131624701;

        private layout() {}
    }

    public static final class menu {
        public static final int tm_purchase_menu = 2131755024;

        private menu() {}
    }

    public static final class string {
        public static final int app_tm_modern_accounts_scheme = 2132017309;
        public static final int tm_back = 2132019877;
        public static final int tm_cancel = 2132019881;
        public static final int tm_done = 2132019896;
        public static final int tm_login_error = 2132019912;
        public static final int tm_ok = 2132019925;
        public static final int tm_purchase_date_parse = 2132019930;
        public static final int tm_purchase_default_date = 2132019931;
        public static final int tm_purchase_empty = 2132019932;
        public static final int tm_purchase_menu_item_calendar = 2132019933;
        public static final int tm_purchase_menu_item_favorite = 2132019934;
        public static final int tm_purchase_menu_item_info = 2132019935;
        public static final int tm_purchase_menu_item_share = 2132019936;
        public static final int tm_purchase_multiple_dates = 2132019937;
        public static final int tm_purchase_start_date_with_tba = 2132019938;
        public static final int tm_purchase_streaming_date = 2132019939;
        public static final int tm_purchase_subtitle = 2132019940;
        public static final int tm_purchase_tba = 2132019941;
        public static final int tm_release_tickets = 2132019944;
        public static final int tm_release_tickets_message = 2132019945;
        public static final int tm_share_via = 2132019950;
        public static final int tm_sorry = 2132019952;
        public static final int tm_ticket_selection_error = 2132019961;
        public static final int tm_timed_entry_format = 2132019963;
        public static final int tm_timer_dialog_message = 2132019964;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2132082705;
        public static final int NoActionBar = 2132083098;
        public static final int ThemeOverlay_App_Toolbar = 2132083683;
        public static final int Theme_TicketmasterMarketplace = 2132083680;
        public static final int TmToolbarCartTimerStyle = 2132083809;
        public static final int TmToolbarSubTitleStyle = 2132083810;
        public static final int TmToolbarTitleStyle = 2132083811;
        public static final int Widget_App_Toolbar = 2132083828;

        private style() {}
    }
}
