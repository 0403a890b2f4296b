package com.bridelix.app;

public final class R {

    private R() {
    }

    public static final class color {
        public static int background = 2131099700;
        public static int black = 2131099705;
        public static int bottom_nav_item_tint = 2131099706;
        public static int cover_stroke = 2131099721;
        public static int divider = 2131099764;
        public static int error = 2131099765;
        public static int exit_cancel_background = 2131099768;
        public static int exit_cancel_stroke = 2131099769;
        public static int exit_confirm = 2131099770;
        public static int exit_confirm_background = 2131099771;
        public static int exit_confirm_text = 2131099772;
        public static int exit_icon_background = 2131099773;
        public static int ic_launcher_background = 2131099786;
        public static int nav_mini = 2131100441;
        public static int navy = 2131100442;
        public static int navy_soft = 2131100443;
        public static int player_gradient_center = 2131100447;
        public static int player_gradient_end = 2131100448;
        public static int player_gradient_start = 2131100449;
        public static int player_toolbar = 2131100450;
        public static int player_toolbar_text = 2131100451;
        public static int primary = 2131100452;
        public static int primary_dark = 2131100453;
        public static int secondary = 2131100464;
        public static int surface = 2131100469;
        public static int surface_variant = 2131100470;
        public static int switch_thumb_tint = 2131100477;
        public static int text_primary = 2131100478;
        public static int text_secondary = 2131100479;
        public static int top_bar_background = 2131100482;
        public static int warning_background = 2131100483;
        public static int warning_text = 2131100484;
        public static int white = 2131100485;

        private color() {
        }
    }

    public static final class dimen {
        public static int corner_radius = 2131165277;
        public static int mini_player_height = 2131165802;
        public static int space_lg = 2131166016;
        public static int space_md = 2131166017;
        public static int space_sm = 2131166018;
        public static int space_xs = 2131166019;
        public static int track_cover_size = 2131166028;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_circle_surface_variant = 2131230862;
        public static int bg_cover = 2131230863;
        public static int bg_drawer_header = 2131230864;
        public static int bg_exit_dialog_icon = 2131230865;
        public static int bg_exit_icon_circle = 2131230866;
        public static int bg_more_button = 2131230867;
        public static int bg_player_gradient = 2131230868;
        public static int bg_quality = 2131230869;
        public static int bg_round_primary = 2131230870;
        public static int cat_default = 2131230879;
        public static int cat_happy = 2131230880;
        public static int cat_instrumental = 2131230881;
        public static int cat_kurdish = 2131230882;
        public static int cat_rap = 2131230883;
        public static int cat_remix = 2131230884;
        public static int cat_sad = 2131230885;
        public static int cat_turkish = 2131230886;
        public static int ic_about = 2131230971;
        public static int ic_add = 2131230972;
        public static int ic_artist = 2131230975;
        public static int ic_back = 2131230976;
        public static int ic_category = 2131230983;
        public static int ic_category_afghan = 2131230984;
        public static int ic_category_ai = 2131230985;
        public static int ic_category_coming_soon = 2131230986;
        public static int ic_category_darbuka = 2131230987;
        public static int ic_category_declamation = 2131230988;
        public static int ic_category_dj = 2131230989;
        public static int ic_category_featured = 2131230990;
        public static int ic_category_flute = 2131230991;
        public static int ic_category_happy = 2131230992;
        public static int ic_category_hindi = 2131230993;
        public static int ic_category_instagram_trend = 2131230994;
        public static int ic_category_local = 2131230995;
        public static int ic_category_lori = 2131230996;
        public static int ic_category_microphone = 2131230997;
        public static int ic_category_music = 2131230998;
        public static int ic_category_new = 2131230999;
        public static int ic_category_nohe = 2131231000;
        public static int ic_category_old = 2131231001;
        public static int ic_category_piano = 2131231002;
        public static int ic_category_rap = 2131231003;
        public static int ic_category_remix = 2131231004;
        public static int ic_category_sad = 2131231005;
        public static int ic_category_saz = 2131231006;
        public static int ic_category_spanish = 2131231007;
        public static int ic_category_speaker = 2131231008;
        public static int ic_category_sport = 2131231009;
        public static int ic_category_tar = 2131231010;
        public static int ic_category_traditional = 2131231011;
        public static int ic_category_world = 2131231012;
        public static int ic_close = 2131231015;
        public static int ic_contact = 2131231016;
        public static int ic_delete = 2131231017;
        public static int ic_download = 2131231018;
        public static int ic_exit_dialog = 2131231019;
        public static int ic_favorite = 2131231020;
        public static int ic_favorite_border = 2131231021;
        public static int ic_follow_add = 2131231022;
        public static int ic_following = 2131231023;
        public static int ic_history = 2131231024;
        public static int ic_home = 2131231025;
        public static int ic_launcher_background = 2131231027;
        public static int ic_library = 2131231028;
        public static int ic_menu = 2131231032;
        public static int ic_moon = 2131231033;
        public static int ic_more = 2131231034;
        public static int ic_music = 2131231039;
        public static int ic_music_white = 2131231040;
        public static int ic_next = 2131231041;
        public static int ic_pause = 2131231042;
        public static int ic_pause_white = 2131231043;
        public static int ic_play = 2131231044;
        public static int ic_play_white = 2131231045;
        public static int ic_playlist = 2131231046;
        public static int ic_previous = 2131231047;
        public static int ic_queue = 2131231048;
        public static int ic_rate_app = 2131231049;
        public static int ic_repeat = 2131231050;
        public static int ic_repeat_one = 2131231051;
        public static int ic_search = 2131231052;
        public static int ic_settings = 2131231054;
        public static int ic_share = 2131231055;
        public static int ic_stat_download = 2131231056;
        public static int ic_sun = 2131231057;
        public static int ic_telegram = 2131231058;

