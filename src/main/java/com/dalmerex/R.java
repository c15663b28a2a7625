package com.dalmerex;

public final class R {
	public static final class array {
		public static final int country_codes = 0x7f0a0000;
		public static final int us_states = 0x7f0a001c;
	}
	public static final class attr {
		public static final int buttonFontName = 0x7f01000f;
		public static final int centered = 0x7f010000;
		public static final int fillColor = 0x7f01000a;
		public static final int fontName = 0x7f010010;
		public static final int helpDisplayOrder = 0x7f010001;
		public static final int helpTopicId = 0x7f010002;
		public static final int pageColor = 0x7f01000b;
		public static final int radius = 0x7f01000c;
		public static final int selectedColor = 0x7f010003;
		public static final int snap = 0x7f01000d;
		public static final int strokeColor = 0x7f01000e;
		public static final int strokeWidth = 0x7f010004;
		public static final int unselectedColor = 0x7f010005;
		public static final int validationType = 0x7f010006;
		public static final int vpiCirclePageIndicatorStyle = 0x7f010024;
		public static final int vpiIconPageIndicatorStyle = 0x7f010025;
		public static final int vpiLinePageIndicatorStyle = 0x7f010026;
		public static final int vpiTabPageIndicatorStyle = 0x7f010028;
		public static final int vpiTitlePageIndicatorStyle = 0x7f010027;
		public static final int vpiUnderlinePageIndicatorStyle = 0x7f010029;
	}
	public static final class bool {
		public static final int default_circle_indicator_centered = 0x7f0b0000;
		public static final int default_circle_indicator_snap = 0x7f0b0001;
	}
	public static final class color {
		public static final int black = 0x7f0c0000;
		public static final int blue = 0x7f0c0001;
		public static final int contents_text = 0x7f0c000c;
		public static final int default_circle_indicator_fill_color = 0x7f0c000d;
		public static final int default_circle_indicator_fill_color_alt = 0x7f0c000e;
		public static final int default_circle_indicator_page_color = 0x7f0c000f;
		public static final int default_circle_indicator_stroke_color = 0x7f0c0010;
		public static final int encode_view = 0x7f0c0011;
		public static final int gold = 0x7f0c0012;
		public static final int gray = 0x7f0c0013;
		public static final int gray_dark = 0x7f0c0014;
		public static final int gray_light = 0x7f0c0015;
		public static final int green = 0x7f0c0016;
		public static final int grid_state_focused = 0x7f0c0017;
		public static final int grid_state_pressed = 0x7f0c0018;
		public static final int khaki_dark = 0x7f0c0019;
		public static final int khaki_light = 0x7f0c001a;
		public static final int off_white = 0x7f0c001b;
		public static final int orange = 0x7f0c001c;
		public static final int pink = 0x7f0c001d;
		public static final int possible_result_points = 0x7f0c001e;
		public static final int purple = 0x7f0c0020;
		public static final int red = 0x7f0c0021;
		public static final int result_image_border = 0x7f0c0022;
		public static final int result_minor_text = 0x7f0c0023;
		public static final int result_points = 0x7f0c0024;
		public static final int result_text = 0x7f0c0025;
		public static final int result_view = 0x7f0c0026;
		public static final int ssx_red = 0x7f0c0028;
		public static final int status_text = 0x7f0c0029;
		public static final int status_view = 0x7f0c002a;
		public static final int steel = 0x7f0c002b;
		public static final int transparent = 0x7f0c002d;
		public static final int viewfinder_frame = 0x7f0c002e;
		public static final int viewfinder_laser = 0x7f0c002f;
		public static final int viewfinder_mask = 0x7f0c0030;
		public static final int violet = 0x7f0c0031;
		public static final int vpi__background_holo_dark = 0x7f0c0032;
		public static final int vpi__background_holo_light = 0x7f0c0033;
		public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0c0034;
		public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0c0035;
		public static final int vpi__bright_foreground_holo_dark = 0x7f0c0036;
		public static final int vpi__bright_foreground_holo_light = 0x7f0c0037;
		public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0c0038;
		public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0c0039;
		public static final int white = 0x7f0c0047;
		public static final int yellow = 0x7f0c0048;
	}
	public static final class dimen {
		public static final int default_circle_indicator_margin = 0x7f08003a;
		public static final int default_circle_indicator_radius = 0x7f08003b;
		public static final int default_circle_indicator_stroke_width = 0x7f08003c;
		public static final int half_padding = 0x7f08003d;
		public static final int image_detail_pager_margin = 0x7f08003e;
		public static final int image_thumbnail_size = 0x7f08003f;
		public static final int image_thumbnail_spacing = 0x7f080040;
		public static final int size_factor_0 = 0x7f080000;
		public static final int size_factor_1 = 0x7f080001;
		public static final int size_factor_10 = 0x7f080002;
		public static final int size_factor_100 = 0x7f080003;
		public static final int size_factor_110 = 0x7f080004;
		public static final int size_factor_120 = 0x7f080005;
		public static final int size_factor_125 = 0x7f080006;
		public static final int size_factor_130 = 0x7f080007;
		public static final int size_factor_140 = 0x7f080008;
		public static final int size_factor_15 = 0x7f080009;
		public static final int size_factor_150 = 0x7f08000a;
		public static final int size_factor_160 = 0x7f08000b;
		public static final int size_factor_170 = 0x7f08000c;
		public static final int size_factor_175 = 0x7f08000d;
		public static final int size_factor_180 = 0x7f08000e;
		public static final int size_factor_190 = 0x7f08000f;
		public static final int size_factor_2 = 0x7f080010;
		public static final int size_factor_20 = 0x7f080011;
		public static final int size_factor_200 = 0x7f080012;
		public static final int size_factor_225 = 0x7f080013;
		public static final int size_factor_25 = 0x7f080014;
		public static final int size_factor_250 = 0x7f080015;
		public static final int size_factor_275 = 0x7f080016;
		public static final int size_factor_30 = 0x7f080017;
		public static final int size_factor_300 = 0x7f080018;
		public static final int size_factor_325 = 0x7f080019;
		public static final int size_factor_35 = 0x7f08001a;
		public static final int size_factor_350 = 0x7f08001b;
		public static final int size_factor_375 = 0x7f08001c;
		public static final int size_factor_40 = 0x7f08001d;
		public static final int size_factor_400 = 0x7f08001e;
		public static final int size_factor_425 = 0x7f08001f;
		public static final int size_factor_45 = 0x7f080020;
		public static final int size_factor_450 = 0x7f080021;
		public static final int size_factor_475 = 0x7f080022;
		public static final int size_factor_5 = 0x7f080023;
		public static final int size_factor_50 = 0x7f080024;
		public static final int size_factor_500 = 0x7f080025;
		public static final int size_factor_55 = 0x7f080026;
		public static final int size_factor_60 = 0x7f080027;
		public static final int size_factor_65 = 0x7f080028;
		public static final int size_factor_70 = 0x7f080029;
		public static final int size_factor_75 = 0x7f08002a;
		public static final int size_factor_8 = 0x7f08002b;
		public static final int size_factor_80 = 0x7f08002c;
		public static final int size_factor_85 = 0x7f08002d;
		public static final int size_factor_90 = 0x7f08002e;
		public static final int size_factor_95 = 0x7f08002f;
		public static final int standard_padding = 0x7f080055;
		public static final int text_size_large = 0x7f080030;
		public static final int text_size_medium = 0x7f080031;
		public static final int text_size_medium_large = 0x7f080032;
		public static final int text_size_medium_small = 0x7f080033;
		public static final int text_size_small = 0x7f080034;
		public static final int text_size_tiny = 0x7f080035;
		public static final int text_size_xlarge = 0x7f080036;
		public static final int text_size_xxlarge = 0x7f080037;
	}
	public static final class drawable {
		public static final int empty_photo = 0x7f020061;
		public static final int error = 0x7f020062;
		public static final int launcher_icon = 0x7f020094;
		public static final int share_via_barcode = 0x7f0200c8;
		public static final int shopper_icon = 0x7f0200c9;
		public static final int valid = 0x7f0200e3;
		public static final int vpi__tab_indicator = 0x7f0200e4;
		public static final int vpi__tab_selected_focused_holo = 0x7f0200e5;
		public static final int vpi__tab_selected_holo = 0x7f0200e6;
		public static final int vpi__tab_selected_pressed_holo = 0x7f0200e7;
		public static final int vpi__tab_unselected_focused_holo = 0x7f0200e8;
		public static final int vpi__tab_unselected_holo = 0x7f0200e9;
		public static final int vpi__tab_unselected_pressed_holo = 0x7f0200ea;
		public static final int warning = 0x7f0200eb;
	}
	public static final class id {
		public static final int Email = 0x7f0d0008;
		public static final int None = 0x7f0d0009;
		public static final int NotEmpty = 0x7f0d000a;
		public static final int OneTimePassword = 0x7f0d000b;
		public static final int PostalCode = 0x7f0d000c;
		public static final int auto_focus = 0x7f0d0000;
		public static final int bookmark_title = 0x7f0d005b;
		public static final int bookmark_url = 0x7f0d005c;
		public static final int decode = 0x7f0d0001;
		public static final int decode_failed = 0x7f0d0002;
		public static final int decode_succeeded = 0x7f0d0003;
		public static final int imageViewPager1 = 0x7f0d014e;
		public static final int launch_product_query = 0x7f0d0004;
		public static final int menu_encode = 0x7f0d021c;
		public static final int menu_help = 0x7f0d0218;
		public static final int menu_history = 0x7f0d0217;
		public static final int menu_history_clear_text = 0x7f0d021f;
		public static final int menu_history_send = 0x7f0d021e;
		public static final int menu_settings = 0x7f0d0212;
		public static final int menu_share = 0x7f0d0216;
		public static final int gridView = 0x7f0d00c8;
		public static final int pager = 0x7f0d00c4;
		public static final int imageView = 0x7f0d00c3;
		public static final int clear_cache = 0x7f0d0224;
		public static final int quit = 0x7f0d0005;
		public static final int restart_preview = 0x7f0d0006;
		public static final int return_scan_result = 0x7f0d0007;
		public static final int format_text_view = 0x7f0d0062;
		public static final int format_text_view_label = 0x7f0d0061;
		public static final int preview_view = 0x7f0d005d;
		public static final int viewfinder_view = 0x7f0d005e;
		public static final int status_view = 0x7f0d006b;
		public static final int result_view = 0x7f0d005f;
		public static final int result_button_view = 0x7f0d006d;
		public static final int shopper_button = 0x7f0d006e;
		public static final int type_text_view = 0x7f0d0064;
		public static final int type_text_view_label = 0x7f0d0063;
		public static final int time_text_view = 0x7f0d0066;
		public static final int time_text_view_label = 0x7f0d0065;
		public static final int meta_text_view = 0x7f0d0068;
		public static final int meta_text_view_label = 0x7f0d0067;
		public static final int contents_text_view = 0x7f0d0069;
		public static final int contents_supplement_text_view = 0x7f0d006c;
		public static final int barcode_image_view = 0x7f0d0060;
		public static final int encode_view = 0x7f0d00b1;
		public static final int image_view = 0x7f0d00b0;
		public static final int share_bookmark_button = 0x7f0d01b3;
		public static final int share_app_button = 0x7f0d01b2;
		public static final int share_contact_button = 0x7f0d01b4;
		public static final int share_clipboard_button = 0x7f0d01b5;
		public static final int share_text_view = 0x7f0d01b6;
		public static final int query_text_view = 0x7f0d01a6;
		public static final int query_button = 0x7f0d01a7;
		public static final int result_list_view = 0x7f0d01a8;
		public static final int page_number_view = 0x7f0d01a9;
		public static final int snippet_view = 0x7f0d01aa;
		public static final int back_button = 0x7f0d00bb;
		public static final int done_button = 0x7f0d00bc;
		public static final int help_contents = 0x7f0d00ba;
		public static final int history_detail = 0x7f0d00be;
		public static final int history_title = 0x7f0d00bd;
		public static final int us_state_list_item_textView = 0x7f0d0206;
	}
	public static final class integer {
		public static final int default_circle_indicator_orientation = 0x7f0e0000;
	}
	public static final class layout {
		public static final int bookmark_picker_list_item = 0x7f03000a;
		public static final int image_detail_fragment = 0x7f030025;
		public static final int image_detail_pager = 0x7f030026;
		public static final int image_grid_fragment = 0x7f030028;
		public static final int capture = 0x7f03000b;
		public static final int decoder = 0x7f030018;
		public static final int encode = 0x7f03001b;
		public static final int encoder = 0x7f03001c;
		public static final int help = 0x7f030021;
		public static final int history_list_item = 0x7f030022;
		public static final int page_viewer_fragment = 0x7f030073;
		public static final int search_book_contents = 0x7f030090;
		public static final int search_book_contents_header = 0x7f030091;
		public static final int search_book_contents_list_item = 0x7f030092;
		public static final int share = 0x7f030094;
		public static final int us_state_list_item = 0x7f0300b0;
	}
	public static final class menu {
		public static final int activity_smart_source_stub = 0x7f0f0002;
		public static final int main_menu = 0x7f0f000a;
		public static final int capture = 0x7f0f0003;
		public static final int encode = 0x7f0f0005;
		public static final int history = 0x7f0f0007;

	}
	public static final class raw {
		public static final int beep = 0x7f060000;
	}
	public static final class string {
		public static final int nam_edit_text_validation_error_email = 0x7f070112;
		public static final int nam_edit_text_validation_error_notempty = 0x7f070113;
		public static final int nam_edit_text_validation_error_postalcode = 0x7f070114;
		public static final int acra_error_email_address = 0x7f070098;
		public static final int acra_error_toast_message = 0x7f070099;
		public static final int app_name = 0x7f07001c;
		public static final int app_picker_name = 0x7f07001d;
		public static final int barcode_image = 0x7f0700ba;
		public static final int bookmark_picker_name = 0x7f07001e;
		public static final int button_add_calendar = 0x7f07001f;
		public static final int button_add_contact = 0x7f070020;
		public static final int button_back = 0x7f070021;
		public static final int button_book_search = 0x7f070022;
		public static final int button_cancel = 0x7f070023;
		
