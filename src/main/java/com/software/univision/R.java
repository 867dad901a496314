package com.software.univision;

/**
 * Wrapper class for the application resources.
 */
@SuppressWarnings("ALL")
public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int slide_down = 0x7f01002f;
        public static int slide_up = 0x7f010030;
    }

    public static final class attr {
        private attr() {
        }

        public static int mclv_duration = 0x7f0403ae;
        public static int mclv_first_color = 0x7f0403af;
        public static int mclv_rate_first_round = 0x7f0403b0;
        public static int mclv_second_color = 0x7f0403b1;
        public static int mclv_start_angle = 0x7f0403b2;
        public static int mclv_stroke_width = 0x7f0403b3;
        public static int mclv_three_color = 0x7f0403b4;
    }

    public static final class color {
        private color() {
        }

        public static int background_color = 0x7f06001d;
        public static int bg_light_blue = 0x7f060022;
        public static int bg_light_green = 0x7f060023;
        public static int bg_light_orange = 0x7f060024;
        public static int bg_light_purple = 0x7f060025;
        public static int bg_light_red = 0x7f060026;
        public static int blue = 0x7f060027;
        public static int card_color = 0x7f060036;
        public static int colorAccent = 0x7f06003b;
        public static int colorPrimary = 0x7f06003c;
        public static int colorPrimaryDark = 0x7f06003d;
        public static int color_black = 0x7f06003e;
        public static int color_dialog_background_dark_overlay = 0x7f06003f;
        public static int color_dialog_background_light = 0x7f060040;
        public static int color_grey = 0x7f060041;
        public static int color_light_accent = 0x7f060042;
        public static int color_light_background = 0x7f060043;
        public static int color_light_primary = 0x7f060044;
        public static int color_light_status_bar = 0x7f060045;
        public static int color_navigation_drawer_selected_item = 0x7f060046;
        public static int color_play_button = 0x7f060047;
        public static int color_progress_bar = 0x7f060048;
        public static int color_radio_image_border = 0x7f060049;
        public static int color_white = 0x7f06004a;
        public static int dark_blue = 0x7f060056;
        public static int green = 0x7f06008c;
        public static int grey_10 = 0x7f06008d;
        public static int grey_20 = 0x7f06008e;
        public static int grey_40 = 0x7f06008f;
        public static int grey_50 = 0x7f060090;
        public static int grey_80 = 0x7f060091;
        public static int light_gray = 0x7f060094;
        public static int orange = 0x7f0603d7;
        public static int overlay_dark_50 = 0x7f0603d8;
        public static int purple_500 = 0x7f0603e2;
        public static int red = 0x7f0603e3;
        public static int redDark = 0x7f0603e4;
        public static int switch_color_primary = 0x7f0603ef;
        public static int teal = 0x7f0603f6;
        public static int text_black = 0x7f0603f7;
        public static int transparent = 0x7f0603fb;
        public static int transparent_black = 0x7f0603fc;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int animSocialSize = 0x7f070051;
        public static int corner_radius = 0x7f070060;
        public static int corner_radius_large = 0x7f070061;
        public static int corner_radius_xxl = 0x7f070062;
        public static int gnt_text_size_medium = 0x7f0700be;
        public static int padding10 = 0x7f070429;
        public static int padding12 = 0x7f07042a;
        public static int padding16 = 0x7f07042b;
        public static int padding20 = 0x7f07042c;
        public static int padding24 = 0x7f07042d;
        public static int padding3 = 0x7f07042e;
        public static int padding30 = 0x7f07042f;
        public static int padding4 = 0x7f070430;
        public static int padding42 = 0x7f070431;
        public static int padding5 = 0x7f070432;
        public static int padding50 = 0x7f070433;
        public static int radio_image_border_width = 0x7f070439;
        public static int radio_image_height = 0x7f07043a;
        public static int radio_image_width = 0x7f07043b;
        public static int socialSize = 0x7f070447;
        public static int spacing_large = 0x7f070448;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_logo = 0x7f08007a;
        public static int bg_dialog_default = 0x7f08007e;
        public static int exo_controls_fullscreen_enter = 0x7f0800a0;
        public static int exo_controls_fullscreen_exit = 0x7f0800a1;
        public static int ic_arrow_back = 0x7f0800f5;
        public static int ic_arrow_right = 0x7f0800f8;
        public static int ic_artwork = 0x7f0800f9;
        public static int ic_bg_blue = 0x7f0800fa;
        public static int ic_bg_green = 0x7f0800fb;
        public static int ic_bg_orange = 0x7f0800fc;
        public static int ic_bg_purple = 0x7f0800fd;
        public static int ic_bg_red = 0x7f0800fe;
        public static int ic_button_pause = 0x7f0800ff;
        public static int ic_button_play = 0x7f080100;
        public static int ic_clear_cache = 0x7f080108;
        public static int ic_exo_bg_live_indicator = 0x7f08010a;
        public static int ic_exo_forward = 0x7f08010b;
        public static int ic_exo_fullscreen_exit = 0x7f08010c;
        public static int ic_exo_fullscreen_open = 0x7f08010d;
        public static int ic_exo_pause = 0x7f08010e;
        public static int ic_exo_play = 0x7f08010f;
        public static int ic_exo_rewind = 0x7f080110;
        public static int ic_exo_settings = 0x7f080111;
        public static int ic_expand = 0x7f080112;
        public static int ic_launcher_background = 0x7f080116;
        public static int ic_no_network = 0x7f08011f;
        public static int ic_noti_close = 0x7f080120;
        public static int ic_open_new = 0x7f080121;
        public static int ic_pip = 0x7f080123;
        public static int ic_podcast_notification = 0x7f080124;
        public static int ic_rate = 0x7f080125;
        public static int ic_s_about = 0x7f080126;
        public static int ic_s_auto = 0x7f080127;
        public static int ic_s_favorite_white = 0x7f080128;
        public static int ic_s_notifications = 0x7f080129;
        public static int ic_s_policy = 0x7f08012a;
        public static int ic_s_rtl = 0x7f08012b;
        public static int ic_s_share = 0x7f08012c;
        public static int ic_social_facebook = 0x7f08012e;
        public static int ic_social_instagram = 0x7f08012f;
        public static int ic_social_tiktok = 0x7f080130;
        public static int ic_social_twitter = 0x7f080131;
        public static int ic_social_whatsapp = 0x7f080132;
        public static int ic_social_youtube = 0x7f080133;
        public static int ic_thumbnail = 0x7f080134;
        public static int ic_time = 0x7f080135;
        public static int ic_volume_max = 0x7f080136;
        public static int ic_volume_min = 0x7f080137;
        public static int rounded_corner = 0x7f080185;
        public static int rounded_corner_appbar = 0x7f080186;
        public static int rounded_corner_back = 0x7f080187;
        public static int rounded_corner_bg = 0x7f080188;
        public static int rounded_corner_play = 0x7f080189;
        public static int splash_background = 0x7f08018a;
    }

    public static final class font {
        private font() {
        }

        public static int ubuntu_light = 0x7f090001;
        public static int ubuntu_med = 0x7f090002;
    }

    public static final class id {
        private id() {
        }

        public static int adsBottomView = 0x7f0a004d;
        public static int animCircleMusic = 0x7f0a0055;
        public static int animMusicNote = 0x7f0a0056;
        public static int appBarLayout = 0x7f0a005b;
        public static int autoPlayOnOff = 0x7f0a0065;
        public static int bottomPlayView = 0x7f0a0071;
        public static int btnAllow = 0x7f0a007c;
        public static int btnCancel = 0x7f0a007d;
        public static int btnCancelExit = 0x7f0a007e;
        public static int btnClose = 0x7f0a007f;
        public static int btnExit = 0x7f0a0080;
        public static int btnFullscreen = 0x7f0a0081;
        public static int btnLater = 0x7f0a0082;
        public static int btnMinimize = 0x7f0a0083;
        public static int btnRate = 0x7f0a0084;
        public static int btnSet = 0x7f0a0085;
        public static int btnSettings = 0x7f0a0086;
        public static int btnShare = 0x7f0a0087;
        public static int btnStop = 0x7f0a0088;
        public static int btnTV = 0x7f0a0089;
        public static int btn_forward = 0x7f0a008a;
        public static int btn_play_pause = 0x7f0a008b;
        public static int btn_rewind = 0x7f0a008c;
        public static int cardViewExit = 0x7f0a0092;
        public static int cardViewTimer = 0x7f0a0093;
        public static int controls_container = 0x7f0a00b1;
        public static int current_position = 0x7f0a00b7;
        public static int customViewContainer = 0x7f0a00ba;
        public static int custom_controls = 0x7f0a00bb;
        public static int dialogExit = 0x7f0a00ca;
        public static int dialogTimer = 0x7f0a00cb;
        public static int dot = 0x7f0a00d5;
        public static int exitDialogView = 0x7f0a00f5;
        public static int fabPlay = 0x7f0a012c;
        public static int fragment_container = 0x7f0a013e;
        public static int hSeekbarTimer = 0x7f0a014b;
        public static int imgAlbumArtLarge = 0x7f0a015e;
        public static int imgBack = 0x7f0a015f;
        public static int imgFullVideo = 0x7f0a0160;
        public static int imgMusicBG = 0x7f0a0161;
        public static int imgMusicBGAlbumArt = 0x7f0a0162;
        public static int imgOpenBrowser = 0x7f0a0163;
        public static int imgRadioLarge = 0x7f0a0164;
        public static int imgResizeVideo = 0x7f0a0165;
        public static int imgSettings = 0x7f0a0166;
        public static int imgTimer = 0x7f0a0167;
        public static int imgVolume = 0x7f0a0168;
        public static int imgVolumeMax = 0x7f0a0169;
        public static int imgVolumeMin = 0x7f0a016a;
        public static int layoutAbout = 0x7f0a0178;
        public static int layoutAutoPlay = 0x7f0a0179;
        public static int layoutButtons = 0x7f0a017a;
        public static int layoutCache = 0x7f0a017b;
        public static int layoutExo = 0x7f0a017c;
        public static int layoutFailed = 0x7f0a017d;
        public static int layoutMain = 0x7f0a017e;
        public static int layoutNotification = 0x7f0a017f;
        public static int layoutPIPError = 0x7f0a0180;
        public static int layoutPIPMode = 0x7f0a0181;
        public static int layoutPermission = 0x7f0a0182;
        public static int layoutPrivacyPolicy = 0x7f0a0183;
        public static int layoutRateApp = 0x7f0a0184;
        public static int layoutShare = 0x7f0a0185;
        public static int mainBar = 0x7f0a0192;
        public static int mainExitDialog = 0x7f0a0193;
        public static int mainTimerLayout = 0x7f0a0194;
        public static int main_content = 0x7f0a0195;
        public static int notificationOnOff = 0x7f0a01e5;
        public static int pipOnOff = 0x7f0a0212;
        public static int player_view = 0x7f0a0213;
        public static int progressBar = 0x7f0a0218;
        public static int progressCardView = 0x7f0a0219;
        public static int progressbarPlayer = 0x7f0a021c;
        public static int rootView = 0x7f0a022d;
        public static int sFacebookView = 0x7f0a0230;
        public static int sInstagramView = 0x7f0a0231;
        public static int sTiktokView = 0x7f0a0232;
        public static int sTwitterView = 0x7f0a0233;
        public static int sWhatsAppView = 0x7f0a0234;
        public static int sYouTubeView = 0x7f0a0235;
        public static int seekBarVolume = 0x7f0a024a;
        public static int seek_bar = 0x7f0a024b;
        public static int seekbarLayout = 0x7f0a024d;
        public static int speed_025 = 0x7f0a0267;
        public static int speed_05 = 0x7f0a0268;
        public static int speed_075 = 0x7f0a0269;
        public static int speed_125 = 0x7f0a026a;
        public static int speed_15 = 0x7f0a026b;
        public static int speed_2 = 0x7f0a026c;
        public static int speed_normal = 0x7f0a026d;
        public static int timerLayout = 0x7f0a02ab;
        public static int toolbar = 0x7f0a02b0;
        public static int total_duration = 0x7f0a02b5;
        public static int tv_live = 0x7f0a02c2;
        public static int txtAppVersion = 0x7f0a02c3;
        public static int txtCacheValue = 0x7f0a02c4;
        public static int txtMessage = 0x7f0a02c5;
        public static int txtMetadata = 0x7f0a02c6;
        public static int txtMinutes = 0x7f0a02c7;
        public static int txtRadioName = 0x7f0a02c8;
        public static int txtSettingVersion = 0x7f0a02c9;
        public static int txtTimer = 0x7f0a02ca;
        public static int txtTitle = 0x7f0a02cb;
        public static int webView = 0x7f0a02de;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 0x7f0d001c;
        public static int activity_permission = 0x7f0d001d;
        public static int activity_setting = 0x7f0d001e;
        public static int activity_video_exo_player = 0x7f0d001f;
        public static int activity_video_player = 0x7f0d0020;
        public static int dialog_about = 0x7f0d0034;
        public static int dialog_exit = 0x7f0d0035;
        public static int dialog_sleep_time = 0x7f0d0036;
        public static int dialog_volume = 0x7f0d0037;
        public static int fragment_webview = 0x7f0d0044;
        public static int popup_speed_menu = 0x7f0d008d;
        public static int view_custom_controls = 0x7f0d00a2;
        public static int view_failed = 0x7f0d00a3;
        public static int view_single_player = 0x7f0d00a4;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_background = 0x7f0f0001;
        public static int ic_launcher_foreground = 0x7f0f0002;
        public static int ic_launcher_monochrome = 0x7f0f0003;
        public static int ic_launcher_round = 0x7f0f0004;
    }

    public static final class raw {
        private raw() {
        }

        public static int art = 0x7f110000;
        public static int live = 0x7f110003;
        public static int live_tv = 0x7f110004;
        public static int load = 0x7f110005;
        public static int music_notes = 0x7f110006;
        public static int settings = 0x7f110007;
    }

    public static final class string {
        private string() {
        }

        public static int DefaultMinutes = 0x7f120000;
        public static int _00_00 = 0x7f120001;
        public static int _0_25x = 0x7f120002;
        public static int _0_5x = 0x7f120003;
        public static int _0_75x = 0x7f120004;
        public static int _1_25x = 0x7f120005;
        public static int _1_5x = 0x7f120006;
        public static int _2x = 0x7f120007;
        public static int about = 0x7f120023;
        public static int additional_permission = 0x7f120024;
        public static int admob_app_id = 0x7f120025;
        public static int app_name = 0x7f120027;
        public static int auto_play = 0x7f120029;
        public static int btnAllowPermissions = 0x7f120030;
        public static int btnLater = 0x7f120031;
        public static int btn_retry = 0x7f120032;
        public static int defaultTimer = 0x7f120052;
        public static int default_web_client_id = 0x7f120053;
        public static int dialog_option_cancel = 0x7f120055;
        public static int dialog_option_minimize = 0x7f120056;
        public static int dialog_option_quit = 0x7f120057;
        public static int dot = 0x7f120058;
        public static int drawer_privacy_policy = 0x7f120059;
        public static int errPIPNotSupport = 0x7f12005a;
        public static int error_invalid_url = 0x7f12005d;
        public static int error_loading_radio = 0x7f12005e;
        public static int error_playback = 0x7f120061;
        public static int exoError = 0x7f120062;
        public static int failed_text = 0x7f12009b;
        public static int failed_title_text = 0x7f12009c;
        public static int fcm_notification_topic = 0x7f1200a2;
        public static int firebase_database_url = 0x7f1200a3;
        public static int gcm_defaultSenderId = 0x7f1200a4;
        public static int general_setting = 0x7f1200a5;
        public static int google_api_key = 0x7f1200a6;
        public static int google_app_id = 0x7f1200a7;
        public static int google_crash_reporting_api_key = 0x7f1200a8;
        public static int google_storage_bucket = 0x7f1200a9;
        public static int internet_not_connected = 0x7f1200ac;
        public static int lblCache = 0x7f1200ae;
        public static int lblClearCache = 0x7f1200af;
        public static int lblZeroTime = 0x7f1200b0;
        public static int live = 0x7f1200ba;
        public static int live_playing = 0x7f1200bb;
        public static int message = 0x7f1200e7;
        public static int min = 0x7f1200e8;
        public static int msgCacheCleared = 0x7f1200e9;
        public static int msgFailedCacheCleared = 0x7f1200ea;
        public static int msgStopRadio = 0x7f1200eb;
        public static int msg_cancel_update = 0x7f1200ec;
        public static int msg_failed = 0x7f1200ed;
        public static int msg_failed_update = 0x7f1200ee;
        public static int msg_success_update = 0x7f1200ef;
        public static int msg_whoops = 0x7f1200f0;
        public static int no = 0x7f120138;
        public static int normal = 0x7f120139;
        public static int notification = 0x7f12013b;
        public static int onesignal_app_id = 0x7f120148;
        public static int option_ok = 0x7f120149;
        public static int permission_message = 0x7f12014f;
        public static int permission_title = 0x7f120153;
        public static int pip = 0x7f120154;
        public static int privacy_policy = 0x7f120156;
        public static int profile_setting = 0x7f120157;
        public static int project_id = 0x7f120158;
        public static int rate_app = 0x7f120159;
        public static int retry = 0x7f12015a;
        public static int sFacebook = 0x7f120162;
        public static int sInstagram = 0x7f120163;
        public static int sTikTok = 0x7f120164;
        public static int sTwitter = 0x7f120165;
        public static int sWhatsApp = 0x7f120166;
        public static int sYouTube = 0x7f120167;
        public static int set = 0x7f12016c;
        public static int settingVersion = 0x7f12016d;
        public static int share_app = 0x7f12016e;
        public static int sleep_time = 0x7f120171;
        public static int speed_title = 0x7f120172;
        public static int stop = 0x7f120174;
        public static int strShareContent = 0x7f120175;
        public static int strShareTitle = 0x7f120176;
        public static int sub_about_app_copyright = 0x7f120177;
        public static int sub_about_app_version = 0x7f120178;
        public static int track_selection_title = 0x7f12017a;
        public static int versionName = 0x7f12017d;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7f13000b;
        public static int AppTheme_NoActionBar = 0x7f13000c;
        public static int BaseTheme = 0x7f130125;
        public static int LottieAnimationSocialStyle = 0x7f13014d;
        public static int Material3AlertDialogDefault = 0x7f13014e;
        public static int MaterialButtonGrayStyle = 0x7f130163;
        public static int MaterialButtonStyle = 0x7f130164;
        public static int MaterialButtonStyleRounded = 0x7f130165;
        public static int ProgressBarStyle = 0x7f130199;
        public static int RelativeSocialView = 0x7f13019a;
        public static int ShapeAppearance_Image_Circular = 0x7f1301ac;
        public static int ShapeAppearance_Image_Rounded = 0x7f1301ad;
        public static int SocialIconStyle = 0x7f130209;
        public static int SplashTheme = 0x7f13020a;
        public static int Widget_App_Button = 0x7f13038b;
        public static int adsBottomStyle = 0x7f130529;
        public static int fontLightSettingStyle = 0x7f13052a;
        public static int fontRegularStyle = 0x7f13052b;
        public static int settingImage = 0x7f13052c;
        public static int settingImageGray = 0x7f13052d;
        public static int settingLayout = 0x7f13052e;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int MutlColorLoadingView_mclv_duration = 0x00000000;
        public static int MutlColorLoadingView_mclv_first_color = 0x00000001;
        public static int MutlColorLoadingView_mclv_rate_first_round = 0x00000002;
        public static int MutlColorLoadingView_mclv_second_color = 0x00000003;
        public static int MutlColorLoadingView_mclv_start_angle = 0x00000004;
        public static int MutlColorLoadingView_mclv_stroke_width = 0x00000005;
        public static int MutlColorLoadingView_mclv_three_color = 0x00000006;
        public static int[] MutlColorLoadingView = {
                0x7f0403ae, 0x7f0403af, 0x7f0403b0, 0x7f0403b1,
                0x7f0403b2, 0x7f0403b3, 0x7f0403b4
        };
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 0x7f150005;
    }
}
