package dalvitor.guns.movie.maker;

/**
 * Type byte 0x08 marks colors. The 35 indices span 0x00 (com_facebook_blue) to 0x22
 * (wallet_secondary_text_holo_dark), and none is repeated.
 */
public final class R$color {
		/**
		 * The listing order is by name, not by index. buy_all_column is 0x1d and buy_separator is
		 * 0x1c, so the position of a line says nothing about its value.
		 */
		public static final int buy_all_column=0x7f08001d;
		public static final int buy_separator=0x7f08001c;
		public static final int com_facebook_blue=0x7f080000;
		public static final int com_facebook_loginview_text_color=0x7f080004;
		public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080002;
		public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080001;
		public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080003;
		public static final int common_action_bar_splitter=0x7f08000e;
		public static final int common_signin_btn_dark_text_default=0x7f080005;
		public static final int common_signin_btn_dark_text_disabled=0x7f080007;
		public static final int common_signin_btn_dark_text_focused=0x7f080008;
		public static final int common_signin_btn_dark_text_pressed=0x7f080006;
		public static final int common_signin_btn_default_background=0x7f08000d;
		public static final int common_signin_btn_light_text_default=0x7f080009;
		public static final int common_signin_btn_light_text_disabled=0x7f08000b;
		public static final int common_signin_btn_light_text_focused=0x7f08000c;
		public static final int common_signin_btn_light_text_pressed=0x7f08000a;
		public static final int common_signin_btn_text_dark=0x7f08001f;
		public static final int common_signin_btn_text_light=0x7f080020;
		/**
		 * Each number must match the packaged resource table. An edited value makes a color lookup
		 * return another entry, or throw Resources.NotFoundException if no entry has that ID.
		 */
		public static final int video_source_text_highlighted=0x7f08001e;
		public static final int wallet_bright_foreground_disabled_holo_light=0x7f080014;
		public static final int wallet_bright_foreground_holo_dark=0x7f08000f;
		public static final int wallet_bright_foreground_holo_light=0x7f080015;
		public static final int wallet_dim_foreground_disabled_holo_dark=0x7f080011;
		public static final int wallet_dim_foreground_holo_dark=0x7f080010;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f080013;
		public static final int wallet_dim_foreground_inverse_holo_dark=0x7f080012;
		public static final int wallet_highlighted_text_holo_dark=0x7f080019;
		public static final int wallet_highlighted_text_holo_light=0x7f080018;
		public static final int wallet_hint_foreground_holo_dark=0x7f080017;
		public static final int wallet_hint_foreground_holo_light=0x7f080016;
		public static final int wallet_holo_blue_light=0x7f08001a;
		public static final int wallet_link_text_light=0x7f08001b;
		public static final int wallet_primary_text_holo_light=0x7f080021;
		public static final int wallet_secondary_text_holo_dark=0x7f080022;
	}
