package com.ralnolia.pive;

public final class R {
    public static final class array {
        public static final int add_picture_array=0x7f050000;
        public static final int item_context_menu=0x7f050001;
    }
    public static final class attr {
        public static final int cardBackgroundColor=0x7f010001;
        public static final int cardCornerRadius=0x7f010002;
        public static final int cardElevation=0x7f010003;
        public static final int cardMaxElevation=0x7f010004;
        public static final int cardUseCompatPadding=0x7f010005;
        public static final int cardPreventCornerOverlap=0x7f010006;
        public static final int contentPadding=0x7f010007;
        public static final int contentPaddingBottom=0x7f01000b;
        public static final int contentPaddingLeft=0x7f010008;
        public static final int contentPaddingRight=0x7f010009;
        public static final int contentPaddingTop=0x7f01000a;
        public static final int ptrHeaderStyle=0x7f010000;
        public static final int ptrHeaderBackground=0x7f01000c;
        public static final int ptrHeaderHeight=0x7f01000d;
        public static final int ptrHeaderTitleTextAppearance=0x7f01000e;
        public static final int ptrProgressBarColor=0x7f01000f;
        public static final int ptrProgressBarStyle=0x7f010010;
        public static final int ptrProgressBarHeight=0x7f010011;
        public static final int ptrPullText=0x7f010012;
        public static final int ptrRefreshingText=0x7f010013;
        public static final int ptrReleaseText=0x7f010014;
        public static final int ptrSmoothProgressBarStyle=0x7f010015;
        public static final int ptrViewDelegateClass=0x7f010016;
        public static final int spbStyle=0x7f010017;
        public static final int spb_color=0x7f010018;
        public static final int spb_stroke_width=0x7f010019;
        public static final int spb_stroke_separator_length=0x7f01001a;
        public static final int spb_sections_count=0x7f01001b;
        public static final int spb_speed=0x7f01001c;
        public static final int spb_progressiveStart_speed=0x7f01001d;
        public static final int spb_progressiveStop_speed=0x7f01001e;
        public static final int spb_interpolator=0x7f01001f;
        public static final int spb_reversed=0x7f010020;
        public static final int spb_mirror_mode=0x7f010021;
        public static final int spb_colors=0x7f010022;
        public static final int spb_progressiveStart_activated=0x7f010023;
        public static final int spb_background=0x7f010024;
        public static final int spb_generate_background_with_colors=0x7f010025;
    }
    public static final class bool {
        public static final int spb_default_mirror_mode=0x7f060000;
        public static final int spb_default_progressiveStart_activated=0x7f060001;
        public static final int spb_default_reversed=0x7f060002;
    }
    public static final class color {
        public static final int blue_btn_default=0x7f070000;
        public static final int blue_btn_disabled=0x7f070001;
        public static final int blue_btn_pressed=0x7f070002;
        public static final int btn_default_fill=0x7f070003;
        public static final int btn_default_stroke=0x7f070004;
        public static final int btn_pressed_fill=0x7f070005;
        public static final int cardview_dark_background=0x7f070006;
        public static final int cardview_light_background=0x7f070007;
        public static final int cardview_shadow_end_color=0x7f070008;
        public static final int cardview_shadow_start_color=0x7f070009;
        public static final int default_progress_bar_color=0x7f07000a;
        public static final int message_background=0x7f07000b;
        public static final int red_btn_default=0x7f07000c;
        public static final int red_btn_disabled=0x7f07000d;
        public static final int red_btn_pressed=0x7f07000e;
        public static final int spb_default_color=0x7f07000f;
        public static final int vpi__background_holo_dark=0x7f070010;
        public static final int vpi__background_holo_light=0x7f070011;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f070012;
        public static final int vpi__bright_foreground_holo_dark=0x7f070013;
        public static final int vpi__bright_foreground_holo_light=0x7f070014;
        public static final int yellow_background=0x7f070015;
        public static final int vpi__dark_theme=0x7f070016;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int cardview_compat_inset_shadow=0x7f080002;
        public static final int cardview_default_elevation=0x7f080003;
        public static final int cardview_default_radius=0x7f080004;
        public static final int ptr_progress_bar_stroke_width=0x7f080005;
        public static final int spb_default_stroke_separator_length=0x7f080006;
        public static final int spb_default_stroke_width=0x7f080007;
    }
    public static final class drawable {
        public static final int blue_button_background=0x7f020000;
        public static final int button_background=0x7f020001;
        public static final int button_default=0x7f020002;
        public static final int button_disabled=0x7f020003;
        public static final int button_pressed=0x7f020004;
        public static final int deleted=0x7f020005;
        public static final int download=0x7f020006;
        public static final int ic_actionbar_camera=0x7f020007;
        public static final int ic_actionbar_refresh=0x7f020008;
        public static final int ic_actionbar_search=0x7f020009;
        public static final int ic_actionbar_share=0x7f02000a;
        public static final int ic_dislike=0x7f02000b;
        public static final int ic_disliked=0x7f02000c;
        public static final int ic_like=0x7f02000d;
        public static final int ic_liked=0x7f02000e;
        public static final int pive_launcher=0x7f02000f;
        public static final int red_button_background=0x7f020010;
        public static final int tab_indicator=0x7f020011;
        public static final int tab_selected=0x7f020012;
        public static final int tab_selected_pressed=0x7f020013;
        public static final int tab_unselected=0x7f020014;
        public static final int tab_unselected_pressed=0x7f020015;
        public static final int vpi__tab_indicator=0x7f020016;
        public static final int vpi__tab_selected_focused_holo=0x7f020017;
        public static final int vpi__tab_selected_holo=0x7f020018;
        public static final int vpi__tab_selected_pressed_holo=0x7f020019;
        public static final int vpi__tab_unselected_focused_holo=0x7f02001a;
        public static final int vpi__tab_unselected_holo=0x7f02001b;
        public static final int vpi__tab_unselected_pressed_holo=0x7f02001c;
    }
    public static final class id {
        public static final int ptr_content=0x7f090000;
        public static final int ptr_progress=0x7f090001;
        public static final int ptr_text=0x7f090002;
        public static final int inside=0x7f090003;
        public static final int outside=0x7f090004;
        public static final int spb_interpolator_accelerate=0x7f090005;
        public static final int spb_interpolator_acceleratedecelerate=0x7f090006;
        public static final int spb_interpolator_decelerate=0x7f090007;
        public static final int spb_interpolator_linear=0x7f090008;
        public static final int welcome_icon=0x7f090009;
        public static final int welcome_loading=0x7f09000a;
        public static final int welcome_refresh=0x7f09000b;
        public static final int content_view=0x7f09002b;
        public static final int imageView=0x7f09000d;
        public static final int content_text=0x7f09000c;
        public static final int container=0x7f09000e;
        public static final int copy_link=0x7f09003a;
        public static final int delete=0x7f09003b;
        public static final int TextView_tabText=0x7f090038;
        public static final int action_send=0x7f090039;
        public static final int action_add=0x7f09003c;
        public static final int action_search=0x7f09003d;
        public static final int pager=0x7f090012;
        public static final int username_or_email=0x7f09000f;
        public static final int password=0x7f090010;
        public static final int login=0x7f090011;
        public static final int email=0x7f090013;
        public static final int username=0x7f090014;
        public static final int signup=0x7f090015;
        public static final int message=0x7f090016;
        public static final int reply_chooser=0x7f090017;
        public static final int social_tab=0x7f090018;
        public static final int social_ptr_layout=0x7f090019;
        public static final int social_list_view=0x7f09001a;
        public static final int social_empty=0x7f09001b;
        public static final int social_empty_header=0x7f09001c;
        public static final int social_no_data_view=0x7f09001d;
        public static final int social_no_data_text=0x7f09001e;
        public static final int social_no_data_retry=0x7f09001f;
        public static final int social_loading_progress_bar=0x7f090020;
        public static final int my_tab=0x7f090021;
        public static final int my_ptr_layout=0x7f090022;
        public static final int my_list_view=0x7f090023;
        public static final int my_empty=0x7f090024;
        public static final int my_empty_header=0x7f090025;
        public static final int my_no_data_view=0x7f090026;
        public static final int my_no_data_text=0x7f090027;
        public static final int my_no_data_retry=0x7f090028;
        public static final int my_loading_progress_bar=0x7f090029;
        public static final int ptr_layout=0x7f09002a;
        public static final int no_data_view=0x7f09002c;
        public static final int no_data_text=0x7f09002d;
        public static final int no_data_retry=0x7f09002e;
        public static final int loading_progress_bar=0x7f09002f;
        public static final int item_info=0x7f090030;
        public static final int item_reply=0x7f090031;
        public static final int item_reply_image=0x7f090032;
        public static final int item_image=0x7f090033;
        public static final int item_response=0x7f090034;
        public static final int item_like=0x7f090035;
        public static final int network_error_text=0x7f090036;
        public static final int network_error_retry=0x7f090037;
    }
    public static final class integer {
        public static final int spb_default_interpolator=0x7f0a0000;
        public static final int spb_default_sections_count=0x7f0a0001;
    }
    public static final class layout {
        public static final int activity_anonymous_signup=0x7f030000;
        public static final int activity_composer=0x7f030001;
        public static final int activity_item=0x7f030002;
        public static final int activity_login=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_search=0x7f030005;
        public static final int activity_signup=0x7f030006;
        public static final int activity_welcome=0x7f030007;
        public static final int default_header=0x7f030008;
        public static final int fragment_item=0x7f030009;
        public static final int fragment_main=0x7f03000a;
        public static final int item_layout=0x7f03000b;
        public static final int loading_view=0x7f03000c;
        public static final int network_error_view=0x7f03000d;
        public static final int tab_indicator=0x7f03000e;
    }
    public static final class menu {
        public static final int compose_activity=0x7f0d0000;
        public static final int context_menu=0x7f0d0001;
        public static final int context_menu_owner=0x7f0d0002;
        public static final int item_activity=0x7f0d0003;
        public static final int main_activity=0x7f0d0004;
        public static final int search_activity=0x7f0d0005;
    }
    public static final class string {
        public static final int action_settings=0x7f0b0000;
        public static final int add_picture=0x7f0b0001;
        public static final int add_picture_dialog_title=0x7f0b0002;
        public static final int app_name=0x7f0b0003;
        public static final int cancel=0x7f0b0004;
        public static final int com_crashlytics_android_build_id=0x7f0b0005;
        public static final int composer_hint=0x7f0b0006;
        public static final int confirm_delete_pive=0x7f0b0007;
        public static final int confirm_update_app=0x7f0b0008;
        public static final int copy_link=0x7f0b0009;
        public static final int delete=0x7f0b000a;
        public static final int delete_failed=0x7f0b000b;
        public static final int delete_image=0x7f0b000c;
        public static final int detail=0x7f0b000d;
        public static final int download=0x7f0b000e;
        public static final int download_pive=0x7f0b000f;
        public static final int email=0x7f0b0010;
        public static final int email_not_found=0x7f0b0011;
        public static final int empty_email=0x7f0b0012;
        public static final int empty_password=0x7f0b0013;
        public static final int empty_user_or_email=0x7f0b0014;
        public static final int empty_username=0x7f0b0015;
        public static final int existed_email=0x7f0b0016;
        public static final int in_reply_to=0x7f0b0017;
        public static final int initializing_account=0x7f0b0018;
        public static final int invalid_email=0x7f0b0019;
        public static final int item_my_no_data=0x7f0b001a;
        public static final int item_social_no_data=0x7f0b001b;
        public static final int join_pive=0x7f0b001c;
        public static final int later=0x7f0b001d;
        public static final int like=0x7f0b001e;
        public static final int like_count=0x7f0b001f;
        public static final int link_copied=0x7f0b0020;
        public static final int loading=0x7f0b0021;
        public static final int login=0x7f0b0022;
        public static final int logout=0x7f0b0023;
        public static final int my_replies=0x7f0b0024;
        public static final int name=0x7f0b0025;
        public static final int network_error=0x7f0b0026;
        public static final int no_data=0x7f0b0027;
        public static final int ok=0x7f0b0028;
        public static final int password=0x7f0b0029;
        public static final int pull_to_refresh_pull_label=0x7f0b002a;
        public static final int pull_to_refresh_refreshing_label=0x7f0b002b;
        public static final int pull_to_refresh_release_label=0x7f0b002c;
        public static final int refresh=0x7f0b002d;
        public static final int reply=0x7f0b002e;
        public static final int reply_count=0x7f0b002f;
        public static final int reply_picture_dialog_title=0x7f0b0030;
        public static final int save_image_failure=0x7f0b0031;
        public static final int save_image_success=0x7f0b0032;
        public static final int saving=0x7f0b0033;
        public static final int search=0x7f0b0034;
        public static final int search_hint=0x7f0b0035;
        public static final int search_no_data=0x7f0b0036;
        public static final int select_picture=0x7f0b0037;
        public static final int send=0x7f0b0038;
        public static final int share=0x7f0b0039;
        public static final int short_password=0x7f0b003a;
        public static final int short_username=0x7f0b003b;
        public static final int signup=0x7f0b003c;
        public static final int signup_failed=0x7f0b003d;
        public static final int social_replies=0x7f0b003e;
        public static final int spb_default_speed=0x7f0b003f;
        public static final int take_picture=0x7f0b0040;
        public static final int timeline_no_data=0x7f0b0041;
        public static final int title_activity_composer=0x7f0b0042;
        public static final int title_activity_item=0x7f0b0043;
        public static final int title_activity_login=0x7f0b0044;
        public static final int title_activity_search=0x7f0b0045;
        public static final int title_activity_signup=0x7f0b0046;
        public static final int title_fresh=0x7f0b0047;
        public static final int title_liked=0x7f0b0048;
        public static final int title_my=0x7f0b0049;
        public static final int title_popular=0x7f0b004a;
        public static final int title_timeline=0x7f0b004b;
        public static final int update=0x7f0b004c;
        public static final int username=0x7f0b004d;
        public static final int username_existed=0x7f0b004e;
        public static final int username_or_email=0x7f0b004f;
        public static final int wait_upload=0x7f0b0050;
        public static final int welcome=0x7f0b0051;
        public static final int wrong_password=0x7f0b0052;
    }
    public static final class style {
        public static final int BlueButtonBase=0x7f0c0000;
        public static final int ButtonBase=0x7f0c0001;
        public static final int CardView=0x7f0c0002;
        public static final int CardView_Dark=0x7f0c0003;
        public static final int CardView_Light=0x7f0c0004;
        public static final int ItemButtonBase=0x7f0c0005;
        public static final int MessageBase=0x7f0c0006;
        public static final int PageBase=0x7f0c0007;
        public static final int PiveActionBar=0x7f0c0008;
        public static final int PiveActionBarTabText=0x7f0c0009;
        public static final int PiveActionBarTitleText=0x7f0c000a;
        public static final int PiveAppTheme=0x7f0c000b;
        public static final int RedButtonBase=0x7f0c000c;
        public static final int SmoothProgressBar=0x7f0c000d;
        public static final int TabIndicator=0x7f0c000e;
        public static final int TextAppearance_TabPageIndicator=0x7f0c000f;
        public static final int TextBase=0x7f0c0010;
        public static final int Theme_SmoothProgressBarDefaults=0x7f0c0011;
        public static final int TitleBase=0x7f0c0012;
        public static final int Widget=0x7f0c0013;
        public static final int Widget_TabPageIndicator=0x7f0c0014;
    }
    public static final class styleable {
        public static final int[] CardView = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#cardBackgroundColor}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:cardBackgroundColor
        */
        public static final int CardView_cardBackgroundColor = 0;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#cardCornerRadius}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:cardCornerRadius
        */
        public static final int CardView_cardCornerRadius = 1;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#cardElevation}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:cardElevation
        */
        public static final int CardView_cardElevation = 2;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#cardMaxElevation}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:cardMaxElevation
        */
        public static final int CardView_cardMaxElevation = 3;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#cardPreventCornerOverlap}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:cardPreventCornerOverlap
        */
        public static final int CardView_cardPreventCornerOverlap = 5;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#cardUseCompatPadding}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:cardUseCompatPadding
        */
        public static final int CardView_cardUseCompatPadding = 4;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#contentPadding}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:contentPadding
        */
        public static final int CardView_contentPadding = 6;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#contentPaddingBottom}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:contentPaddingBottom
        */
        public static final int CardView_contentPaddingBottom = 10;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#contentPaddingLeft}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:contentPaddingLeft
        */
        public static final int CardView_contentPaddingLeft = 7;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#contentPaddingRight}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:contentPaddingRight
        */
        public static final int CardView_contentPaddingRight = 8;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#contentPaddingTop}
         attribute's value can be found in the {@link #CardView} array.
         *
         *  @attr name com.ralnolia.pive:contentPaddingTop
        */
        public static final int CardView_contentPaddingTop = 9;
        public static final int[] PullToRefreshHeader = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015
        };
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrHeaderBackground}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrHeaderBackground
        */
        public static final int PullToRefreshHeader_ptrHeaderBackground = 0;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrHeaderHeight}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrHeaderHeight
        */
        public static final int PullToRefreshHeader_ptrHeaderHeight = 1;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrHeaderTitleTextAppearance}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrHeaderTitleTextAppearance
        */
        public static final int PullToRefreshHeader_ptrHeaderTitleTextAppearance = 2;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrProgressBarColor}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrProgressBarColor
        */
        public static final int PullToRefreshHeader_ptrProgressBarColor = 3;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrProgressBarHeight}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrProgressBarHeight
        */
        public static final int PullToRefreshHeader_ptrProgressBarHeight = 5;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrProgressBarStyle}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrProgressBarStyle
        */
        public static final int PullToRefreshHeader_ptrProgressBarStyle = 4;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrPullText}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrPullText
        */
        public static final int PullToRefreshHeader_ptrPullText = 6;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrRefreshingText}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrRefreshingText
        */
        public static final int PullToRefreshHeader_ptrRefreshingText = 7;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrReleaseText}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrReleaseText
        */
        public static final int PullToRefreshHeader_ptrReleaseText = 8;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrSmoothProgressBarStyle}
         attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         *  @attr name com.ralnolia.pive:ptrSmoothProgressBarStyle
        */
        public static final int PullToRefreshHeader_ptrSmoothProgressBarStyle = 9;
        public static final int[] PullToRefreshView = {
            0x7f010016
        };
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#ptrViewDelegateClass}
         attribute's value can be found in the {@link #PullToRefreshView} array.
         *
         *  @attr name com.ralnolia.pive:ptrViewDelegateClass
        */
        public static final int PullToRefreshView_ptrViewDelegateClass = 0;
        public static final int[] SmoothProgressBar = {
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025
        };
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_background}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_background
        */
        public static final int SmoothProgressBar_spb_background = 13;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_color}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_color
        */
        public static final int SmoothProgressBar_spb_color = 1;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_colors}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_colors
        */
        public static final int SmoothProgressBar_spb_colors = 11;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_generate_background_with_colors}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_generate_background_with_colors
        */
        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_interpolator}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_interpolator
        */
        public static final int SmoothProgressBar_spb_interpolator = 8;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_mirror_mode}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_mirror_mode
        */
        public static final int SmoothProgressBar_spb_mirror_mode = 10;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_progressiveStart_activated}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_progressiveStart_activated
        */
        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_progressiveStart_speed}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_progressiveStart_speed
        */
        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_progressiveStop_speed}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_progressiveStop_speed
        */
        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_reversed}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_reversed
        */
        public static final int SmoothProgressBar_spb_reversed = 9;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_sections_count}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_sections_count
        */
        public static final int SmoothProgressBar_spb_sections_count = 4;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_speed}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_speed
        */
        public static final int SmoothProgressBar_spb_speed = 5;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_stroke_separator_length}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_stroke_separator_length
        */
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spb_stroke_width}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spb_stroke_width
        */
        public static final int SmoothProgressBar_spb_stroke_width = 2;
        /**  <p>This symbol is the offset where the {@link com.ralnolia.pive.R.attr#spbStyle}
         attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         *  @attr name com.ralnolia.pive:spbStyle
        */
        public static final int SmoothProgressBar_spbStyle = 0;
    };
    public static final class xml {
        public static final int searchable=0x7f040000;
    };
}
