package dalvitor.guns.movie.maker;

/**
 * Type byte 0x09 marks dimensions, with 22 entries at indices 0x00 to 0x15. Example:
 * spinner_item_text=0x7f090015 is entry 21, the last one.
 */
public final class R$dimen {
		public static final int buy_item_text=0x7f09000c;
		public static final int buy_others_text=0x7f09000d;
		public static final int chooser_loading_text=0x7f090010;
		public static final int chooser_select_frame_text=0x7f09000f;
		public static final int com_facebook_loginview_height=0x7f090007;
		public static final int com_facebook_loginview_padding_bottom=0x7f090005;
		public static final int com_facebook_loginview_padding_left=0x7f090002;
		public static final int com_facebook_loginview_padding_right=0x7f090003;
		public static final int com_facebook_loginview_padding_top=0x7f090004;
		public static final int com_facebook_loginview_text_size=0x7f090008;
		public static final int com_facebook_loginview_width=0x7f090006;
		public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000b;
		public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000a;
		public static final int com_facebook_profilepictureview_preset_size_small=0x7f090009;
		public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090001;
		public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090000;
		public static final int loading_hint_text=0x7f090011;
		public static final int loading_text=0x7f09000e;
		public static final int shoot_time_text=0x7f090014;
		public static final int shoot_wait_text=0x7f090012;
		public static final int shoot_wait_text_new=0x7f090013;
		public static final int spinner_item_text=0x7f090015;
	}
