package com.torsano;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cellType = 2130968872;
        public static final int collection = 2130968949;
        public static final int displayLimit = 2130969124;
        public static final int layout_always_overlay = 2130969484;
        public static final int layout_fixedLocation = 2130969539;
        public static final int layout_flush_bottom_padding = 2130969540;
        public static final int layout_overlayType = 2130969552;
        public static final int natural_ratio = 2130969767;
        public static final int preferred_height = 2130969915;
        public static final int ratio = 2130969940;
        public static final int scaleMode = 2130969994;
        public static final int shiftCondition = 2130970047;
        public static final int storyteller_collection_id = 2130970184;
        public static final int storyteller_initial_category = 2130970185;
        public static final int subtitleBackgroundColor = 2130970195;
        public static final int subtitleRoundRadius = 2130970197;
        public static final int uiStyle = 2130970418;

        private attr() {}
    }

    public static final class bool {
        public static final int storyteller_isTablet = 2131034125;

        private bool() {}
    }

    public static final class dimen {
        public static final int storyteller_clip_ad_size_headingImage = 2131166660;
        public static final int storyteller_clip_content_marginBottom = 2131166661;
        public static final int storyteller_clip_content_marginBottom_double = 2131166662;
        public static final int storyteller_clip_header_marginTop = 2131166663;
        public static final int storyteller_gradientRing_strokeWidth_readStory_round = 2131166664;
        public static final int storyteller_gradientRing_strokeWidth_unreadStory = 2131166665;
        public static final int storyteller_liveTile_chip_strokeWidth = 2131166666;
        public static final int storyteller_onboarding_btn_radius = 2131166667;
        public static final int storyteller_onboarding_button_size = 2131166668;
        public static final int storyteller_onboarding_icon_size = 2131166669;
        public static final int storyteller_onboarding_instruction_marginStart = 2131166670;
        public static final int storyteller_onboarding_instruction_marginTop = 2131166671;
        public static final int storyteller_onboarding_textSize_subTitle = 2131166672;
        public static final int storyteller_onboarding_textSize_title = 2131166673;
        public static final int storyteller_onboarding_vertical_padding = 2131166674;
        public static final int storyteller_onboarding_width_tablet = 2131166675;
        public static final int storyteller_pager_thumbnail_cornerRadius = 2131166676;
        public static final int storyteller_poll_bottomGuide_percent_image = 2131166677;
        public static final int storyteller_poll_bottomGuide_percent_image_9x16 = 2131166678;
        public static final int storyteller_poll_bottomGuide_percent_text = 2131166679;
        public static final int storyteller_poll_bottomGuide_percent_text_9x16 = 2131166680;
        public static final int storyteller_poll_container_elevation_unvoted = 2131166681;
        public static final int storyteller_poll_container_elevation_voted = 2131166682;
        public static final int storyteller_poll_endGuide_percent = 2131166683;
        public static final int storyteller_poll_item_default_spacing_percent = 2131166684;
        public static final int storyteller_poll_item_text_end_percent = 2131166685;
        public static final int storyteller_poll_item_text_end_percent_short = 2131166686;
        public static final int storyteller_poll_item_text_spacing_percent = 2131166687;
        public static final int storyteller_poll_item_text_start_percent = 2131166688;
        public static final int storyteller_poll_item_text_start_percent_short = 2131166689;
        public static final int storyteller_poll_option_border_width = 2131166690;
        public static final int storyteller_poll_option_cornerRadius = 2131166691;
        public static final int storyteller_poll_option_cornerRadius_inner = 2131166692;
        public static final int storyteller_poll_startGuide_percent = 2131166693;
        public static final int storyteller_poll_topGuide_percent = 2131166694;
        public static final int storyteller_progressIndicator_height = 2131166695;
        public static final int storyteller_progressIndicator_spacing = 2131166696;
        public static final int storyteller_ratio_9x16 = 2131166697;
        public static final int storyteller_ratio_border_to_screenWidth = 2131166698;
        public static final int storyteller_ratio_poll_footer = 2131166699;
        public static final int storyteller_ratio_poll_item_image = 2131166700;
        public static final int storyteller_ratio_poll_item_text = 2131166701;
        public static final int storyteller_ratio_poll_item_text_short = 2131166702;
        public static final int storyteller_storiesList_cornerRadius_squareItem = 2131166703;
        public static final int storyteller_storiesList_height_roundItem = 2131166704;
        public static final int storyteller_storiesList_height_squareItem = 2131166705;
        public static final int storyteller_storiesList_item_gradient_height = 2131166706;
        public static final int storyteller_storiesList_item_inner_padding = 2131166707;
        public static final int storyteller_storiesList_margin_storyItem = 2131166708;
        public static final int storyteller_storiesList_padding_profileImage = 2131166709;
        public static final int storyteller_storiesList_preferred_height = 2131166710;
        public static final int storyteller_storiesList_size_iconImage = 2131166711;
        public static final int storyteller_storiesList_size_profileImage = 2131166712;
        public static final int storyteller_storiesList_spacing_storyItem = 2131166713;
        public static final int storyteller_storiesList_title_lineHeight = 2131166714;
        public static final int storyteller_storiesList_title_textSize = 2131166715;
        public static final int storyteller_storiesList_title_topMargin = 2131166716;
        public static final int storyteller_storiesList_unread_textSize = 2131166717;
        public static final int storyteller_storiesList_width_roundItem = 2131166718;
        public static final int storyteller_storiesList_width_squareItem = 2131166719;
        public static final int storyteller_storyFragment_cardView_cornerRadius = 2131166720;
        public static final int storyteller_story_ad_size_headingImage = 2131166721;
        public static final int storyteller_story_left_edge_clickThreshold = 2131166722;
        public static final int storyteller_story_marginSide_headingText = 2131166723;
        public static final int storyteller_story_marginSide_headingText_double = 2131166724;
        public static final int storyteller_story_marginSide_timestamp = 2131166725;
        public static final int storyteller_story_size_headingImage = 2131166726;
        public static final int storyteller_story_tablet_marginBottom = 2131166727;
        public static final int storyteller_story_tablet_progress_margin = 2131166728;
        public static final int storyteller_story_width_left_edge = 2131166729;
        public static final int storyteller_tile_chip_padding_horizontal = 2131166730;
        public static final int storyteller_tile_chip_padding_horizontal_large = 2131166731;
        public static final int storyteller_tile_chip_padding_vertical = 2131166732;
        public static final int storyteller_tile_chip_padding_vertical_large = 2131166733;

        private dimen() {}
    }

    public static final class style {
        public static final int MaterialAlertDialog_App = 2132083072;
        public static final int StorytellerClipCategoryDetailsActivityTheme = 2132083255;
        public static final int StorytellerLinkActivityTheme = 2132083256;
        public static final int StorytellerOnboardingActivityTheme = 2132083257;
        public static final int StorytellerPlayerTheme = 2132083258;
        public static final int StorytellerSearchActivityTheme = 2132083259;
        public static final int TextAppearance_App_Toolbar_Title = 2132083338;
        public static final int ThemeOverlay_App_MaterialAlertDialog = 2132083681;
        public static final int ThemeOverlay_App_MaterialAlertDialog_Body_Text = 2132083682;
        public static final int Widget_App_Button = 2132083827;
        public static final int storyteller_poll_votes_style = 2132084303;
        public static final int storyteller_search_filter_button = 2132084304;
        public static final int storyteller_text_actions_more = 2132084305;
        public static final int storyteller_window_animation = 2132084306;

        private style() {}
    }

    public static final class integer {
        public static final int storyteller_list_placeholder_count = 2131492983;
        public static final int storyteller_viewPager_transitionDuration = 2131492984;

        private integer() {}
    }

    public static final class plurals {
        public static final int hours = 2131886082;
        public static final int minutes = 2131886083;
        public static final int storyteller_like_count = 2131886087;
        public static final int storyteller_poll_label_votes_plural = 2131886088;
        public static final int storyteller_share_count = 2131886089;

        private plurals() {}
    }

    public static final class animator {
        public static final int storyteller_quiz_answer_popup = 2130837566;
        public static final int storyteller_selection_rotation = 2130837567;
        public static final int storyteller_selection_scale = 2130837568;
        public static final int storyteller_selection_scale_image = 2130837569;
        public static final int storyteller_selection_scale_short = 2130837570;
        public static final int storyteller_selection_scale_text = 2130837571;
        public static final int storyteller_shrink = 2130837572;

        private animator() {}
    }

    public static final class styleable {
        public static final int[] FitOrOverlayConstraint_Layout = { 2130969484, 2130969540, 2130969552 };
        public static final int FitOrOverlayConstraint_Layout_layout_always_overlay = 0x00000000;
        public static final int FitOrOverlayConstraint_Layout_layout_flush_bottom_padding = 0x00000001;
        public static final int FitOrOverlayConstraint_Layout_layout_overlayType = 0x00000002;
        public static final int[] StorytellerAspectLayout = { 2130969940, 2130969994, 2130970047 };
        public static final int[] StorytellerAspectLayout_Layout = { 2130969539 };
        public static final int StorytellerAspectLayout_Layout_layout_fixedLocation = 0x00000000;
        public static final int StorytellerAspectLayout_ratio = 0x00000000;
        public static final int StorytellerAspectLayout_scaleMode = 0x00000001;
        public static final int StorytellerAspectLayout_shiftCondition = 0x00000002;
        public static final int[] StorytellerClipsFragment = { 2130970184, 2130970185 };
        public static final int StorytellerClipsFragment_storyteller_collection_id = 0x00000000;
        public static final int StorytellerClipsFragment_storyteller_initial_category = 0x00000001;
        public static final int[] StorytellerClipsView = { 2130968872, 2130968949, 2130969124, 2130970418 };
        public static final int StorytellerClipsView_cellType = 0x00000000;
        public static final int StorytellerClipsView_collection = 0x00000001;
        public static final int StorytellerClipsView_displayLimit = 0x00000002;
        public static final int StorytellerClipsView_uiStyle = 0x00000003;
        public static final int[] StorytellerStoriesView = { 2130968872, 2130969124, 2130970418 };
        public static final int StorytellerStoriesView_cellType = 0x00000000;
        public static final int StorytellerStoriesView_displayLimit = 0x00000001;
        public static final int StorytellerStoriesView_uiStyle = 0x00000002;
        public static final int[] StorytellerStoryItemConstraintLayout = { 2130969767, 2130969915 };
        public static final int StorytellerStoryItemConstraintLayout_natural_ratio = 0x00000000;
        public static final int StorytellerStoryItemConstraintLayout_preferred_height = 0x00000001;
        public static final int[] StorytellerSubtitleView = { 2130970195, 2130970197 };
        public static final int StorytellerSubtitleView_subtitleBackgroundColor = 0x00000000;
        public static final int StorytellerSubtitleView_subtitleRoundRadius = 0x00000001;

        private styleable() {}
    }

    public static final class xml {
        public static final int storyteller_file_paths = 2132279316;

        private xml() {}
    }

    public static final class layout {
        public static final int storyteller_action_more_bottom_sheet = 2131624499;
        public static final int storyteller_activity_category_details = 2131624500;
        public static final int storyteller_activity_link = 2131624501;
        public static final int storyteller_activity_pager = 2131624502;
        public static final int storyteller_activity_search = 2131624503;
        public static final int storyteller_clip_pager_host = 2131624504;
        public static final int storyteller_fragment_clip = 2131624505;
        public static final int storyteller_fragment_clip_banner_ad = 2131624506;
        public static final int storyteller_fragment_clip_embedded = 2131624507;
        public static final int storyteller_fragment_clip_native_ad = 2131624508;
        public static final int storyteller_fragment_engagement = 2131624509;
        public static final int storyteller_fragment_host = 2131624510;
        public static final int storyteller_fragment_image = 2131624511;
        public static final int storyteller_fragment_onboarding = 2131624512;
        public static final int storyteller_fragment_pager_embedded = 2131624513;
        public static final int storyteller_fragment_search = 2131624514;
        public static final int storyteller_fragment_search_filters = 2131624515;
        public static final int storyteller_fragment_story = 2131624516;
        public static final int storyteller_fragment_story_banner_ad = 2131624517;
        public static final int storyteller_fragment_story_native_ad = 2131624518;
        public static final int storyteller_fragment_switcher_host = 2131624519;
        public static final int storyteller_fragment_video = 2131624520;
        public static final int storyteller_inc_onboarding = 2131624521;
        public static final int storyteller_item_search_suggestion = 2131624522;
        public static final int storyteller_item_view_story_round = 2131624531;
        public static final int storyteller_item_view_story_square = 2131624532;
        public static final int storyteller_poll_ui_image = 2131624523;
        public static final int storyteller_poll_ui_image_option = 2131624524;
        public static final int storyteller_poll_ui_short = 2131624525;
        public static final int storyteller_poll_ui_text = 2131624526;
        public static final int storyteller_poll_ui_text_option = 2131624527;
        public static final int storyteller_quiz_ui_summary = 2131624528;
        public static final int storyteller_quiz_ui_text = 2131624529;
        public static final int storyteller_quiz_ui_text_option = 2131624530;

        private layout() {}
    }

    public static final class color {
        public static final int storyteller_ad_chip_text_color_light = 2131100776;
        public static final int storyteller_bottom_sheet_indicator = 2131100777;
        public static final int storyteller_categories_background_dark = 2131100778;
        public static final int storyteller_categories_background_light = 2131100779;
        public static final int storyteller_categories_bottom_border_dark = 2131100780;
        public static final int storyteller_categories_bottom_border_light = 2131100781;
        public static final int storyteller_clip_ad_indicator = 2131100782;
        public static final int storyteller_clip_live_indicator = 2131100783;
        public static final int storyteller_link_primary_color = 2131100784;
        public static final int storyteller_link_primary_color_dark = 2131100785;
        public static final int storyteller_link_progress_background = 2131100786;
        public static final int storyteller_link_progress_background_dark = 2131100787;
        public static final int storyteller_link_secondary_color = 2131100788;
        public static final int storyteller_link_secondary_color_dark = 2131100789;
        public static final int storyteller_link_surface_color = 2131100790;
        public static final int storyteller_link_surface_color_dark = 2131100791;
        public static final int storyteller_live_text = 2131100792;
        public static final int storyteller_live_text_read = 2131100793;
        public static final int storyteller_onboarding_btn_background = 2131100794;
        public static final int storyteller_onboarding_btn_background_night = 2131100795;
        public static final int storyteller_onboarding_colorBackground = 2131100796;
        public static final int storyteller_onboarding_colorBackground_night = 2131100797;
        public static final int storyteller_onboarding_confirm = 2131100798;
        public static final int storyteller_onboarding_confirm_night = 2131100799;
        public static final int storyteller_onboarding_iconColorTint = 2131100800;
        public static final int storyteller_poll_answer_text = 2131100801;
        public static final int storyteller_poll_border = 2131100802;
        public static final int storyteller_poll_bottom_text = 2131100803;
        public static final int storyteller_poll_selected = 2131100804;
        public static final int storyteller_progressIndicator_thumb = 2131100805;
        public static final int storyteller_progressIndicator_track = 2131100806;
        public static final int storyteller_quiz_selected_correct_color = 2131100807;
        public static final int storyteller_quiz_selected_incorrect_color = 2131100808;
        public static final int storyteller_search__filters_background_dark = 2131100809;
        public static final int storyteller_search_background_dark = 2131100810;
        public static final int storyteller_search_background_light = 2131100811;
        public static final int storyteller_search_filters_background_light = 2131100812;
        public static final int storyteller_search_icon_dark = 2131100813;
        public static final int storyteller_search_icon_light = 2131100814;
        public static final int storyteller_search_icon_neutral = 2131100815;
        public static final int storyteller_storyList_title = 2131100816;
        public static final int storyteller_storyList_watched = 2131100817;
        public static final int storyteller_subtitle_background = 2131100818;
        public static final int storyteller_textPrimary = 2131100819;
        public static final int storyteller_textSecondary = 2131100820;
        public static final int storyteller_theme_default_primary = 2131100821;
        public static final int storyteller_theme_default_secondary = 2131100822;
        public static final int storyteller_timestamp = 2131100823;
        public static final int storyteller_unfollow_action = 2131100824;
        public static final int storyteller_unfollow_container = 2131100825;
        public static final int storyteller_unread_background = 2131100826;
        public static final int storyteller_unread_background_secondary = 2131100827;
        public static final int storyteller_unread_text = 2131100828;
        public static final int storyteller_white = 2131100829;
        public static final int storyteller_white70 = 2131100830;

        private color() {}
    }

    public static final class drawable {
        public static final int focus_overlay_dark_background = 2131231251;
        public static final int focus_overlay_light_background = 2131231252;
        public static final int ic_for_you_switcher_empty_state_follow = 2131231353;
        public static final int ic_live_indicator = 2131231395;
        public static final int ic_no_live_stream = 2131231546;
        public static final int ic_storyteller_category_follow = 2131231567;
        public static final int ic_storyteller_category_unfollow = 2131231568;
        public static final int storyteller_background_clip_play = 2131235842;
        public static final int storyteller_bg_bottom_sheet_corners = 2131235843;
        public static final int storyteller_bg_bottomsheet = 2131235844;
        public static final int storyteller_bg_btn_onboarding = 2131235845;
        public static final int storyteller_bg_btn_onboarding_night = 2131235846;
        public static final int storyteller_bg_circle_dark = 2131235847;
        public static final int storyteller_bg_drag = 2131235848;
        public static final int storyteller_bg_image_poll_gradient_bottom = 2131235849;
        public static final int storyteller_bg_left_edge = 2131235850;
        public static final int storyteller_bg_live_story_indicator_round = 2131235851;
        public static final int storyteller_bg_onboarding = 2131235852;
        public static final int storyteller_bg_poll_answer = 2131235853;
        public static final int storyteller_bg_poll_progress_drawable = 2131235854;
        public static final int storyteller_bg_radio_button = 2131235855;
        public static final int storyteller_bg_radio_button_neutral = 2131235856;
        public static final int storyteller_bg_radio_button_selected = 2131235857;
        public static final int storyteller_bg_search = 2131235858;
        public static final int storyteller_bg_story_ad_indicator = 2131235859;
        public static final int storyteller_bg_story_border_round = 2131235860;
        public static final int storyteller_bg_story_border_round_read_dark = 2131235861;
        public static final int storyteller_bg_story_border_round_read_light = 2131235862;
        public static final int storyteller_bg_story_border_round_unread_dark = 2131235863;
        public static final int storyteller_bg_story_border_round_unread_light = 2131235864;
        public static final int storyteller_bg_story_border_square = 2131235865;
        public static final int storyteller_bg_story_gradient_bottom = 2131235866;
        public static final int storyteller_bg_story_gradient_top = 2131235867;
        public static final int storyteller_bg_story_live_indicator_square = 2131235868;
        public static final int storyteller_bg_story_page_progress = 2131235869;
        public static final int storyteller_bg_story_page_progress_track = 2131235870;
        public static final int storyteller_bg_story_text_round_placeholder_gradient_dark = 2131235871;
        public static final int storyteller_bg_story_text_round_placeholder_gradient_light = 2131235872;
        public static final int storyteller_bg_story_text_square_placeholder_gradient_dark = 2131235873;
        public static final int storyteller_bg_story_text_square_placeholder_gradient_light = 2131235874;
        public static final int storyteller_bg_story_unread_indicator = 2131235875;
        public static final int storyteller_bottom_sheet_indicator = 2131235876;
        public static final int storyteller_clip_gradient_bottom = 2131235877;
        public static final int storyteller_clip_gradient_top = 2131235878;
        public static final int storyteller_ic_arrow_back = 2131235879;
        public static final int storyteller_ic_arrow_forward = 2131235880;
        public static final int storyteller_ic_back = 2131235881;
        public static final int storyteller_ic_back_black_hand = 2131235882;
        public static final int storyteller_ic_back_dark = 2131235883;
        public static final int storyteller_ic_back_gesture = 2131235884;
        public static final int storyteller_ic_back_light = 2131235885;
        public static final int storyteller_ic_back_white_hand = 2131235886;
        public static final int storyteller_ic_clear_small = 2131235887;
        public static final int storyteller_ic_clip_play = 2131235888;
        public static final int storyteller_ic_close_webview = 2131235889;
        public static final int storyteller_ic_close_white = 2131235890;
        public static final int storyteller_ic_fill_in = 2131235891;
        public static final int storyteller_ic_forward_black_hand = 2131235892;
        public static final int storyteller_ic_forward_dark = 2131235893;
        public static final int storyteller_ic_forward_gesture = 2131235894;
        public static final int storyteller_ic_forward_light = 2131235895;
        public static final int storyteller_ic_forward_white_hand = 2131235896;
        public static final int storyteller_ic_heart = 2131235897;
        public static final int storyteller_ic_heart_solid = 2131235898;
        public static final int storyteller_ic_more_horiz = 2131235899;
        public static final int storyteller_ic_more_horiz_white = 2131235900;
        public static final int storyteller_ic_more_vert = 2131235901;
        public static final int storyteller_ic_move_dark = 2131235902;
        public static final int storyteller_ic_move_light = 2131235903;
        public static final int storyteller_ic_new_chevron_left = 2131235904;
        public static final int storyteller_ic_new_filters_icon = 2131235905;
        public static final int storyteller_ic_no_content_found = 2131235906;
        public static final int storyteller_ic_open_in_new = 2131235907;
        public static final int storyteller_ic_pause_black_hand = 2131235908;
        public static final int storyteller_ic_pause_dark = 2131235909;
        public static final int storyteller_ic_pause_gesture = 2131235910;
        public static final int storyteller_ic_pause_light = 2131235911;
        public static final int storyteller_ic_pause_white_hand = 2131235912;
        public static final int storyteller_ic_quiz_correct = 2131235913;
        public static final int storyteller_ic_quiz_incorrect = 2131235914;
        public static final int storyteller_ic_refresh_black = 2131235915;
        public static final int storyteller_ic_refresh_white = 2131235916;
        public static final int storyteller_ic_search = 2131235917;
        public static final int storyteller_ic_search_round = 2131235918;
        public static final int storyteller_ic_search_small = 2131235919;
        public static final int storyteller_ic_share_white = 2131235920;
        public static final int storyteller_ic_swipe_black_hand = 2131235921;
        public static final int storyteller_ic_swipe_gesture = 2131235922;
        public static final int storyteller_ic_swipe_white_hand = 2131235923;
        public static final int storyteller_im_compose_preview = 2131235924;
        public static final int storyteller_search_error_result = 2131235925;
        public static final int storyteller_search_ic_no_results = 2131235926;
        public static final int storyteller_story_item_round_placeholder_dark = 2131235927;
        public static final int storyteller_story_item_round_placeholder_light = 2131235928;
        public static final int storyteller_story_item_square_placeholder_dark = 2131235929;
        public static final int storyteller_story_item_square_placeholder_light = 2131235930;

        private drawable() {}
    }

    public static final class id {
        public static final int aspect_layout = 2131429615;
        public static final int auto = 2131427544;
        public static final int calligraphy_tag_id = 2131427677;
        public static final int canvas = 2131427684;
        public static final int centerAlways = 2131427732;
        public static final int centerWhenOverfitting = 2131427735;
        public static final int compose_layout = 2131427774;
        public static final int dark = 2131427981;
        public static final int fill = 2131428208;
        public static final int fit = 2131428224;
        public static final int fixed_height = 2131428232;
        public static final int fixed_width = 2131428233;
        public static final int fragment_host = 2131428251;
        public static final int ignore = 2131428388;
        public static final int light = 2131428533;
        public static final int none = 2131428815;
        public static final int overlay = 2131428943;
        public static final int round = 2131429123;
        public static final int square = 2131429293;
        public static final int stable = 2131429342;
        public static final int stableBottom = 2131429343;
        public static final int storyteller_adContainer = 2131429363;
        public static final int storyteller_adContent = 2131429364;
        public static final int storyteller_back = 2131429365;
        public static final int storyteller_bottom_gradient_guideline = 2131429366;
        public static final int storyteller_bottom_inset = 2131429367;
        public static final int storyteller_action_cancel = 2131429361;
        public static final int storyteller_action_subtitle = 2131429362;
        public static final int storyteller_btn_apply = 2131429368;
        public static final int storyteller_btn_content_date_posted_24h = 2131429369;
        public static final int storyteller_btn_content_date_posted_all = 2131429370;
        public static final int storyteller_btn_content_date_posted_last_month = 2131429371;
        public static final int storyteller_btn_content_date_posted_last_week = 2131429372;
        public static final int storyteller_btn_content_date_posted_last_year = 2131429373;
        public static final int storyteller_btn_content_type_all = 2131429374;
        public static final int storyteller_btn_content_type_clips = 2131429375;
        public static final int storyteller_btn_content_type_stories = 2131429376;
        public static final int storyteller_btn_sort_by_date_posted = 2131429377;
        public static final int storyteller_btn_sort_by_like_count = 2131429378;
        public static final int storyteller_btn_sort_by_relevance = 2131429379;
        public static final int storyteller_btn_sort_by_share_count = 2131429380;
        public static final int storyteller_clear_btn = 2131429381;
        public static final int storyteller_clipFragment_actionBtn = 2131429382;
        public static final int storyteller_clipFragment_actionBtn_container = 2131429383;
        public static final int storyteller_clipFragment_actionSecondaryBtn = 2131429384;
        public static final int storyteller_clipFragment_actionSpacer = 2131429385;
        public static final int storyteller_clipFragment_bottom_actions = 2131429386;
        public static final int storyteller_clipFragment_closeBtn = 2131429387;
        public static final int storyteller_clipFragment_contentView = 2131429388;
        public static final int storyteller_clipFragment_gradient = 2131429389;
        public static final int storyteller_clipFragment_guideLine_cardBottom = 2131429390;
        public static final int storyteller_clipFragment_headerGroup = 2131429391;
        public static final int storyteller_clipFragment_header_image = 2131429392;
        public static final int storyteller_clipFragment_header_title = 2131429393;
        public static final int storyteller_clipFragment_liveNotAvailable = 2131429394;
        public static final int storyteller_clipFragment_liveNotAvailableText = 2131429395;
        public static final int storyteller_clipFragment_playBtn = 2131429396;
        public static final int storyteller_clipFragment_refreshBtn = 2131429397;
        public static final int storyteller_clipFragment_searchBtn = 2131429398;
        public static final int storyteller_clipFragment_subtitle = 2131429399;
        public static final int storyteller_clip_actions_container = 2131429400;
        public static final int storyteller_clip_category_details_compose_view_container = 2131429589;
        public static final int storyteller_clip_nested_scroll = 2131429401;
        public static final int storyteller_clip_top_inset = 2131429402;
        public static final int storyteller_clip_video = 2131429403;
        public static final int storyteller_clips_pager_header_group = 2131429404;
        public static final int storyteller_content_progressBar = 2131429405;
        public static final int storyteller_dissmiss_area = 2131429406;
        public static final int storyteller_engagement_backgroundImage = 2131429407;
        public static final int storyteller_engagement_overlay_container = 2131429408;
        public static final int storyteller_engagement_playerView = 2131429409;
        public static final int storyteller_filters_btn = 2131429410;
        public static final int storyteller_forward = 2131429411;
        public static final int storyteller_fragment_container_view = 2131429412;
        public static final int storyteller_guideline_poll_answers_bottom = 2131429413;
        public static final int storyteller_guideline_poll_answers_top = 2131429414;
        public static final int storyteller_guideline_poll_left = 2131429415;
        public static final int storyteller_guideline_poll_right = 2131429416;
        public static final int storyteller_guideline_quiz_answers_bottom = 2131429417;
        public static final int storyteller_guideline_quiz_left = 2131429418;
        public static final int storyteller_guideline_quiz_right = 2131429419;
        public static final int storyteller_header_background = 2131429420;
        public static final int storyteller_imageContent = 2131429421;
        public static final int storyteller_imagePage_imageView = 2131429422;
        public static final int storyteller_item_search_suggestion = 2131429423;
        public static final int storyteller_item_search_suggestion_fill = 2131429424;
        public static final int storyteller_item_search_suggestion_search = 2131429425;
        public static final int storyteller_link_closeBtn = 2131429426;
        public static final int storyteller_link_container = 2131429427;
        public static final int storyteller_link_progressBar = 2131429428;
        public static final int storyteller_link_subTitle = 2131429429;
        public static final int storyteller_link_title = 2131429430;
        public static final int storyteller_link_webView = 2131429431;
        public static final int storyteller_list_tile = 2131429432;
        public static final int storyteller_more = 2131429433;
        public static final int storyteller_more_menu = 2131429434;
        public static final int storyteller_onboarding_backGesture_SubTitleView = 2131429435;
        public static final int storyteller_onboarding_backGesture_iconView = 2131429436;
        public static final int storyteller_onboarding_backGesture_titleView = 2131429437;
        public static final int storyteller_onboarding_barrier = 2131429438;
        public static final int storyteller_onboarding_container = 2131429439;
        public static final int storyteller_onboarding_forwardGesture_SubTitleView = 2131429440;
        public static final int storyteller_onboarding_forwardGesture_iconView = 2131429441;
        public static final int storyteller_onboarding_forwardGesture_titleView = 2131429442;
        public static final int storyteller_onboarding_gestures_text_container = 2131429443;
        public static final int storyteller_onboarding_guideline_button_top = 2131429444;
        public static final int storyteller_onboarding_guideline_end = 2131429445;
        public static final int storyteller_onboarding_guideline_gesture_icon_end = 2131429446;
        public static final int storyteller_onboarding_guideline_gestures_text_bottom = 2131429447;
        public static final int storyteller_onboarding_guideline_gestures_text_top = 2131429448;
        public static final int storyteller_onboarding_guideline_start = 2131429449;
        public static final int storyteller_onboarding_moveGesture_SubTitleView = 2131429450;
        public static final int storyteller_onboarding_moveGesture_iconView = 2131429451;
        public static final int storyteller_onboarding_moveGesture_titleView = 2131429452;
        public static final int storyteller_onboarding_pauseGesture_SubTitleView = 2131429453;
        public static final int storyteller_onboarding_pauseGesture_iconView = 2131429454;
        public static final int storyteller_onboarding_pauseGesture_titleView = 2131429455;
        public static final int storyteller_onboarding_scrollView = 2131429456;
        public static final int storyteller_onboarding_startBtn = 2131429457;
        public static final int storyteller_onboarding_startBtn_container = 2131429458;
        public static final int storyteller_onboarding_subTitleView = 2131429459;
        public static final int storyteller_onboarding_titleView = 2131429460;
        public static final int storyteller_open_new = 2131429461;
        public static final int storyteller_pollItem_footer_seeResults = 2131429462;
        public static final int storyteller_pollItem_footer_thanks = 2131429463;
        public static final int storyteller_pollItem_footer_vote_count = 2131429464;
        public static final int storyteller_poll_answer = 2131429465;
        public static final int storyteller_poll_answer_1 = 2131429466;
        public static final int storyteller_poll_answer_1_container = 2131429467;
        public static final int storyteller_poll_answer_2 = 2131429468;
        public static final int storyteller_poll_answer_2_container = 2131429469;
        public static final int storyteller_poll_answer_3 = 2131429470;
        public static final int storyteller_poll_answer_3_container = 2131429471;
        public static final int storyteller_poll_answer_4 = 2131429472;
        public static final int storyteller_poll_answer_4_container = 2131429473;
        public static final int storyteller_poll_answer_percent = 2131429474;
        public static final int storyteller_poll_answer_selector = 2131429475;
        public static final int storyteller_poll_answer_selector_background = 2131429476;
        public static final int storyteller_poll_footer_bottom = 2131429477;
        public static final int storyteller_poll_footer_space = 2131429478;
        public static final int storyteller_poll_guideline_center = 2131429479;
        public static final int storyteller_poll_guideline_left = 2131429480;
        public static final int storyteller_poll_guideline_percent = 2131429481;
        public static final int storyteller_poll_guideline_right = 2131429482;
        public static final int storyteller_poll_guideline_scrim_top = 2131429483;
        public static final int storyteller_poll_guideline_text_top = 2131429484;
        public static final int storyteller_poll_option_image = 2131429485;
        public static final int storyteller_poll_option_image_gradient = 2131429486;
        public static final int storyteller_poll_progressBar = 2131429487;
        public static final int storyteller_poll_space_1 = 2131429488;
        public static final int storyteller_poll_space_2 = 2131429489;
        public static final int storyteller_poll_space_3 = 2131429490;
        public static final int storyteller_poll_space_4 = 2131429491;
        public static final int storyteller_poll_text_backgroud = 2131429492;
        public static final int storyteller_quiz_answer = 2131429493;
        public static final int storyteller_quiz_answer_1 = 2131429494;
        public static final int storyteller_quiz_answer_1_container = 2131429495;
        public static final int storyteller_quiz_answer_2 = 2131429496;
        public static final int storyteller_quiz_answer_2_container = 2131429497;
        public static final int storyteller_quiz_answer_3 = 2131429498;
        public static final int storyteller_quiz_answer_3_container = 2131429499;
        public static final int storyteller_quiz_answer_4 = 2131429500;
        public static final int storyteller_quiz_answer_4_container = 2131429501;
        public static final int storyteller_quiz_correct_tag = 2131429502;
        public static final int storyteller_quiz_final_score = 2131429503;
        public static final int storyteller_quiz_footer_bottom = 2131429504;
        public static final int storyteller_quiz_footer_question_count = 2131429505;
        public static final int storyteller_quiz_footer_question_count_of = 2131429506;
        public static final int storyteller_quiz_guideline_bottom_marker = 2131429507;
        public static final int storyteller_quiz_guideline_center = 2131429508;
        public static final int storyteller_quiz_guideline_left = 2131429509;
        public static final int storyteller_quiz_guideline_right = 2131429510;
        public static final int storyteller_quiz_guideline_top_marker = 2131429511;
        public static final int storyteller_quiz_incorrect_tag = 2131429512;
        public static final int storyteller_quiz_option_image = 2131429513;
        public static final int storyteller_quiz_share = 2131429514;
        public static final int storyteller_quiz_space_1 = 2131429515;
        public static final int storyteller_quiz_space_2 = 2131429516;
        public static final int storyteller_quiz_space_3 = 2131429517;
        public static final int storyteller_quiz_space_4 = 2131429518;
        public static final int storyteller_quiz_summary_bottom = 2131429519;
        public static final int storyteller_quiz_summary_score_bottom_guideline = 2131429520;
        public static final int storyteller_quiz_summary_score_top_guideline = 2131429521;
        public static final int storyteller_quiz_summary_share_container = 2131429522;
        public static final int storyteller_quiz_summary_top = 2131429523;
        public static final int storyteller_quiz_text_backgroud = 2131429524;
        public static final int storyteller_refresh = 2131429525;
        public static final int storyteller_results_spinner = 2131429526;
        public static final int storyteller_search_bar = 2131429527;
        public static final int storyteller_search_btn = 2131429528;
        public static final int storyteller_search_btn_container = 2131429529;
        public static final int storyteller_search_closeBtn = 2131429530;
        public static final int storyteller_search_edit_text = 2131429531;
        public static final int storyteller_search_filters_content_type_title = 2131429532;
        public static final int storyteller_search_filters_date_posted_title = 2131429533;
        public static final int storyteller_search_filters_sort_by_title = 2131429534;
        public static final int storyteller_search_filters_title = 2131429535;
        public static final int storyteller_search_icon = 2131429536;
        public static final int storyteller_search_results_container = 2131429537;
        public static final int storyteller_search_results_found = 2131429538;
        public static final int storyteller_search_results_found_clips = 2131429539;
        public static final int storyteller_search_results_found_clips_header = 2131429540;
        public static final int storyteller_search_results_found_stories = 2131429541;
        public static final int storyteller_search_results_found_stories_header = 2131429542;
        public static final int storyteller_search_results_no_results = 2131429543;
        public static final int storyteller_search_results_no_results_hint = 2131429544;
        public static final int storyteller_search_results_no_results_image = 2131429545;
        public static final int storyteller_search_results_no_results_text = 2131429546;
        public static final int storyteller_search_suggestion_container = 2131429547;
        public static final int storyteller_search_suggestion_recycler = 2131429548;
        public static final int storyteller_share = 2131429549;
        public static final int storyteller_storyFragment_actionBtn = 2131429550;
        public static final int storyteller_storyFragment_actionGroup = 2131429551;
        public static final int storyteller_storyFragment_adIndicator = 2131429552;
        public static final int storyteller_storyFragment_cardView = 2131429553;
        public static final int storyteller_storyFragment_cardView_Container = 2131429554;
        public static final int storyteller_storyFragment_closeBtn = 2131429555;
        public static final int storyteller_storyFragment_guideLine_cardBottom = 2131429556;
        public static final int storyteller_storyFragment_headerGroup = 2131429557;
        public static final int storyteller_storyFragment_header_profileImage = 2131429558;
        public static final int storyteller_storyFragment_header_subTitle = 2131429559;
        public static final int storyteller_storyFragment_header_timestamp = 2131429560;
        public static final int storyteller_storyFragment_header_title = 2131429561;
        public static final int storyteller_storyFragment_header_titleGroup = 2131429562;
        public static final int storyteller_storyFragment_hintGradient_top = 2131429563;
        public static final int storyteller_storyFragment_indicator = 2131429564;
        public static final int storyteller_storyFragment_leftEdge = 2131429565;
        public static final int storyteller_storyFragment_liveContainer = 2131429566;
        public static final int storyteller_storyFragment_overlayGroup = 2131429567;
        public static final int storyteller_storyFragment_player_actions = 2131429568;
        public static final int storyteller_storyFragment_refreshBtn = 2131429569;
        public static final int storyteller_storyFragment_rightEdge = 2131429570;
        public static final int storyteller_storyFragment_searchBtn = 2131429571;
        public static final int storyteller_storyItem_cardView = 2131429598;
        public static final int storyteller_storyItem_image_border_live = 2131429599;
        public static final int storyteller_storyItem_image_border_placeholder = 2131429600;
        public static final int storyteller_storyItem_image_container = 2131429601;
        public static final int storyteller_storyItem_image_main = 2131429602;
        public static final int storyteller_storyItem_live_indicator_container = 2131429603;
        public static final int storyteller_storyItem_live_indicator_image = 2131429604;
        public static final int storyteller_storyItem_live_indicator_text = 2131429605;
        public static final int storyteller_storyItem_snapshot = 2131429606;
        public static final int storyteller_storyItem_title_container = 2131429607;
        public static final int storyteller_storyItem_title_placeholder_1 = 2131429608;
        public static final int storyteller_storyItem_title_placeholder_2 = 2131429609;
        public static final int storyteller_storyItem_title_placeholder_container_1 = 2131429610;
        public static final int storyteller_storyItem_title_placeholder_container_2 = 2131429611;
        public static final int storyteller_storyItem_title_placeholder_group = 2131429612;
        public static final int storyteller_storyItem_title_text = 2131429613;
        public static final int storyteller_storyPager = 2131429572;
        public static final int storyteller_storyPager_container = 2131429573;
        public static final int storyteller_storyPager_playcard = 2131429574;
        public static final int storyteller_storyPager_progressBar = 2131429575;
        public static final int storyteller_storyPager_root = 2131429576;
        public static final int storyteller_story_fragment_gesture_overlay = 2131429577;
        public static final int storyteller_story_fragment_page_pager = 2131429578;
        public static final int storyteller_story_item_image_border_unread = 2131429614;
        public static final int storyteller_subtitle_end_barrier = 2131429579;
        public static final int storyteller_suggestions_spinner = 2131429580;
        public static final int storyteller_tag_font_percent_size = 2131429581;
        public static final int storyteller_tag_is_deferring = 2131429582;
        public static final int storyteller_tag_section_index = 2131429583;
        public static final int storyteller_tag_story_id = 2131429584;
        public static final int storyteller_top_gradient_guideline = 2131429585;
        public static final int storyteller_videoContent = 2131429586;
        public static final int storyteller_videoPage_playcardImage = 2131429587;
        public static final int storyteller_videoPage_playerView = 2131429588;
        public static final int swipe_refresh_layout = 2131429616;

        private id() {}
    }

    public static final class anim {
        public static final int storyteller_enter_from_left = 2130772038;
        public static final int storyteller_enter_from_right = 2130772039;
        public static final int storyteller_exit_to_left = 2130772040;
        public static final int storyteller_exit_to_right = 2130772041;
        public static final int storyteller_implode = 2130772042;
        public static final int storyteller_open_enter = 2130772043;
        public static final int storyteller_open_exit = 2130772044;
        public static final int storyteller_poll_select_pop = 2130772045;
        public static final int storyteller_poll_select_rotate = 2130772046;
        public static final int storyteller_poll_select_shrink = 2130772047;
        public static final int storyteller_slide_down = 2130772048;
        public static final int storyteller_slide_up = 2130772049;

        private anim() {}
    }

    public static final class string {
        public static final int storyteller_accessibility_backBtn = 2132018727;
        public static final int storyteller_accessibility_clearBtn = 2132018728;
        public static final int storyteller_accessibility_clip_details_instruction = 2132018729;
        public static final int storyteller_accessibility_double_tap = 2132018731;
        public static final int storyteller_accessibility_follow = 2132018733;
        public static final int storyteller_accessibility_likeBtn = 2132018734;
        public static final int storyteller_accessibility_closeBtn = 2132018730;
        public static final int storyteller_accessibility_fillInBtn = 2132018732;
        public static final int storyteller_accessibility_live = 2132018735;
        public static final int storyteller_accessibility_more = 2132018736;
        public static final int storyteller_accessibility_moreBtn = 2132018737;
        public static final int storyteller_accessibility_next_page = 2132018738;
        public static final int storyteller_accessibility_no_live_stream = 2132018739;
        public static final int storyteller_accessibility_openCategoryBtn = 2132018740;
        public static final int storyteller_accessibility_pauseBtn = 2132018741;
        public static final int storyteller_accessibility_playBtn = 2132018742;
        public static final int storyteller_accessibility_previous_page = 2132018743;
        public static final int storyteller_accessibility_refreshBtn = 2132018744;
        public static final int storyteller_accessibility_searchBox = 2132018745;
        public static final int storyteller_accessibility_searchBtn = 2132018746;
        public static final int storyteller_accessibility_searchFilterBtn = 2132018747;
        public static final int storyteller_accessibility_search_no_results = 2132018748;
        public static final int storyteller_accessibility_shareBtn = 2132018749;
        public static final int storyteller_accessibility_swipeUpBtn = 2132018750;
        public static final int storyteller_accessibility_title_placeholder = 2132018751;
        public static final int storyteller_accessibility_unfollow = 2132018752;
        public static final int storyteller_action_cancel = 2132018753;
        public static final int storyteller_action_subtitle_off = 2132018754;
        public static final int storyteller_action_subtitle_on = 2132018755;
        public static final int storyteller_ad = 2132018756;
        public static final int storyteller_apply_filters = 2132018757;
        public static final int storyteller_clip_live_stream_not_available = 2132018758;
        public static final int storyteller_hint_learnMore = 2132018759;
        public static final int storyteller_hint_readMore = 2132018760;
        public static final int storyteller_hint_watchLive = 2132018761;
        public static final int storyteller_indicator_live = 2132018762;
        public static final int storyteller_indicator_unread = 2132018763;
        public static final int storyteller_less = 2132018764;
        public static final int storyteller_more = 2132018765;
        public static final int storyteller_no_content_found = 2132018766;
        public static final int storyteller_onboardingInstruction_backSubTitle = 2132018767;
        public static final int storyteller_onboardingInstruction_backTitle = 2132018768;
        public static final int storyteller_onboardingInstruction_forwardSubTitle = 2132018769;
        public static final int storyteller_onboardingInstruction_forwardTitle = 2132018770;
        public static final int storyteller_onboardingInstruction_moveSubTitle = 2132018771;
        public static final int storyteller_onboardingInstruction_moveTitle = 2132018772;
        public static final int storyteller_onboardingInstruction_pauseSubTitle = 2132018773;
        public static final int storyteller_onboardingInstruction_pauseTitle = 2132018774;
        public static final int storyteller_onboarding_startLabel = 2132018775;
        public static final int storyteller_open_in_browser = 2132018776;
        public static final int storyteller_poll_announce_vote = 2132018777;
        public static final int storyteller_poll_label_votes = 2132018778;
        public static final int storyteller_poll_percent_votes = 2132018779;
        public static final int storyteller_poll_see_results = 2132018780;
        public static final int storyteller_poll_thanks_for_voting = 2132018781;
        public static final int storyteller_quiz_correct_answer = 2132018782;
        public static final int storyteller_quiz_incorrect_answer = 2132018783;
        public static final int storyteller_quiz_question_counter = 2132018784;
        public static final int storyteller_quiz_question_counter_of = 2132018785;
        public static final int storyteller_quiz_summary_final_score_pattern = 2132018787;
        public static final int storyteller_quiz_share_your_result = 2132018786;
        public static final int storyteller_search_all = 2132018788;
        public static final int storyteller_search_clips = 2132018789;
        public static final int storyteller_search_clips_header = 2132018790;
        public static final int storyteller_search_content_type_header = 2132018791;
        public static final int storyteller_search_date_all = 2132018792;
        public static final int storyteller_search_date_last_month = 2132018793;
        public static final int storyteller_search_date_last_week = 2132018794;
        public static final int storyteller_search_date_last_year = 2132018795;
        public static final int storyteller_search_date_past_24h = 2132018796;
        public static final int storyteller_search_date_posted = 2132018797;
        public static final int storyteller_search_date_posted_header = 2132018798;
        public static final int storyteller_search_error_results = 2132018799;
        public static final int storyteller_search_error_results_hint = 2132018800;
        public static final int storyteller_search_error_search_results = 2132018801;
        public static final int storyteller_search_filters_header = 2132018802;
        public static final int storyteller_search_like_count = 2132018803;
        public static final int storyteller_search_no_results = 2132018804;
        public static final int storyteller_search_no_results_hint = 2132018805;
        public static final int storyteller_search_relevance = 2132018806;
        public static final int storyteller_search_search = 2132018807;
        public static final int storyteller_search_share_count = 2132018808;
        public static final int storyteller_search_sort_by = 2132018809;
        public static final int storyteller_search_stories = 2132018810;
        public static final int storyteller_search_stories_header = 2132018811;
        public static final int storyteller_share = 2132018812;
        public static final int storyteller_subTitle_onboarding = 2132018813;
        public static final int storyteller_tag_section_index = 2132018814;
        public static final int storyteller_title_onboarding = 2132018815;
        public static final int storyteller_unfollow_action_no = 2132018816;
        public static final int storyteller_unfollow_action_yes = 2132018817;
        public static final int storyteller_unfollow_dialog_title = 2132018818;

        private string() {}
    }
}