        private drawable() {
        }
    }

    public static final class id {
        public static int actionClear = 2131361841;
        public static int actionFollowArtist = 2131361844;
        public static int adHome = 2131361865;
        public static int adHomePlus = 2131361866;
        public static int adMore = 2131361867;
        public static int adPlayer = 2131361868;
        public static int bottomNavigation = 2131361919;
        public static int btnAbout = 2131361924;
        public static int btnAddFolder = 2131361925;
        public static int btnAddPlaylist = 2131361926;
        public static int btnClearCache = 2131361927;
        public static int btnContact = 2131361928;
        public static int btnContinuous = 2131361929;
        public static int btnCopyLyrics = 2131361930;
        public static int btnDownload = 2131361931;
        public static int btnDownloads = 2131361932;
        public static int btnExitNo = 2131361933;
        public static int btnExitRate = 2131361934;
        public static int btnExitYes = 2131361935;
        public static int btnFavorite = 2131361936;
        public static int btnFavorites = 2131361937;
        public static int btnFollowedArtists = 2131361938;
        public static int btnHistory = 2131361939;
        public static int btnMore = 2131361940;
        public static int btnMoreArtistTracks = 2131361941;
        public static int btnNext = 2131361942;
        public static int btnPlay = 2131361943;
        public static int btnPlayPause = 2131361944;
        public static int btnPlaylist = 2131361945;
        public static int btnPrevious = 2131361946;
        public static int btnQuality128 = 2131361947;
        public static int btnQuality320 = 2131361948;
        public static int btnRateApp = 2131361949;
        public static int btnReleaseMusic = 2131361950;
        public static int btnRepeat = 2131361951;
        public static int btnRetry = 2131361952;
        public static int btnSettings = 2131361953;
        public static int btnShare = 2131361954;
        public static int btnShareApp = 2131361955;
        public static int btnShareLyrics = 2131361956;
        public static int btnSpeed = 2131361957;
        public static int btnSubmitComment = 2131361958;
        public static int btnTelegram = 2131361959;
        public static int btnTheme = 2131361960;
        public static int buttonExitCancel = 2131361961;
        public static int buttonExitConfirm = 2131361962;
        public static int buttonExitRate = 2131361963;
        public static int cardRoot = 2131361969;
        public static int coverContainer = 2131362000;
        public static int editCommentContent = 2131362041;
        public static int editCommentEmail = 2131362042;
        public static int editCommentName = 2131362043;
        public static int editSearch = 2131362044;
        public static int embeddedTracksSection = 2131362049;
        public static int fragmentContainer = 2131362125;
        public static int homeScroll = 2131362143;
        public static int imageCard = 2131362152;
        public static int imgCover = 2131362153;
        public static int imgTerm = 2131362154;
        public static int lyricsActions = 2131362177;
        public static int miniArtist = 2131362210;
        public static int miniClose = 2131362211;
        public static int miniCover = 2131362212;
        public static int miniPlayPause = 2131362213;
        public static int miniPlayerContainer = 2131362214;
        public static int miniProgress = 2131362215;
        public static int miniTitle = 2131362216;
        public static int navArtists = 2131362248;
        public static int navCategories = 2131362249;
        public static int navHome = 2131362250;
        public static int navLibrary = 2131362251;
        public static int offlineBanner = 2131362271;
        public static int playerView = 2131362304;
        public static int progressBar = 2131362309;
        public static int progressComments = 2131362310;
        public static int qualityGroup = 2131362313;
        public static int radio128 = 2131362315;
        public static int radio320 = 2131362316;
        public static int radioQuality = 2131362317;
        public static int radioThemeDark = 2131362318;
        public static int radioThemeLight = 2131362319;
        public static int radioThemeSystem = 2131362320;
        public static int recyclerComments = 2131362323;
        public static int recyclerEmbeddedTracks = 2131362324;
        public static int recyclerFolders = 2131362325;
        public static int recyclerSection = 2131362326;
        public static int recyclerTerms = 2131362327;
        public static int recyclerTracks = 2131362328;
        public static int root = 2131362336;
        public static int searchCard = 2131362349;
        public static int sectionContainer = 2131362360;
        public static int seekBar = 2131362362;
        public static int seekTextSize = 2131362363;
        public static int stateContainer = 2131362400;
        public static int swipeRefresh = 2131362410;
        public static int switchContinuous = 2131362411;
        public static int switchKeepScreen = 2131362412;
        public static int switchNotifications = 2131362413;
        public static int textContainer = 2131362430;
        public static int themeGroup = 2131362446;
        public static int toolbar = 2131362452;
        public static int topBar = 2131362454;
        public static int txtAppVersion = 2131362468;
        public static int txtArtist = 2131362469;
        public static int txtAuthor = 2131362470;
        public static int txtCommentsState = 2131362471;
        public static int txtContent = 2131362472;
        public static int txtCount = 2131362473;
        public static int txtCurrent = 2131362474;
        public static int txtDate = 2131362475;
        public static int txtDownloadState = 2131362476;
        public static int txtDuration = 2131362477;
        public static int txtFavoriteAction = 2131362478;
        public static int txtFolderCount = 2131362479;
        public static int txtFolderName = 2131362480;
        public static int txtLibraryTitle = 2131362481;
        public static int txtLyrics = 2131362482;
        public static int txtName = 2131362483;
        public static int txtPosition = 2131362484;
        public static int txtSectionTitle = 2131362485;
        public static int txtState = 2131362486;
        public static int txtTextSize = 2131362487;
        public static int txtTitle = 2131362488;
        public static int txtVersion = 2131362489;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131558428;
        public static int activity_filtered_tracks = 2131558429;
        public static int activity_local_tracks = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_player = 2131558432;
        public static int activity_playlist_folders = 2131558433;
        public static int activity_search = 2131558434;
        public static int activity_settings = 2131558435;
        public static int activity_terms = 2131558436;
        public static int banner_homeplus = 2131558440;
        public static int dialog_exit = 2131558457;
        public static int dialog_exit_app = 2131558458;
        public static int fragment_home = 2131558470;
        public static int fragment_more = 2131558471;
        public static int fragment_term_grid = 2131558472;
        public static int item_artist_grid = 2131558475;
        public static int item_category_grid = 2131558476;
        public static int item_comment = 2131558477;
        public static int item_embedded_track = 2131558478;
        public static int item_home_track = 2131558479;
        public static int item_playlist_folder = 2131558480;
        public static int item_term = 2131558481;
        public static int item_track = 2131558482;
        public static int layout_drawer_header = 2131558483;
        public static int layout_home_section = 2131558484;
        public static int layout_mini_player = 2131558485;
        public static int view_ad_banner_home = 2131558556;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_artist_follow = 2131689472;
        public static int menu_bottom_navigation = 2131689473;
        public static int menu_drawer = 2131689474;
        public static int menu_local = 2131689475;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int track_count = 2131820547;

