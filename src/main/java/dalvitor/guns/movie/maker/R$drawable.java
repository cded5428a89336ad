package dalvitor.guns.movie.maker;

/**
 * Type byte 0x02 marks drawables. Unlike the other tables, indices here follow name order:
 * about_background is 0x00 and viewfinder is 0xb9, which is 185, giving 186 drawables in all.
 */
public final class R$drawable {
		/**
		 * Since index order tracks name order, a drawable added or removed with a name that sorts
		 * earlier shifts every value after it. Keep resource names, not these numbers, in saved
		 * state or anything that must survive a rebuild. The numbers are inlined into callers, so
		 * stale copies there point at the shifted neighbour.
		 */
		public static final int about_background=0x7f020000;
		public static final int about_contact=0x7f020001;
		public static final int about_unlock=0x7f020002;
		public static final int ads_close=0x7f020003;
		public static final int back=0x7f020004;
		public static final int button_buy_start=0x7f020005;
		public static final int button_main_gallery=0x7f020006;
		public static final int button_main_start=0x7f020007;
		public static final int button_player_delete=0x7f020008;
		public static final int button_player_play=0x7f020009;
		public static final int button_player_share=0x7f02000a;
		public static final int button_player_stop=0x7f02000b;
		public static final int buy_all_column_background=0x7f02000c;
		public static final int buy_column_free=0x7f02000d;
		public static final int buy_column_get_coins=0x7f02000e;
		public static final int buy_column_like=0x7f02000f;
		public static final int buy_column_paid=0x7f020010;
		public static final int buy_window_background=0x7f020011;
		public static final int capture_background=0x7f020012;
		/**
		 * Off/on and low/high states are separate entries that happen to sit next to each other.
		 * Toggling must swap whole IDs. Adding or subtracting 1 from one of them relies on name
		 * order and breaks as soon as a name changes.
		 */
		public static final int capture_flash_off=0x7f020013;
		public static final int capture_flash_on=0x7f020014;
		public static final int capture_loading_off=0x7f020015;
		public static final int capture_loading_on=0x7f020016;
		public static final int capture_quality_high=0x7f020017;
		public static final int capture_quality_low=0x7f020018;
		public static final int capture_rec_off=0x7f020019;
		/**
		 * capture_rec_on1 and capture_rec_on2 are two independent IDs (0x1a and 0x1b). Code that
		 * cycles through them needs both listed explicitly rather than derived from
		 * capture_rec_off at 0x19.
		 */
		public static final int capture_rec_on1=0x7f02001a;
		public static final int capture_rec_on2=0x7f02001b;
		public static final int capture_record=0x7f02001c;
		public static final int capture_record_ongoing=0x7f02001d;
		public static final int capture_wait_background=0x7f02001e;
		public static final int chooser_background=0x7f02001f;
		public static final int chooser_loading_background=0x7f020020;
		public static final int chooser_seekbar=0x7f020021;
		public static final int chooser_seekbar_bg=0x7f020022;
		public static final int chooser_seekbar_progress=0x7f020023;
		public static final int chooser_seekbar_stripes=0x7f020024;
		public static final int chooser_seekbar_thumb=0x7f020025;
		public static final int chooser_seekbar_thumb2=0x7f020026;
		public static final int chooser_start=0x7f020027;
		public static final int color_effect=0x7f020028;
		public static final int coloreffect=0x7f020029;
		/**
		 * The com_facebook_ and common_ entries share one index space with the app's own
		 * drawables. Java field names must be unique within this class, so no app drawable can
		 * reuse one of these names.
		 */
		public static final int com_facebook_button_check=0x7f02002a;
		public static final int com_facebook_button_check_off=0x7f02002b;
		public static final int com_facebook_button_check_on=0x7f02002c;
		public static final int com_facebook_button_grey_focused=0x7f02002d;
		public static final int com_facebook_button_grey_normal=0x7f02002e;
		public static final int com_facebook_button_grey_pressed=0x7f02002f;
		public static final int com_facebook_close=0x7f020030;
		public static final int com_facebook_icon=0x7f020031;
		public static final int com_facebook_list_divider=0x7f020032;
		public static final int com_facebook_list_section_header_background=0x7f020033;
		public static final int com_facebook_loginbutton_blue=0x7f020034;
		public static final int com_facebook_loginbutton_blue_focused=0x7f020035;
		public static final int com_facebook_loginbutton_blue_normal=0x7f020036;
		public static final int com_facebook_loginbutton_blue_pressed=0x7f020037;
		public static final int com_facebook_loginbutton_silver=0x7f020038;
		public static final int com_facebook_logo=0x7f020039;
		public static final int com_facebook_picker_item_background=0x7f02003a;
		public static final int com_facebook_picker_list_focused=0x7f02003b;
		public static final int com_facebook_picker_list_longpressed=0x7f02003c;
		public static final int com_facebook_picker_list_pressed=0x7f02003d;
		public static final int com_facebook_picker_list_selector=0x7f02003e;
		public static final int com_facebook_picker_list_selector_background_transition=0x7f02003f;
		public static final int com_facebook_picker_list_selector_disabled=0x7f020040;
		public static final int com_facebook_picker_top_button=0x7f020041;
		public static final int com_facebook_place_default_icon=0x7f020042;
		public static final int com_facebook_profile_default_icon=0x7f020043;
		public static final int com_facebook_profile_picture_blank_portrait=0x7f020044;
		public static final int com_facebook_profile_picture_blank_square=0x7f020045;
		public static final int com_facebook_top_background=0x7f020046;
		public static final int com_facebook_top_button=0x7f020047;
		public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020048;
		public static final int common_full_open_on_phone=0x7f020049;
		public static final int common_gallery=0x7f02004a;
		public static final int common_ic_googleplayservices=0x7f02004b;
		public static final int common_signin_btn_icon_dark=0x7f02004c;
		public static final int common_signin_btn_icon_disabled_dark=0x7f02004d;
		public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02004e;
		public static final int common_signin_btn_icon_disabled_focus_light=0x7f02004f;
		public static final int common_signin_btn_icon_disabled_light=0x7f020050;
		public static final int common_signin_btn_icon_focus_dark=0x7f020051;
		public static final int common_signin_btn_icon_focus_light=0x7f020052;
		public static final int common_signin_btn_icon_light=0x7f020053;
		public static final int common_signin_btn_icon_normal_dark=0x7f020054;
		public static final int common_signin_btn_icon_normal_light=0x7f020055;
		public static final int common_signin_btn_icon_pressed_dark=0x7f020056;
		public static final int common_signin_btn_icon_pressed_light=0x7f020057;
		public static final int common_signin_btn_text_dark=0x7f020058;
		public static final int common_signin_btn_text_disabled_dark=0x7f020059;
		public static final int common_signin_btn_text_disabled_focus_dark=0x7f02005a;
		public static final int common_signin_btn_text_disabled_focus_light=0x7f02005b;
		public static final int common_signin_btn_text_disabled_light=0x7f02005c;
		public static final int common_signin_btn_text_focus_dark=0x7f02005d;
		public static final int common_signin_btn_text_focus_light=0x7f02005e;
		public static final int common_signin_btn_text_light=0x7f02005f;
		public static final int common_signin_btn_text_normal_dark=0x7f020060;
		public static final int common_signin_btn_text_normal_light=0x7f020061;
		public static final int common_signin_btn_text_pressed_dark=0x7f020062;
		public static final int common_signin_btn_text_pressed_light=0x7f020063;
		public static final int default_thumb=0x7f020064;
		/**
		 * Names in this run sort as strings, not numbers. e12 is 0x66 but e2 is 0x70, and e21
		 * through e27 fall between e2 and e3. An ID cannot be computed from a numeric suffix; each
		 * name has to be referenced directly.
		 */
		public static final int e1=0x7f020065;
		/**
		 * Each b variant follows its base name by exactly one index only because of sorting.
		 * Example: e12 is 0x66 and e12b is 0x67, but e1 (0x65) has no b variant, so the pattern
		 * does not hold across the run.
		 */
		public static final int e12=0x7f020066;
		public static final int e12b=0x7f020067;
		public static final int e13=0x7f020068;
		public static final int e13b=0x7f020069;
		public static final int e14=0x7f02006a;
		public static final int e14b=0x7f02006b;
		public static final int e15=0x7f02006c;
		public static final int e15b=0x7f02006d;
		public static final int e16=0x7f02006e;
		public static final int e16b=0x7f02006f;
		public static final int e2=0x7f020070;
		public static final int e21=0x7f020071;
		public static final int e23=0x7f020072;
		public static final int e25=0x7f020073;
		public static final int e26=0x7f020074;
		public static final int e27=0x7f020075;
		public static final int e3=0x7f020076;
		public static final int e4=0x7f020077;
		public static final int effect_background=0x7f020078;
		public static final int effect_buy_all=0x7f020079;
		public static final int et=0x7f02007a;
		public static final int eteacher=0x7f02007b;
		public static final int eyecolor=0x7f02007c;
		public static final int gallery_background=0x7f02007d;
		public static final int gallery_item=0x7f02007e;
		public static final int gallery_item_selector=0x7f02007f;
		public static final int gallery_selected_item=0x7f020080;
		public static final int genre_action=0x7f020081;
		public static final int genre_background=0x7f020082;
		public static final int genre_frame=0x7f020083;
		public static final int genre_horror=0x7f020084;
		public static final int genre_scifi=0x7f020085;
		public static final int ic_launcher=0x7f020086;
		public static final int ic_plusone_medium_off_client=0x7f020087;
		public static final int ic_plusone_small_off_client=0x7f020088;
		public static final int ic_plusone_standard_off_client=0x7f020089;
		public static final int ic_plusone_tall_off_client=0x7f02008a;
		public static final int ikona=0x7f02008b;
		public static final int komornik=0x7f02008c;
		public static final int main_about=0x7f02008d;
		public static final int main_background=0x7f02008e;
		public static final int main_gallery=0x7f02008f;
		public static final int main_gallery_p=0x7f020090;
		public static final int main_gplus=0x7f020091;
		public static final int main_iwish=0x7f020092;
		public static final int main_like=0x7f020093;
		public static final int main_logo=0x7f020094;
		public static final int main_more=0x7f020095;
		public static final int main_mute=0x7f020096;
		public static final int main_rate=0x7f020097;
		/**
		 * Pressed variants ending in _p sit right after their base name, as with main_start at
		 * 0x98 and main_start_p at 0x99. Nothing but name order ties the two values together.
		 */
		public static final int main_start=0x7f020098;
		public static final int main_start_p=0x7f020099;
		public static final int main_unmute=0x7f02009a;
		public static final int moreapps_et=0x7f02009b;
		public static final int movie_booth=0x7f02009c;
		public static final int player_background=0x7f02009d;
		public static final int player_controls_panel=0x7f02009e;
		/**
		 * The player_ pairs follow the same rule. player_delete is 0x9f and player_delete_p is
		 * 0xa0, and renaming either one can move the other's neighbours.
		 */
		public static final int player_delete=0x7f02009f;
		public static final int player_delete_p=0x7f0200a0;
		public static final int player_play=0x7f0200a1;
		public static final int player_play_p=0x7f0200a2;
		public static final int player_share=0x7f0200a3;
		public static final int player_share_p=0x7f0200a4;
		public static final int player_stop=0x7f0200a5;
		public static final int player_stop_p=0x7f0200a6;
		public static final int powered_by_google_dark=0x7f0200a7;
		public static final int powered_by_google_light=0x7f0200a8;
		public static final int preview_background=0x7f0200a9;
		public static final int preview_buy=0x7f0200aa;
		public static final int preview_buy_all=0x7f0200ab;
		public static final int preview_start=0x7f0200ac;
		public static final int preview_start_p=0x7f0200ad;
		public static final int splash_background=0x7f0200ae;
		public static final int thumb=0x7f0200af;
		public static final int transparent_frame=0x7f0200b0;
		public static final int video_source_background=0x7f0200b1;
		public static final int video_source_camera=0x7f0200b2;
		public static final int video_source_camera_pressed=0x7f0200b3;
		public static final int video_source_camera_selector=0x7f0200b4;
		public static final int video_source_gallery=0x7f0200b5;
		public static final int video_source_gallery_pressed=0x7f0200b6;
		public static final int video_source_gallery_selector=0x7f0200b7;
		public static final int video_source_text_selector=0x7f0200b8;
		/**
		 * viewfinder holds the highest index, 0xb9. Any drawable whose name sorts after it would
		 * take 0xba and leave every existing value unchanged.
		 */
		public static final int viewfinder=0x7f0200b9;
	}