		public static final int button_custom_product_search = 0x7f070024;
		public static final int button_dial = 0x7f070025;
		public static final int button_done = 0x7f070026;
		public static final int button_email = 0x7f070027;
		public static final int button_get_directions = 0x7f070028;
		public static final int button_google_shopper = 0x7f070029;
		public static final int button_mms = 0x7f07002a;
		public static final int button_ok = 0x7f07002b;
		public static final int button_open_browser = 0x7f07002c;
		public static final int button_product_search = 0x7f07002d;
		public static final int button_search_book_contents = 0x7f07002e;
		public static final int button_share_app = 0x7f07002f;
		public static final int button_share_bookmark = 0x7f070030;
		public static final int button_share_by_email = 0x7f070031;
		public static final int button_share_by_sms = 0x7f070032;
		public static final int button_share_clipboard = 0x7f070033;
		public static final int button_share_contact = 0x7f070034;
		public static final int button_show_map = 0x7f070035;
		public static final int button_sms = 0x7f070036;
		public static final int button_web_search = 0x7f070037;
		public static final int button_wifi = 0x7f070038;
		public static final int capture_name = 0x7f0700bd;
		public static final int clear_cache_complete_toast = 0x7f0700c4;
		public static final int clear_cache_menu = 0x7f0700c5;
		public static final int contents_contact = 0x7f070039;
		public static final int contents_email = 0x7f07003a;
		public static final int contents_location = 0x7f07003b;
		public static final int contents_phone = 0x7f07003c;
		public static final int contents_sms = 0x7f07003d;
		public static final int contents_text = 0x7f07003e;
		public static final int decoder_name = 0x7f0700c9;
		public static final int done = 0x7f0700dd;
		public static final int encoder_name = 0x7f0700e0;
		public static final int hello_world = 0x7f0700e9;
		public static final int history_clear_one_history_text = 0x7f07003f;
		public static final int history_clear_text = 0x7f070040;
		public static final int history_email_title = 0x7f070041;
		public static final int history_empty = 0x7f070042;
		public static final int history_empty_detail = 0x7f070043;
		public static final int history_send = 0x7f070044;
		public static final int history_title = 0x7f070045;
		public static final int imageview_description = 0x7f0700ed;
		public static final int menu_encode_mecard = 0x7f070046;
		public static final int menu_encode_vcard = 0x7f070047;
		public static final int menu_help = 0x7f070048;
		public static final int menu_history = 0x7f070049;
		public static final int menu_settings = 0x7f07004a;
		public static final int menu_share = 0x7f07004b;
		public static final int msg_bulk_mode_scanned = 0x7f07004c;
		public static final int msg_camera_framework_bug = 0x7f07004d;
		public static final int msg_default_contents = 0x7f0700fe;
		public static final int msg_default_format = 0x7f07004e;
		public static final int msg_default_meta = 0x7f07004f;
		public static final int msg_default_mms_subject = 0x7f070050;
		public static final int msg_default_status = 0x7f070051;
		public static final int msg_default_time = 0x7f070052;
		public static final int msg_default_type = 0x7f070053;
		public static final int msg_encode_contents_failed = 0x7f070054;
		public static final int msg_google_books = 0x7f070055;
		public static final int msg_google_product = 0x7f070056;
		public static final int msg_google_shopper_missing = 0x7f070057;
		public static final int msg_install_google_shopper = 0x7f070058;
		public static final int msg_intent_failed = 0x7f070059;
		public static final int msg_redirect = 0x7f07005a;
		public static final int msg_sbc_book_not_searchable = 0x7f07005b;
		public static final int msg_sbc_failed = 0x7f07005c;
		public static final int msg_sbc_no_page_returned = 0x7f07005d;
		public static final int msg_sbc_page = 0x7f07005e;
		public static final int msg_sbc_results = 0x7f07005f;
		public static final int msg_sbc_searching_book = 0x7f070060;
		public static final int msg_sbc_snippet_unavailable = 0x7f070061;
		public static final int msg_sbc_unknown_page = 0x7f070062;
		public static final int msg_share_explanation = 0x7f070063;
		public static final int msg_share_subject_line = 0x7f070064;
		public static final int msg_share_text = 0x7f070065;
		public static final int msg_sure = 0x7f070066;
		public static final int msg_unmount_usb = 0x7f070067;
		public static final int no_network_connection_toast = 0x7f070115;
		public static final int preferences_actions_title = 0x7f070068;
		public static final int preferences_auto_focus_title = 0x7f070069;
		public static final int preferences_bulk_mode_summary = 0x7f07006a;
		public static final int preferences_bulk_mode_title = 0x7f07006b;
		public static final int preferences_copy_to_clipboard_title = 0x7f07006c;
		public static final int preferences_custom_product_search_summary = 0x7f07006d;
		public static final int preferences_custom_product_search_title = 0x7f07006e;
		public static final int preferences_decode_1D_title = 0x7f07006f;
		public static final int preferences_decode_Data_Matrix_title = 0x7f070070;
		public static final int preferences_decode_QR_title = 0x7f070071;
		public static final int preferences_device_bug_workarounds_title = 0x7f070072;
		public static final int preferences_disable_continuous_focus_summary = 0x7f070073;
		public static final int preferences_disable_continuous_focus_title = 0x7f070074;
		public static final int preferences_disable_exposure_title = 0x7f070075;
		public static final int preferences_front_light_summary = 0x7f070076;
		public static final int preferences_front_light_title = 0x7f070077;
		public static final int preferences_general_title = 0x7f070078;
		public static final int preferences_name = 0x7f070079;
		public static final int preferences_play_beep_title = 0x7f07007a;
		public static final int preferences_remember_duplicates_summary = 0x7f07007b;
		public static final int preferences_remember_duplicates_title = 0x7f07007c;
		public static final int preferences_result_title = 0x7f07007d;
		public static final int preferences_scanning_title = 0x7f07007e;
		public static final int preferences_search_country = 0x7f07007f;
		public static final int preferences_supplemental_summary = 0x7f070080;
		public static final int preferences_supplemental_title = 0x7f070081;
		public static final int preferences_try_bsplus = 0x7f070082;
		public static final int preferences_try_bsplus_summary = 0x7f070083;
		public static final int preferences_vibrate_title = 0x7f070084;
		public static final int pref_no_change = 0x7f070120;
		public static final int pref_turned_off = 0x7f070121;
		public static final int pref_turned_on = 0x7f070122;
		public static final int resource_qualifier = 0x7f070096;
		public static final int result_address_book = 0x7f070085;
		public static final int result_calendar = 0x7f070086;
		public static final int result_email_address = 0x7f070087;
		public static final int result_geo = 0x7f070088;
		public static final int result_isbn = 0x7f070089;
		public static final int result_product = 0x7f07008a;
		public static final int result_sms = 0x7f07008b;
		public static final int result_tel = 0x7f07008c;
		public static final int result_text = 0x7f07008d;
		public static final int result_uri = 0x7f07008e;
		public static final int result_wifi = 0x7f07008f;
		public static final int sbc_name = 0x7f070090;
		public static final int share_name = 0x7f070091;
		public static final int title_activity_smart_source_stub = 0x7f070173;
		public static final int us_state_spinner_hint_text = 0x7f070199;
		public static final int wifi_changing_network = 0x7f070092;
		public static final int wifi_ssid_label = 0x7f070093;
		public static final int wifi_type_label = 0x7f070094;
	}

