package dalvitor.guns.movie.maker;

/**
 * Each value packs three fields as 0xPPTTEEEE: package 0x7f, type 0x01 for attributes, then a
 * 16-bit entry index. Example: adSize=0x7f010012 is entry 0x12, which is 18.
 */
public final class R$attr {
		/**
		 * These are compile-time constants, so javac copies each number into every class that
		 * reads it. Changing a value here without recompiling those classes leaves them holding
		 * the old number.
		 */
		public static final int adAlignment=0x7f01003f;
		public static final int adSize=0x7f010012;
		public static final int adSizes=0x7f010013;
		public static final int adType=0x7f01003e;
		public static final int adUnitId=0x7f010014;
		public static final int age=0x7f010041;
		public static final int appID=0x7f01003d;
		public static final int appTheme=0x7f010028;
		public static final int buyButtonAppearance=0x7f01002f;
		public static final int buyButtonHeight=0x7f01002c;
		public static final int buyButtonText=0x7f01002e;
		public static final int buyButtonWidth=0x7f01002d;
		public static final int cameraBearing=0x7f010019;
		public static final int cameraTargetLat=0x7f01001a;
		public static final int cameraTargetLng=0x7f01001b;
		public static final int cameraTilt=0x7f01001c;
		public static final int cameraZoom=0x7f01001d;
		public static final int circleCrop=0x7f010017;
		public static final int confirm_logout=0x7f01000c;
		public static final int done_button_background=0x7f010006;
		public static final int done_button_text=0x7f010004;
		public static final int environment=0x7f010029;
		public static final int extra_fields=0x7f010001;
		public static final int fetch_user_info=0x7f01000d;
		public static final int fragmentMode=0x7f01002b;
		public static final int fragmentStyle=0x7f01002a;
		public static final int gender=0x7f010042;
		public static final int imageAspectRatio=0x7f010016;
		public static final int imageAspectRatioAdjust=0x7f010015;
		public static final int is_cropped=0x7f010011;
		public static final int keywords=0x7f010043;
		public static final int liteMode=0x7f01001e;
		public static final int login_text=0x7f01000e;
		public static final int logout_text=0x7f01000f;
		public static final int mapType=0x7f010018;
		public static final int maskedWalletDetailsBackground=0x7f010032;
		public static final int maskedWalletDetailsButtonBackground=0x7f010034;
		public static final int maskedWalletDetailsButtonTextAppearance=0x7f010033;
		public static final int maskedWalletDetailsHeaderTextAppearance=0x7f010031;
		public static final int maskedWalletDetailsLogoImageType=0x7f010036;
		public static final int maskedWalletDetailsLogoTextColor=0x7f010035;
		public static final int maskedWalletDetailsTextAppearance=0x7f010030;
		public static final int multi_select=0x7f010007;
		public static final int optionalAdHeight=0x7f010047;
		public static final int optionalAdWidth=0x7f010046;
		public static final int preset_size=0x7f010010;
		public static final int radius_in_meters=0x7f010008;
		public static final int refreshInterval=0x7f010040;
		public static final int requiredAdHeight=0x7f010045;
		public static final int requiredAdWidth=0x7f010044;
		public static final int results_limit=0x7f010009;
		public static final int search_text=0x7f01000a;
		/**
		 * Indices run from 0x00 at show_pictures to 0x47 at optionalAdHeight. That is 72
		 * attributes with no index used twice. A new attribute must take an unused index, or two
		 * names resolve to the same entry.
		 */
		public static final int show_pictures=0x7f010000;
		public static final int show_search_box=0x7f01000b;
		public static final int show_title_bar=0x7f010002;
		public static final int textRelPadding=0x7f010038;
		public static final int textRelPaddingBottom=0x7f01003c;
		public static final int textRelPaddingLeft=0x7f010039;
		public static final int textRelPaddingRight=0x7f01003b;
		public static final int textRelPaddingTop=0x7f01003a;
		public static final int title_bar_background=0x7f010005;
		public static final int title_text=0x7f010003;
		public static final int uiCompass=0x7f01001f;
		public static final int uiMapToolbar=0x7f010027;
		public static final int uiRotateGestures=0x7f010020;
		public static final int uiScrollGestures=0x7f010021;
		public static final int uiTiltGestures=0x7f010022;
		public static final int uiZoomControls=0x7f010023;
		public static final int uiZoomGestures=0x7f010024;
		public static final int useViewLifecycle=0x7f010025;
		public static final int windowTransitionStyle=0x7f010037;
		public static final int zOrderOnTop=0x7f010026;
	}