        private plurals() {
        }
    }

    public static final class string {
        public static int about_description = 2131886107;
        public static int about_subtitle = 2131886108;
        public static int about_us = 2131886109;
        public static int add_favorite = 2131886110;
        public static int add_to_playlist = 2131886111;
        public static int added_to_playlist = 2131886112;
        public static int already_downloaded = 2131886113;
        public static int already_in_playlist = 2131886114;
        public static int app_and_support = 2131886116;
        public static int app_name = 2131886117;
        public static int app_version_format = 2131886118;
        public static int artist_followed = 2131886121;
        public static int artist_unfollowed = 2131886122;
        public static int artists = 2131886123;
        public static int bottom_category = 2131886125;
        public static int cache_cleared = 2131886132;
        public static int categories = 2131886140;
        public static int change_theme = 2131886141;
        public static int choose_playlist_folder = 2131886145;
        public static int clear_cache = 2131886146;
        public static int clear_history = 2131886147;
        public static int close = 2131886149;
        public static int comment_failed = 2131886150;
        public static int comment_sent = 2131886151;
        public static int comment_text = 2131886152;
        public static int comments = 2131886153;
        public static int contact_subject = 2131886154;
        public static int contact_us = 2131886155;
        public static int continuous_off = 2131886156;
        public static int continuous_on = 2131886157;
        public static int continuous_play = 2131886158;
        public static int copy_lyrics = 2131886159;
        public static int default_playlist_folder = 2131886161;
        public static int display_theme = 2131886162;
        public static int download = 2131886163;
        public static int download_completed = 2131886164;
        public static int download_failed = 2131886165;
        public static int download_half_price = 2131886166;
        public static int download_in_progress = 2131886167;
        public static int download_not_available = 2131886168;
        public static int download_notification_channel = 2131886169;
        public static int download_notification_channel_description = 2131886170;
        public static int download_notification_permission_denied = 2131886171;
        public static int download_progress_format = 2131886172;
        public static int download_started = 2131886173;
        public static int downloaded = 2131886174;
        public static int downloading = 2131886175;
        public static int downloads = 2131886176;
        public static int drawer_subtitle = 2131886177;
        public static int email = 2131886178;
        public static int exit_dialog_cancel = 2131886181;
        public static int exit_dialog_confirm = 2131886182;
        public static int exit_dialog_message = 2131886183;
        public static int exit_dialog_no = 2131886184;
        public static int exit_dialog_rate = 2131886185;
        public static int exit_dialog_title = 2131886186;
        public static int exit_dialog_yes = 2131886187;
        public static int favorite_short = 2131886245;
        public static int favorites = 2131886246;
        public static int featured_tracks = 2131886247;
        public static int folder_already_exists = 2131886248;
        public static int folder_created = 2131886249;
        public static int follow_artist = 2131886250;
        public static int followed_artists = 2131886251;
        public static int happy_tracks = 2131886252;
        public static int history = 2131886254;
        public static int history_cleared = 2131886255;
        public static int home = 2131886256;
        public static int instrumental_tracks = 2131886258;
        public static int invalid_comment_fields = 2131886259;
        public static int invalid_folder_name = 2131886260;
        public static int keep_screen_on = 2131886262;
        public static int kurdish_tracks = 2131886263;
        public static int latest_tracks = 2131886264;
        public static int library = 2131886265;
        public static int loading = 2131886266;
        public static int loading_lyrics = 2131886267;
        public static int lyrics = 2131886268;
        public static int lyrics_copied = 2131886269;
        public static int lyrics_not_available = 2131886270;
        public static int lyrics_not_registered = 2131886271;
        public static int more = 2131886316;
        public static int more_tracks_from_artist = 2131886317;
        public static int my_music = 2131886380;
        public static int my_playlist = 2131886381;
        public static int name = 2131886382;
        public static int network_error = 2131886383;
        public static int new_featured_track = 2131886384;
        public static int new_playlist_folder = 2131886385;
        public static int next = 2131886386;
        public static int no_audio = 2131886388;
        public static int no_comments = 2131886389;
        public static int no_followed_artists = 2131886390;
        public static int no_items = 2131886391;
        public static int no_lyrics_available = 2131886392;
        public static int notification_permission = 2131886393;
        public static int now_playing = 2131886394;
        public static int offline_cached_data = 2131886395;
        public static int open_menu = 2131886396;
        public static int open_player = 2131886397;
        public static int pause = 2131886403;
        public static int permission_denied = 2131886404;
        public static int play = 2131886405;
        public static int playback_speed = 2131886406;
        public static int playlist_folder_name = 2131886407;
        public static int playlist_folders = 2131886408;
        public static int playlist_short = 2131886409;
        public static int preferred_quality = 2131886410;
        public static int previous = 2131886411;
        public static int programmer_name = 2131886412;
        public static int quality = 2131886413;
        public static int quality_128 = 2131886414;
        public static int quality_128_short = 2131886415;
        public static int quality_320 = 2131886416;
        public static int quality_320_short = 2131886417;
        public static int quality_auto = 2131886418;
        public static int quality_value = 2131886419;
        public static int rap_tracks = 2131886420;
        public static int rate_app = 2131886421;
        public static int release_your_music = 2131886422;
        public static int remix_tracks = 2131886423;
        public static int remove_favorite = 2131886424;
        public static int removed = 2131886425;
        public static int repeat = 2131886426;
        public static int repeat_all = 2131886427;
        public static int repeat_off = 2131886428;
        public static int repeat_one = 2131886429;
        public static int restart_for_text_size = 2131886430;
        public static int retry = 2131886431;
        public static int sad_tracks = 2131886432;
        public static int saved = 2131886433;
        public static int search = 2131886434;
        public static int search_artist = 2131886435;
        public static int search_category = 2131886436;
        public static int search_hint = 2131886437;
        public static int search_min_chars = 2131886439;
        public static int send_comment = 2131886443;
        public static int server_error = 2131886444;
        public static int settings = 2131886445;
        public static int share = 2131886446;
        public static int share_app = 2131886447;
        public static int share_app_message = 2131886448;
        public static int share_lyrics = 2131886449;
        public static int share_short = 2131886450;
        public static int telegram_channel = 2131886454;
        public static int text_size = 2131886455;
        public static int theme_dark = 2131886456;
        public static int theme_light = 2131886457;
        public static int theme_system = 2131886458;
        public static int track_details = 2131886459;
        public static int tracks_in_collection = 2131886460;
        public static int turkish_tracks = 2131886461;
        public static int unfollow_artist = 2131886462;
        public static int unknown_artist = 2131886463;
        public static int vip_notification_channel = 2131886465;
        public static int vip_notifications = 2131886466;
        public static int vip_notifications_desc = 2131886467;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Shaba_BottomNavigation = 2131952173;
        public static int TextAppearance_Shaba_SectionTitle = 2131952174;
        public static int TextAppearance_Shaba_SettingTitle = 2131952175;
        public static int Theme_BrideLix = 2131952284;
        public static int Widget_Shaba_Divider = 2131952782;
        public static int Widget_Shaba_LibraryButton = 2131952783;
        public static int Widget_Shaba_PlayerSmallButton = 2131952784;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132082688;

        private xml() {
        }
    }
}