	public static final class xml {
		public static final int preferences = 0x7f050000;
	}

	public static final class styleable {
		public static final int[] CirclePageIndicator;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int[] CustomFontButton;
		public static final int CustomFontButton_buttonFontName = 0;
		public static final int[] CustomFontTextView;
		public static final int CustomFontTextView_fontName = 0;
		public static final int[] NAMButton;
		public static final int NAMButton_helpDisplayOrder = 0;
		public static final int NAMButton_helpTopicId = 1;
		public static final int[] NAMEditTextOLD;
		public static final int NAMEditTextOLD_validationType = 0;
		public static final int[] NAMFrameLayout;
		public static final int NAMFrameLayout_helpDisplayOrder = 0;
		public static final int NAMFrameLayout_helpTopicId = 1;
		public static final int[] NAMImageButton;
		public static final int NAMImageButton_helpDisplayOrder = 0;
		public static final int NAMImageButton_helpTopicId = 1;
		public static final int[] NAMLinearLayout;
		public static final int NAMLinearLayout_helpDisplayOrder = 0;
		public static final int NAMLinearLayout_helpTopicId = 1;
		public static final int[] NAMRelativeLayout;
		public static final int NAMRelativeLayout_helpDisplayOrder = 0;
		public static final int NAMRelativeLayout_helpTopicId = 1;
		public static final int[] NAMTextView;
		public static final int NAMTextView_helpDisplayOrder = 0;
		public static final int NAMTextView_helpTopicId = 1;
		public static final int[] NAMView;
		public static final int NAMView_helpDisplayOrder = 0;
		public static final int NAMView_helpTopicId = 1;
		public static final int[] ViewPagerIndicator;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		static {
			CirclePageIndicator = new int[]{
				0x010100c4, 
				0x10100d4, 
				0x7f010000, 
				0x7f010004, 
				0x7f01000a, 
				0x7f01000b, 
				0x7f01000c, 
				0x7f01000d, 
				0x7f01000e
			};
			CustomFontButton = new int[]{
				0x7f01000f
			};
			CustomFontTextView = new int[]{
				0x7f010010
			};
			NAMButton = new int[]{
				0x7f010001, 
				0x7f010002
			};
			NAMEditTextOLD = new int[]{
				0x7f010006
			};
			NAMFrameLayout = new int[]{
				0x7f010001, 
				0x7f010002
			};
			NAMImageButton = new int[]{
				0x7f010001, 
				0x7f010002
			};
			NAMLinearLayout = new int[]{
				0x7f010001, 
				0x7f010002
			};
			NAMRelativeLayout = new int[]{
				0x7f010001, 
				0x7f010002
			};
			NAMTextView = new int[]{
				0x7f010001, 
				0x7f010002
			};
			NAMView = new int[]{
				0x7f010001, 
				0x7f010002
			};
			ViewPagerIndicator = new int[]{
				0x7f010024, 
				0x7f010025, 
				0x7f010026, 
				0x7f010027, 
				0x7f010028, 
				0x7f010029
			};
		}
	}
	public static final class style {
		public static final int AppTheme = 0x7f090000;
		public static final int AppTheme_FullScreen = 0x7f090006;
	}
}
