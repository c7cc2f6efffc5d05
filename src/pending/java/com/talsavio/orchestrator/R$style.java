/*
 * Holds Android style and theme resource identifiers as named int constants, so that Java code can
 * pick a style by name and hand its id to platform or library calls such as Context.setTheme, a
 * ContextThemeWrapper, a Dialog constructor or TextView.setTextAppearance. The class keeps no
 * state and runs no logic: every member is a static final int set from a literal, and callers only
 * read them. Each name maps to one style, and an id means nothing by itself until the app's
 * resources resolve it at run time. Because the fields are compile-time constants, Java copies
 * their values into every class that reads them, so a changed value only reaches callers that are
 * compiled again.
 */
package com.talsavio.orchestrator;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated and serves purely as a namespace for the constants below. The dollar sign is a
 * legal character in a Java class name, so source code refers to this type as R$style.
 */
public final class R$style {
    /**
     * The first field holds 2131886080 and the last one in the class holds 2131887033. Those two
     * ends are 953 apart, so 954 numbers lie between them inclusive, the same as the number of
     * fields declared here. The values mostly rise by one from field to field, but not always, as
     * later comments show. Code should therefore look an id up through its field name and never
     * work it out from a field's position or a neighbour's value.
     */
    public static final int AccountSelectionItem = 2131886080;
    public static final int AccountSelectionItemLabel = 2131886081;
    /**
     * Here the listing order and the value order part ways. AlertDialogTheme is listed first but
     * holds 2131886084, while the two AlertDialog_AppCompat fields listed after it hold 2131886082
     * and 2131886083. Anyone adding or moving fields by hand must not assume that a later field
     * has a larger value.
     */
    public static final int AlertDialogTheme = 2131886084;
    public static final int AlertDialog_AppCompat = 2131886082;
    public static final int AlertDialog_AppCompat_Light = 2131886083;
    public static final int AlertItemDetail = 2131886085;
    public static final int AlertsPlaceholder = 2131886086;
    /**
     * Like the other app-specific names in this class, this is only a name bound to a number. The
     * color it applies lives in the style it identifies, not in this class. Passing the id to a
     * ContextThemeWrapper applies that style on top of an existing theme for the views inflated
     * through the wrapper.
     */
    public static final int AndroidThemeColorAccentYellow = 2131886087;
    /**
     * The Animation_ ids run 2131886088 to 2131886092, one apart, and refer to window animation
     * styles. The platform method Window.setWindowAnimations takes such an id. The call only
     * affects how that window enters and leaves the screen, not the views it contains.
     */
    public static final int Animation_AppCompat_Dialog = 2131886088;
    public static final int Animation_AppCompat_DropDownUp = 2131886089;
    public static final int Animation_AppCompat_Tooltip = 2131886090;
    public static final int Animation_Design_BottomSheetDialog = 2131886091;
    public static final int Animation_MaterialComponents_BottomSheetDialog = 2131886092;
    /**
     * From AppBar at 2131886093 to AppToolbar at 2131886115, the App-prefixed ids rise by exactly
     * one per line, so this run of 23 fields has no gaps and no reordering.
     */
    public static final int AppBar = 2131886093;
    public static final int AppBottomNavigationView = 2131886094;
    public static final int AppBottomSheet = 2131886095;
    public static final int AppBottomSheetDialogTheme = 2131886096;
    /**
     * A widget style id such as this one can be given as the defStyleRes argument of the
     * four-argument View constructor. Attributes set in the XML layout still take precedence over
     * values from that style, so applying it does not overwrite what a layout sets explicitly.
     */
    public static final int AppButton = 2131886097;
    public static final int AppCardView = 2131886098;
    public static final int AppCheckBox = 2131886099;
    public static final int AppDarkToolbar = 2131886100;
    public static final int AppEditText = 2131886101;
    public static final int AppFloatingActionButton = 2131886102;
    public static final int AppLightToolbar = 2131886103;
    public static final int AppPopupMenu = 2131886104;
    public static final int AppProgressBar = 2131886105;
    public static final int AppProgressBarHorizontal = 2131886106;
    public static final int AppRadioButton = 2131886107;
    public static final int AppSwitch = 2131886108;
    public static final int AppTabLayout = 2131886109;
    /**
     * An id named as a text appearance is meant for TextView.setTextAppearance or for a tab
     * layout's text appearance setting. A text appearance only carries text attributes such as
     * size, color and font, so passing a full widget style id there would have no effect on
     * padding or background.
     */
    public static final int AppTabTextAppearance = 2131886110;
    public static final int AppTextButton = 2131886111;
    public static final int AppTextInputEditText = 2131886112;
    public static final int AppTextInputLayout = 2131886113;
    /**
     * AppTheme, at 2131886114, sits in the middle of the App run. A theme id passed to
     * Activity.setTheme must be applied before setContentView inflates any views, because views
     * already inflated keep the attributes they resolved under the earlier theme.
     */
    public static final int AppTheme = 2131886114;
    public static final int AppToolbar = 2131886115;
    /**
     * The three ApplicationUpdate ids, 2131886116 to 2131886118, follow straight on from
     * AppToolbar at 2131886115. Together they cover the button, message and title of one dialog,
     * so restyling that dialog consistently means touching all three styles.
     */
    public static final int ApplicationUpdateDialogButton = 2131886116;
    public static final int ApplicationUpdateMessage = 2131886117;
    public static final int ApplicationUpdateTitle = 2131886118;
    /**
     * The Asset item ids run 2131886119 to 2131886121. They follow the same Detail, Label and Name
     * split used later by the Job, Process and Favorites item groups, so all four groups can be
     * kept visually aligned by editing matching styles.
     */
    public static final int AssetItemDetail = 2131886119;
    public static final int AssetItemLabel = 2131886120;
    public static final int AssetItemName = 2131886121;
    /**
     * The Base_ block starts here at 2131886122 and ends with
     * Base_Widget_MaterialComponents_TextView at 2131886337. It covers AppCompat and
     * MaterialComponents base styles, two libraries this class plainly draws on. App code usually
     * picks the non-Base names further down, which are the public counterparts of these.
     */
    public static final int Base_AlertDialog_AppCompat = 2131886122;
    public static final int Base_AlertDialog_AppCompat_Light = 2131886123;
    public static final int Base_Animation_AppCompat_Dialog = 2131886124;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131886125;
    public static final int Base_Animation_AppCompat_Tooltip = 2131886126;
    public static final int Base_CardView = 2131886127;
    /**
     * Here the value order is inverted again. Base_DialogWindowTitleBackground_AppCompat is listed
     * first but holds 2131886129, one higher than Base_DialogWindowTitle_AppCompat at 2131886128
     * on the next line.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131886129;
    public static final int Base_DialogWindowTitle_AppCompat = 2131886128;
    /**
     * The three Base_MaterialAlertDialog title ids, 2131886130 to 2131886132, cover the icon,
     * panel and text of a dialog title. Their public counterparts further down also come in
     * CenterStacked variants, which this Base_ set lacks.
     */
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2131886130;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2131886131;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2131886132;
    /**
     * The Base_TextAppearance_ run is strictly consecutive, from 2131886133 here to 2131886184 at
     * the Toolbar_Title entry. That gives 52 ids with no gaps, so this stretch matches the listing
     * order exactly.
     */
    public static final int Base_TextAppearance_AppCompat = 2131886133;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131886134;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131886135;
    public static final int Base_TextAppearance_AppCompat_Button = 2131886136;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131886137;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131886138;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131886139;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131886140;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131886141;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131886142;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131886143;
    public static final int Base_TextAppearance_AppCompat_Large = 2131886144;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131886145;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131886146;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131886147;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131886148;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131886149;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131886150;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131886151;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131886152;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131886153;
    public static final int Base_TextAppearance_AppCompat_Small = 2131886154;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131886155;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131886156;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131886157;
    public static final int Base_TextAppearance_AppCompat_Title = 2131886158;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131886159;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131886160;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131886161;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131886162;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131886163;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131886164;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131886165;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131886166;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131886167;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131886168;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131886169;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131886170;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131886171;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131886172;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131886173;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131886174;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131886175;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131886176;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131886177;
    /**
     * The four Base_TextAppearance_MaterialComponents ids, 2131886178 to 2131886181, sit inside
     * the consecutive text appearance run. Their numbering therefore continues straight on from
     * the AppCompat entries before them and straight into the three Widget entries after them.
     */
    public static final int Base_TextAppearance_MaterialComponents_Badge = 2131886178;
    public static final int Base_TextAppearance_MaterialComponents_Button = 2131886179;
    public static final int Base_TextAppearance_MaterialComponents_Headline6 = 2131886180;
    public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 2131886181;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131886182;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131886183;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131886184;
    /**
     * The listing places Base_ThemeOverlay_ ahead of Base_Theme_, but the values say otherwise.
     * This overlay run holds 2131886218 to 2131886229, higher than every Base_Theme_ id below it,
     * which span 2131886185 to 2131886217. As a result, the lowest value in this whole stretch
     * appears twelve lines further down.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131886218;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131886219;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131886220;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131886221;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131886222;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131886223;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131886224;
    /**
     * The Base_ThemeOverlay_MaterialComponents ids continue the overlay run without a gap, from
     * 2131886225 to 2131886229. An overlay id like these is meant to be layered on an existing
     * theme through a ContextThemeWrapper, not set as an activity's whole theme.
     */
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131886225;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131886226;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2131886227;
    public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2131886228;
    public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131886229;
    /**
     * Base_Theme_AppCompat, at 2131886185, is the lowest value among the Base_Theme and
     * Base_ThemeOverlay fields. It directly follows
     * Base_TextAppearance_Widget_AppCompat_Toolbar_Title at 2131886184, even though the two are
     * many lines apart in the listing.
     */
    public static final int Base_Theme_AppCompat = 2131886185;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131886186;
    public static final int Base_Theme_AppCompat_Dialog = 2131886187;
    /**
     * The listing order breaks here too. Base_Theme_AppCompat_DialogWhenLarge, at 2131886191,
     * comes before Dialog_Alert, FixedSize and MinWidth, yet those hold 2131886188, 2131886189 and
     * 2131886190. The same pattern repeats for the Light dialog entries just below.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131886191;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131886188;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131886189;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131886190;
    public static final int Base_Theme_AppCompat_Light = 2131886192;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131886193;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131886194;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131886198;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131886195;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131886196;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131886197;
    /**
     * The Base_Theme_MaterialComponents ids run 2131886199 to 2131886217. The Bridge entries
     * interleave with the plain ones, each taking the next number after its parent name. For
     * example, the Light theme holds 2131886208 and Light_Bridge holds 2131886209.
     */
    public static final int Base_Theme_MaterialComponents = 2131886199;
    public static final int Base_Theme_MaterialComponents_Bridge = 2131886200;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 2131886201;
    public static final int Base_Theme_MaterialComponents_Dialog = 2131886202;
    /**
     * This DialogWhenLarge id, 2131886207, is listed before Dialog_Alert at 2131886203. The light
     * counterpart below, at 2131886217, is likewise listed ahead of entries numbered 2131886213 to
     * 2131886216.
     */
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131886207;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131886203;
    public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 2131886204;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131886205;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131886206;
    public static final int Base_Theme_MaterialComponents_Light = 2131886208;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131886209;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131886210;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131886211;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131886212;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131886217;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131886213;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 2131886214;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131886215;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131886216;
    /**
     * Within the V14 prefix, the ThemeOverlay entries are listed first but hold 2131886239 to
     * 2131886241. The V14 Theme entries after them hold the lower values 2131886230 to 2131886238.
     * This mirrors the unprefixed Base_ theme and overlay split above.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131886239;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131886240;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131886241;
    public static final int Base_V14_Theme_MaterialComponents = 2131886230;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131886231;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131886232;
    public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 2131886233;
    public static final int Base_V14_Theme_MaterialComponents_Light = 2131886234;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131886235;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131886236;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131886237;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 2131886238;
    /**
     * The single V21 ThemeOverlay id, 2131886250, is listed ahead of the V21 Theme ids, which run
     * 2131886242 to 2131886249. It is therefore the highest V21 value even though it appears
     * first.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131886250;
    public static final int Base_V21_Theme_AppCompat = 2131886242;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131886243;
    public static final int Base_V21_Theme_AppCompat_Light = 2131886244;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131886245;
    public static final int Base_V21_Theme_MaterialComponents = 2131886246;
    public static final int Base_V21_Theme_MaterialComponents_Dialog = 2131886247;
    public static final int Base_V21_Theme_MaterialComponents_Light = 2131886248;
    public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 2131886249;
    /**
     * From V22 through V28, each prefix contributes exactly one Theme_AppCompat and one Light
     * entry. The only exception is V26, which adds a Toolbar widget entry. Together they run in
     * unbroken order from 2131886251 to 2131886259.
     */
    public static final int Base_V22_Theme_AppCompat = 2131886251;
    public static final int Base_V22_Theme_AppCompat_Light = 2131886252;
    public static final int Base_V23_Theme_AppCompat = 2131886253;
    public static final int Base_V23_Theme_AppCompat_Light = 2131886254;
    public static final int Base_V26_Theme_AppCompat = 2131886255;
    public static final int Base_V26_Theme_AppCompat_Light = 2131886256;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131886257;
    public static final int Base_V28_Theme_AppCompat = 2131886258;
    public static final int Base_V28_Theme_AppCompat_Light = 2131886259;
    /**
     * The V7 prefix repeats the overlay-first listing. Base_V7_ThemeOverlay_AppCompat_Dialog holds
     * 2131886264, while the four V7 Theme ids after it hold 2131886260 to 2131886263. The three V7
     * widget ids then continue at 2131886265.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131886264;
    public static final int Base_V7_Theme_AppCompat = 2131886260;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131886261;
    public static final int Base_V7_Theme_AppCompat_Light = 2131886262;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131886263;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131886265;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131886266;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131886267;
    /**
     * The Base_Widget_AppCompat ids span 2131886268 to 2131886325. They are the base widget styles
     * behind the public Widget_AppCompat names listed near the end of this class.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131886268;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131886269;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131886270;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131886271;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131886272;
    public static final int Base_Widget_AppCompat_ActionButton = 2131886273;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131886274;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131886275;
    public static final int Base_Widget_AppCompat_ActionMode = 2131886276;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131886277;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131886278;
    public static final int Base_Widget_AppCompat_Button = 2131886279;
    /**
     * Base_Widget_AppCompat_ButtonBar, at 2131886285, and its AlertDialog variant at 2131886286
     * are listed before the Button_ entries. Those Button_ entries hold the lower values
     * 2131886280 to 2131886284. The CheckBox entry then resumes at 2131886287.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131886285;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131886286;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131886280;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131886281;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131886282;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131886283;
    public static final int Base_Widget_AppCompat_Button_Small = 2131886284;
    /**
     * The three Base CompoundButton ids, 2131886287 to 2131886289, cover CheckBox, RadioButton and
     * Switch. They are the AppCompat base styles under the public CompoundButton names further
     * down.
     */
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131886287;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131886288;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131886289;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131886290;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131886291;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131886292;
    public static final int Base_Widget_AppCompat_EditText = 2131886293;
    public static final int Base_Widget_AppCompat_ImageButton = 2131886294;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131886295;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131886296;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131886297;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131886298;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131886299;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131886300;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131886301;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131886302;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131886303;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131886304;
    public static final int Base_Widget_AppCompat_ListView = 2131886305;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131886306;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131886307;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131886308;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131886309;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131886310;
    /**
     * The ProgressBar, RatingBar and SeekBar base ids run straight on from 2131886311 to
     * 2131886319 with no gaps. Their variants, such as Horizontal, Indicator, Small and Discrete,
     * each sit right after their parent name.
     */
    public static final int Base_Widget_AppCompat_ProgressBar = 2131886311;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131886312;
    public static final int Base_Widget_AppCompat_RatingBar = 2131886313;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131886314;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131886315;
    public static final int Base_Widget_AppCompat_SearchView = 2131886316;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131886317;
    public static final int Base_Widget_AppCompat_SeekBar = 2131886318;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131886319;
    public static final int Base_Widget_AppCompat_Spinner = 2131886320;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131886321;
    public static final int Base_Widget_AppCompat_TextView = 2131886322;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131886323;
    public static final int Base_Widget_AppCompat_Toolbar = 2131886324;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131886325;
    /**
     * Base_Widget_Design_TabLayout, at 2131886326, is the only Design-prefixed Base id. It sits
     * between the last AppCompat base widget at 2131886325 and the first MaterialComponents base
     * widget at 2131886327.
     */
    public static final int Base_Widget_Design_TabLayout = 2131886326;
    /**
     * The Base_Widget_MaterialComponents ids run 2131886327 to 2131886337. Each name's public
     * counterpart lives in the Widget_MaterialComponents block near the end of the class, under a
     * different, higher value.
     */
    public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 2131886327;
    public static final int Base_Widget_MaterialComponents_CheckedTextView = 2131886328;
    public static final int Base_Widget_MaterialComponents_Chip = 2131886329;
    public static final int Base_Widget_MaterialComponents_PopupMenu = 2131886330;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 2131886331;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2131886332;
    public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 2131886333;
    public static final int Base_Widget_MaterialComponents_Slider = 2131886334;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131886335;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131886336;
    public static final int Base_Widget_MaterialComponents_TextView = 2131886337;
    /**
     * From BreadcrumbTitle at 2131886338 onward, app-specific names mix with library names in one
     * alphabetised sequence. For example, CardView follows ButtonProgressText directly, at
     * 2131886341.
     */
    public static final int BreadcrumbTitle = 2131886338;
    /**
     * The ButtonProgressBar and ButtonProgressText ids, 2131886339 and 2131886340, name a bar
     * style and a text style as a pair. A layout that shows progress inside a button would take
     * one of each.
     */
    public static final int ButtonProgressBar = 2131886339;
    public static final int ButtonProgressText = 2131886340;
    /**
     * CardView, CardView_Dark and CardView_Light run 2131886341 to 2131886343. Such an id can be
     * passed as defStyleRes to a card view constructor, or used as a parent in XML styles.
     */
    public static final int CardView = 2131886341;
    public static final int CardView_Dark = 2131886342;
    public static final int CardView_Light = 2131886343;
    public static final int CountsDivider = 2131886344;
    /**
     * The three Credentials tenant ids, 2131886345 to 2131886347, cover a change button, a header
     * and a name. Keeping them adjacent lets the styles be checked side by side.
     */
    public static final int CredentialsTenantChangeButton = 2131886345;
    public static final int CredentialsTenantHeader = 2131886346;
    public static final int CredentialsTenantName = 2131886347;
    public static final int CustomNameHeader = 2131886348;
    /**
     * The Dashboard ids run 2131886349 to 2131886354 in listing order: three for chart states and
     * legend, and three for item header, label and legend.
     */
    public static final int DashboardChartEmptyState = 2131886349;
    public static final int DashboardChartError = 2131886350;
    public static final int DashboardChartLegend = 2131886351;
    public static final int DashboardItemHeader = 2131886352;
    public static final int DashboardItemLabel = 2131886353;
    public static final int DashboardItemLegend = 2131886354;
    /**
     * The Detail ids span 2131886355 to 2131886362 with no gaps. They run from a divider and
     * header through item text styles to a radio button and a switch style.
     */
    public static final int DetailDivider = 2131886355;
    public static final int DetailHeader = 2131886356;
    public static final int DetailItemSubText = 2131886357;
    public static final int DetailItemText = 2131886358;
    public static final int DetailItemTitle = 2131886359;
    public static final int DetailItemValue = 2131886360;
    public static final int DetailRadioButton = 2131886361;
    public static final int DetailSwitch = 2131886362;
    /**
     * DeviceCredentialHandlerTheme, at 2131886363, and DialogTheme, at 2131886364, are theme ids.
     * Like AppTheme, a theme id takes effect only when it is applied before the views that should
     * use it are inflated.
     */
    public static final int DeviceCredentialHandlerTheme = 2131886363;
    public static final int DialogTheme = 2131886364;
    /**
     * Five fields share the Balloon_Library suffix, but their values are far apart. Elastic holds
     * 2131886365, Fade 2131886370, NormalDispose 2131886433, Normal 2131886434 and Overshoot
     * 2131886439. They are placed alphabetically by their full names among unrelated styles, so
     * they cannot be treated as one contiguous range.
     */
    public static final int Elastic_Balloon_Library = 2131886365;
    /**
     * The EmptyState header and subheader ids, 2131886366 and 2131886367, come before EmptyTheme
     * at 2131886368 and ErrorTextAppearance at 2131886369. Empty-list screens elsewhere in this
     * class use their own, separately numbered styles.
     */
    public static final int EmptyStateHeader = 2131886366;
    public static final int EmptyStateSubHeader = 2131886367;
    public static final int EmptyTheme = 2131886368;
    public static final int ErrorTextAppearance = 2131886369;
    public static final int Fade_Balloon_Library = 2131886370;
    /**
     * The Favorite and Favorites ids run from 2131886371 to 2131886386 without gaps. They mix
     * banner text, buttons, a divider, an icon, item text and a tutorial overlay title.
     */
    public static final int FavoriteJobBannerActionText = 2131886371;
    public static final int FavoriteJobBannerAddText = 2131886372;
    public static final int FavoriteJobBannerRenameLayout = 2131886373;
    public static final int FavoriteProcessBannerText = 2131886374;
    public static final int FavoritesCallToActionButton = 2131886375;
    public static final int FavoritesCallToActionTextAppearance = 2131886376;
    public static final int FavoritesDivider = 2131886377;
    public static final int FavoritesEmptyStateButton = 2131886378;
    public static final int FavoritesEmptyStateButtonTextAppearance = 2131886379;
    public static final int FavoritesHeader = 2131886380;
    public static final int FavoritesHeaderButton = 2131886381;
    public static final int FavoritesIconImageView = 2131886382;
    public static final int FavoritesItemDetail = 2131886383;
    public static final int FavoritesItemLabel = 2131886384;
    public static final int FavoritesItemName = 2131886385;
    public static final int FavoritesTutorialOverlayTitle = 2131886386;
    /**
     * The Filter ids, 2131886387 to 2131886391, are split between a banner and a header. Each part
     * has its own text style entry.
     */
    public static final int FilterBanner = 2131886387;
    public static final int FilterBannerText = 2131886388;
    public static final int FilterHeader = 2131886389;
    public static final int FilterHeaderItem = 2131886390;
    public static final int FilterHeaderText = 2131886391;
    /**
     * The four Folder ids, 2131886392 to 2131886395, cover item action text, item title,
     * navigation title and a switch button.
     */
    public static final int FolderItemActionText = 2131886392;
    public static final int FolderItemTitle = 2131886393;
    public static final int FolderNavigationTitle = 2131886394;
    public static final int FolderSwitchButton = 2131886395;
    /**
     * IconImageView, at 2131886396, and IconImageViewSmall, at 2131886397, are separate styles.
     * Picking the small one is a matter of passing the other id, not of scaling the view in code.
     */
    public static final int IconImageView = 2131886396;
    public static final int IconImageViewSmall = 2131886397;
    /**
     * ItemDetail and ItemDetailButton, at 2131886398 and 2131886399, carry no area prefix. This
     * sets them apart from the Asset, Job and Process item styles nearby.
     */
    public static final int ItemDetail = 2131886398;
    public static final int ItemDetailButton = 2131886399;
    /**
     * The Job item ids, 2131886400 to 2131886402, repeat the Detail, Label and Name split of the
     * Asset group, one number apart.
     */
    public static final int JobItemDetail = 2131886400;
    public static final int JobItemLabel = 2131886401;
    public static final int JobItemName = 2131886402;
    /**
     * The License ids run 2131886403 to 2131886410. They cover detail header, subtitle and text,
     * item label and legend, key detail, machine enable and progress text.
     */
    public static final int LicenseDetailHeader = 2131886403;
    public static final int LicenseDetailSubtitle = 2131886404;
    public static final int LicenseDetailText = 2131886405;
    public static final int LicenseItemLabel = 2131886406;
    public static final int LicenseItemLegend = 2131886407;
    public static final int LicenseKeyDetail = 2131886408;
    public static final int LicenseMachineEnable = 2131886409;
    public static final int LicenseProgressText = 2131886410;
    /**
     * The three ListError ids, 2131886411 to 2131886413, are listed button, subtitle, title. That
     * is alphabetical rather than on-screen order, so the listing says nothing about layout order.
     */
    public static final int ListErrorButton = 2131886411;
    public static final int ListErrorSubtitle = 2131886412;
    public static final int ListErrorTitle = 2131886413;
    /**
     * The LoginSelection ids run 2131886414 to 2131886416, directly after the ListError group.
     */
    public static final int LoginSelectionHeader = 2131886414;
    public static final int LoginSelectionSubtitle = 2131886415;
    public static final int LoginSelectionTextView = 2131886416;
    /**
     * The MaintenanceMode ids, 2131886417 to 2131886421, include a dialog button plus separate
     * negative and positive buttons. Each of the three buttons can therefore be styled on its own.
     */
    public static final int MaintenanceModeDialogButton = 2131886417;
    public static final int MaintenanceModeMessage = 2131886418;
    public static final int MaintenanceModeNegativeButton = 2131886419;
    public static final int MaintenanceModePositiveButton = 2131886420;
    public static final int MaintenanceModeTitle = 2131886421;
    /**
     * The public MaterialAlertDialog ids run 2131886422 to 2131886431. Each title part, whether
     * icon, panel or text, has a CenterStacked variant on the value right after it. For example,
     * Title_Text holds 2131886430 and its CenterStacked variant holds 2131886431.
     */
    public static final int MaterialAlertDialog_MaterialComponents = 2131886422;
    public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 2131886423;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 2131886424;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 2131886425;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 2131886426;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 2131886427;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 2131886428;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 2131886429;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 2131886430;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 2131886431;
    /**
     * NavigationViewStyle, at 2131886432, is an app style name. It stands apart from the library
     * Widget_Design_NavigationView and Widget_MaterialComponents_NavigationView ids, which sit in
     * the Widget blocks further down.
     */
    public static final int NavigationViewStyle = 2131886432;
    public static final int NormalDispose_Balloon_Library = 2131886433;
    public static final int Normal_Balloon_Library = 2131886434;
    /**
     * NotoSemiBoldTextAppearance, at 2131886435, and NotoTextAppearance, at 2131886436, are text
     * appearance ids. They can be applied through TextView.setTextAppearance, which changes text
     * attributes only.
     */
    public static final int NotoSemiBoldTextAppearance = 2131886435;
    public static final int NotoTextAppearance = 2131886436;
    /**
     * The Onboarding header and subtitle ids, 2131886437 and 2131886438, precede
     * Overshoot_Balloon_Library at 2131886439 and PieChartEmptyStateButton at 2131886440.
     */
    public static final int OnboardingHeader = 2131886437;
    public static final int OnboardingSubtitle = 2131886438;
    public static final int Overshoot_Balloon_Library = 2131886439;
    public static final int PieChartEmptyStateButton = 2131886440;
    /**
     * The Platform_ ids run 2131886441 to 2131886454 in listing order. They cover AppCompat and
     * MaterialComponents platform themes and overlays, plus one Spinner widget entry at the end.
     */
    public static final int Platform_AppCompat = 2131886441;
    public static final int Platform_AppCompat_Light = 2131886442;
    public static final int Platform_MaterialComponents = 2131886443;
    public static final int Platform_MaterialComponents_Dialog = 2131886444;
    public static final int Platform_MaterialComponents_Light = 2131886445;
    public static final int Platform_MaterialComponents_Light_Dialog = 2131886446;
    public static final int Platform_ThemeOverlay_AppCompat = 2131886447;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131886448;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131886449;
    public static final int Platform_V21_AppCompat = 2131886450;
    public static final int Platform_V21_AppCompat_Light = 2131886451;
    public static final int Platform_V25_AppCompat = 2131886452;
    public static final int Platform_V25_AppCompat_Light = 2131886453;
    public static final int Platform_Widget_AppCompat_Spinner = 2131886454;
    /**
     * Preference holds 2131886455, and its Preference_ variants continue from 2131886456 to
     * 2131886476. The five names that start with Preference but have no underscore after it are
     * listed first, yet they hold higher values, from 2131886477 to 2131886485.
     */
    public static final int Preference = 2131886455;
    /**
     * PreferenceCategoryTitleTextStyle, at 2131886477, follows numerically right after
     * Preference_SwitchPreferenceCompat_Material at 2131886476. In the listing, however, it sits
     * thirty lines above that field.
     */
    public static final int PreferenceCategoryTitleTextStyle = 2131886477;
    public static final int PreferenceFragment = 2131886478;
    /**
     * PreferenceFragmentList, at 2131886480, is listed before PreferenceFragment_Material, which
     * holds the lower value 2131886479.
     */
    public static final int PreferenceFragmentList = 2131886480;
    public static final int PreferenceFragmentList_Material = 2131886481;
    public static final int PreferenceFragment_Material = 2131886479;
    public static final int PreferenceSummaryTextStyle = 2131886482;
    public static final int PreferenceThemeOverlay = 2131886483;
    public static final int PreferenceThemeOverlay_v14 = 2131886484;
    public static final int PreferenceThemeOverlay_v14_Material = 2131886485;
    public static final int Preference_Category = 2131886456;
    public static final int Preference_Category_Material = 2131886457;
    public static final int Preference_CheckBoxPreference = 2131886458;
    public static final int Preference_CheckBoxPreference_Material = 2131886459;
    public static final int Preference_DialogPreference = 2131886460;
    public static final int Preference_DialogPreference_EditTextPreference = 2131886461;
    public static final int Preference_DialogPreference_EditTextPreference_Material = 2131886462;
    public static final int Preference_DialogPreference_Material = 2131886463;
    public static final int Preference_DropDown = 2131886464;
    public static final int Preference_DropDown_Material = 2131886465;
    public static final int Preference_Information = 2131886466;
    public static final int Preference_Information_Material = 2131886467;
    public static final int Preference_Material = 2131886468;
    public static final int Preference_PreferenceScreen = 2131886469;
    public static final int Preference_PreferenceScreen_Material = 2131886470;
    public static final int Preference_SeekBarPreference = 2131886471;
    public static final int Preference_SeekBarPreference_Material = 2131886472;
    public static final int Preference_SwitchPreference = 2131886473;
    /**
     * Preference_SwitchPreferenceCompat, at 2131886475, and its Material variant at 2131886476 are
     * listed before Preference_SwitchPreference_Material. That field holds 2131886474, below both
     * of them.
     */
    public static final int Preference_SwitchPreferenceCompat = 2131886475;
    public static final int Preference_SwitchPreferenceCompat_Material = 2131886476;
    public static final int Preference_SwitchPreference_Material = 2131886474;
    /**
     * The Process ids run 2131886486 to 2131886496. They cover detail header, item, layout, label,
     * name and switch, item detail, description, label and name, and one tutorial tooltip.
     */
    public static final int ProcessDetailHeaderLabel = 2131886486;
    public static final int ProcessDetailItem = 2131886487;
    public static final int ProcessDetailItemLayout = 2131886488;
    public static final int ProcessDetailLabel = 2131886489;
    public static final int ProcessDetailName = 2131886490;
    public static final int ProcessDetailSwitch = 2131886491;
    public static final int ProcessItemDetail = 2131886492;
    public static final int ProcessItemDetailDescription = 2131886493;
    public static final int ProcessItemLabel = 2131886494;
    public static final int ProcessItemName = 2131886495;
    public static final int ProcessesTutorialTooltip = 2131886496;
    /**
     * The Queue ids, 2131886497 to 2131886508, split into queue detail styles, queue item styles,
     * a placeholder and a pair of stat count and stat label styles.
     */
    public static final int QueueDetailProcessActionText = 2131886497;
    public static final int QueueDetailProcessLabel = 2131886498;
    public static final int QueueDetailsDescription = 2131886499;
    public static final int QueueDetailsDescriptionLabel = 2131886500;
    public static final int QueueDetailsDivider = 2131886501;
    public static final int QueueItemDescription = 2131886502;
    public static final int QueueItemName = 2131886503;
    public static final int QueueItemSLALabel = 2131886504;
    public static final int QueueItemSubTitle = 2131886505;
    public static final int QueuePlaceholder = 2131886506;
    public static final int QueueStatCount = 2131886507;
    public static final int QueueStatLabel = 2131886508;
    /**
     * The QuickAction ids run 2131886509 to 2131886513. The tab layout and tab text appearance
     * come as a pair, like the AppTabLayout and TasksTabLayout pairs.
     */
    public static final int QuickActionTabLayout = 2131886509;
    public static final int QuickActionTabTextAppearance = 2131886510;
    public static final int QuickActionTutorialMessage = 2131886511;
    public static final int QuickActionTutorialTextButton = 2131886512;
    public static final int QuickActionsBannerTextAppearance = 2131886513;
    /**
     * The four Rate dialog ids, 2131886514 to 2131886517, give the text button, title, negative
     * button and positive button separate styles.
     */
    public static final int RateDialogTextButton = 2131886514;
    public static final int RateDialogTitle = 2131886515;
    public static final int RateNegativeDialogButton = 2131886516;
    public static final int RatePositiveDialogButton = 2131886517;
    /**
     * RobotItemDetail and RobotItemName, at 2131886518 and 2131886519, sit directly before the
     * RtlOverlay block.
     */
    public static final int RobotItemDetail = 2131886518;
    public static final int RobotItemName = 2131886519;
    /**
     * The RtlOverlay and RtlUnderlay ids run 2131886520 to 2131886536. They belong to AppCompat
     * and are kept as separate styles from the widget styles they sit alongside.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131886520;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131886521;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131886522;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131886523;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131886524;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131886525;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131886526;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131886527;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131886528;
    /**
     * RtlOverlay_Widget_AppCompat_SearchView_MagIcon, at 2131886534, is listed before the five
     * Search_DropDown ids. Those hold the lower values 2131886529 to 2131886533.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131886534;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131886529;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131886530;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131886531;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131886532;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131886533;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131886535;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131886536;
    /**
     * SavedUrlItemValue, at 2131886537, and the two Schedule item ids at 2131886538 and 2131886539
     * resume the app-specific names after the RtlUnderlay entries.
     */
    public static final int SavedUrlItemValue = 2131886537;
    public static final int ScheduleItemDetail = 2131886538;
    public static final int ScheduleItemName = 2131886539;
    public static final int SearchAppBar = 2131886540;
    /**
     * The three Setting ids, 2131886541 to 2131886543, cover item subtitle, item title and a
     * divider, directly before the ShapeAppearance block.
     */
    public static final int SettingItemSubtitle = 2131886541;
    public static final int SettingItemTitle = 2131886542;
    public static final int SettingsDivider = 2131886543;
    /**
     * ShapeAppearanceOverlay, at 2131886550, and its variants up to 2131886564 are listed ahead of
     * the ShapeAppearance_MaterialComponents ids. Those hold the lower values 2131886544 to
     * 2131886549.
     */
    public static final int ShapeAppearanceOverlay = 2131886550;
    public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 2131886551;
    public static final int ShapeAppearanceOverlay_BottomRightCut = 2131886552;
    public static final int ShapeAppearanceOverlay_Cut = 2131886553;
    public static final int ShapeAppearanceOverlay_DifferentCornerSize = 2131886554;
    public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 2131886555;
    public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 2131886556;
    public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 2131886557;
    public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 2131886558;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2131886559;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 2131886560;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 2131886561;
    public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 2131886562;
    public static final int ShapeAppearanceOverlay_TopLeftCut = 2131886563;
    public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 2131886564;
    /**
     * The ShapeAppearance_MaterialComponents ids, 2131886544 to 2131886549, sit numerically right
     * after SettingsDivider at 2131886543, even though they are listed after the overlay entries.
     */
    public static final int ShapeAppearance_MaterialComponents = 2131886544;
    public static final int ShapeAppearance_MaterialComponents_LargeComponent = 2131886545;
    public static final int ShapeAppearance_MaterialComponents_MediumComponent = 2131886546;
    public static final int ShapeAppearance_MaterialComponents_SmallComponent = 2131886547;
    public static final int ShapeAppearance_MaterialComponents_Test = 2131886548;
    public static final int ShapeAppearance_MaterialComponents_Tooltip = 2131886549;
    /**
     * SlidingDialogAnimation, at 2131886565, names an animation style in the same way as the
     * library Animation_ ids near the top of the class. It can be given to
     * Window.setWindowAnimations.
     */
    public static final int SlidingDialogAnimation = 2131886565;
    public static final int SnackBarActionButton = 2131886566;
    public static final int SnackBarTextAppearance = 2131886567;
    /**
     * SplashTheme, at 2131886568, is a theme id. Switching away from any theme in code only
     * affects views inflated after the switch.
     */
    public static final int SplashTheme = 2131886568;
    /**
     * The Task and Tasks ids run from 2131886569 to 2131886592 without a gap. They cover task
     * catalog, id, name and priority, sorting, assignment, comments, counts, the form assignment
     * header and tab styles.
     */
    public static final int TaskCatalog = 2131886569;
    public static final int TaskId = 2131886570;
    public static final int TaskName = 2131886571;
    public static final int TaskPriority = 2131886572;
    public static final int TaskSortBanner = 2131886573;
    /**
     * TaskSortBottomSheetDialogTheme, at 2131886574, is a theme id inside the task sort group. A
     * bottom sheet dialog takes such an id as its theme argument when it is constructed, so the
     * theme is fixed for that dialog from the start.
     */
    public static final int TaskSortBottomSheetDialogTheme = 2131886574;
    public static final int TaskSortHeader = 2131886575;
    public static final int TaskSortItem = 2131886576;
    public static final int TaskTypeText = 2131886577;
    public static final int TaskUserEmptyStateHeader = 2131886578;
    public static final int TasksAssignName = 2131886579;
    public static final int TasksAssignTextButton = 2131886580;
    public static final int TasksAssignTitle = 2131886581;
    public static final int TasksAssignUserName = 2131886582;
    public static final int TasksCommentCreatorName = 2131886583;
    public static final int TasksCommentText = 2131886584;
    public static final int TasksCommentTimestamp = 2131886585;
    public static final int TasksCountsLarge = 2131886586;
    public static final int TasksCountsSmall = 2131886587;
    public static final int TasksCountsSubtitle = 2131886588;
    public static final int TasksFormAssignmentHeader = 2131886589;
    public static final int TasksTabLayout = 2131886590;
    public static final int TasksTabTextAppearance = 2131886591;
    public static final int TasksTextButton = 2131886592;
    /**
     * The Test-prefixed ids run 2131886593 to 2131886603. The five with an underscore after Test
     * come first, numbered 2131886593 to 2131886597, and the six starting TestStyle or TestTheme
     * follow them.
     */
    public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2131886593;
    public static final int Test_Theme_MaterialComponents_MaterialCalendar = 2131886594;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar = 2131886595;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 2131886596;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2131886597;
    public static final int TestStyleWithLineHeight = 2131886598;
    public static final int TestStyleWithLineHeightAppearance = 2131886599;
    public static final int TestStyleWithThemeLineHeightAttribute = 2131886600;
    public static final int TestStyleWithoutLineHeight = 2131886601;
    public static final int TestThemeWithLineHeight = 2131886602;
    public static final int TestThemeWithLineHeightDisabled = 2131886603;
    /**
     * The TextAppearance_App ids, 2131886604 to 2131886618, are listed and numbered before
     * TextAppearance_AppCompat at 2131886619. This set also includes Headline7 and Subtitle3,
     * which the MaterialComponents text appearances below do not have.
     */
    public static final int TextAppearance_App_Body1 = 2131886604;
    public static final int TextAppearance_App_Body2 = 2131886605;
    public static final int TextAppearance_App_Button = 2131886606;
    public static final int TextAppearance_App_Caption = 2131886607;
    public static final int TextAppearance_App_Headline1 = 2131886608;
    public static final int TextAppearance_App_Headline2 = 2131886609;
    public static final int TextAppearance_App_Headline3 = 2131886610;
    public static final int TextAppearance_App_Headline4 = 2131886611;
    public static final int TextAppearance_App_Headline5 = 2131886612;
    public static final int TextAppearance_App_Headline6 = 2131886613;
    public static final int TextAppearance_App_Headline7 = 2131886614;
    public static final int TextAppearance_App_Overline = 2131886615;
    public static final int TextAppearance_App_Subtitle1 = 2131886616;
    public static final int TextAppearance_App_Subtitle2 = 2131886617;
    public static final int TextAppearance_App_Subtitle3 = 2131886618;
    /**
     * The TextAppearance_AppCompat ids run from 2131886619 to 2131886666 without a gap. Their
     * order matches the Base_TextAppearance_AppCompat run near the top, though this set includes a
     * few names, such as the Light SearchResult entries, that the Base run lacks.
     */
    public static final int TextAppearance_AppCompat = 2131886619;
    public static final int TextAppearance_AppCompat_Body1 = 2131886620;
    public static final int TextAppearance_AppCompat_Body2 = 2131886621;
    public static final int TextAppearance_AppCompat_Button = 2131886622;
    public static final int TextAppearance_AppCompat_Caption = 2131886623;
    public static final int TextAppearance_AppCompat_Display1 = 2131886624;
    public static final int TextAppearance_AppCompat_Display2 = 2131886625;
    public static final int TextAppearance_AppCompat_Display3 = 2131886626;
    public static final int TextAppearance_AppCompat_Display4 = 2131886627;
    public static final int TextAppearance_AppCompat_Headline = 2131886628;
    public static final int TextAppearance_AppCompat_Inverse = 2131886629;
    public static final int TextAppearance_AppCompat_Large = 2131886630;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131886631;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131886632;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131886633;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131886634;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131886635;
    public static final int TextAppearance_AppCompat_Medium = 2131886636;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131886637;
    public static final int TextAppearance_AppCompat_Menu = 2131886638;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131886639;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131886640;
    public static final int TextAppearance_AppCompat_Small = 2131886641;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131886642;
    public static final int TextAppearance_AppCompat_Subhead = 2131886643;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131886644;
    public static final int TextAppearance_AppCompat_Title = 2131886645;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131886646;
    public static final int TextAppearance_AppCompat_Tooltip = 2131886647;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131886648;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131886649;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131886650;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131886651;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131886652;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131886653;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131886654;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131886655;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131886656;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131886657;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131886658;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131886659;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131886660;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131886661;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131886662;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131886663;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131886664;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131886665;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131886666;
    /**
     * The five Compat_Notification text appearance ids run 2131886667 to 2131886671. They cover
     * the base notification text plus its Info, Line2, Time and Title parts.
     */
    public static final int TextAppearance_Compat_Notification = 2131886667;
    public static final int TextAppearance_Compat_Notification_Info = 2131886668;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886669;
    public static final int TextAppearance_Compat_Notification_Time = 2131886670;
    public static final int TextAppearance_Compat_Notification_Title = 2131886671;
    /**
     * The TextAppearance_Design ids run 2131886672 to 2131886682. They cover collapsing toolbar,
     * counter, error, helper text, hint, placeholder, prefix, snackbar message, suffix and tab
     * text.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131886672;
    public static final int TextAppearance_Design_Counter = 2131886673;
    public static final int TextAppearance_Design_Counter_Overflow = 2131886674;
    public static final int TextAppearance_Design_Error = 2131886675;
    public static final int TextAppearance_Design_HelperText = 2131886676;
    public static final int TextAppearance_Design_Hint = 2131886677;
    public static final int TextAppearance_Design_Placeholder = 2131886678;
    public static final int TextAppearance_Design_Prefix = 2131886679;
    public static final int TextAppearance_Design_Snackbar_Message = 2131886680;
    public static final int TextAppearance_Design_Suffix = 2131886681;
    public static final int TextAppearance_Design_Tab = 2131886682;
    /**
     * The TextAppearance_MaterialComponents ids, 2131886683 to 2131886698, include Headline1
     * through Headline6, Body, Subtitle, Caption, Button, Overline, Chip, Badge and Tooltip.
     */
    public static final int TextAppearance_MaterialComponents_Badge = 2131886683;
    public static final int TextAppearance_MaterialComponents_Body1 = 2131886684;
    public static final int TextAppearance_MaterialComponents_Body2 = 2131886685;
    public static final int TextAppearance_MaterialComponents_Button = 2131886686;
    public static final int TextAppearance_MaterialComponents_Caption = 2131886687;
    public static final int TextAppearance_MaterialComponents_Chip = 2131886688;
    public static final int TextAppearance_MaterialComponents_Headline1 = 2131886689;
    public static final int TextAppearance_MaterialComponents_Headline2 = 2131886690;
    public static final int TextAppearance_MaterialComponents_Headline3 = 2131886691;
    public static final int TextAppearance_MaterialComponents_Headline4 = 2131886692;
    public static final int TextAppearance_MaterialComponents_Headline5 = 2131886693;
    public static final int TextAppearance_MaterialComponents_Headline6 = 2131886694;
    public static final int TextAppearance_MaterialComponents_Overline = 2131886695;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 2131886696;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 2131886697;
    public static final int TextAppearance_MaterialComponents_Tooltip = 2131886698;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131886699;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131886700;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131886701;
    /**
     * The Theme_AppCompat ids run 2131886702 to 2131886723. The DayNight entries, 2131886704 to
     * 2131886710, resolve to light or dark resources depending on the night mode in effect when
     * the theme is applied.
     */
    public static final int Theme_AppCompat = 2131886702;
    public static final int Theme_AppCompat_CompactMenu = 2131886703;
    public static final int Theme_AppCompat_DayNight = 2131886704;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131886705;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131886706;
    /**
     * Theme_AppCompat_DayNight_DialogWhenLarge, at 2131886709, is listed before Dialog_Alert at
     * 2131886707 and Dialog_MinWidth at 2131886708. The non-DayNight and Light DialogWhenLarge
     * entries below repeat this, at 2131886714 and 2131886721.
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131886709;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131886707;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131886708;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131886710;
    public static final int Theme_AppCompat_Dialog = 2131886711;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131886714;
    public static final int Theme_AppCompat_Dialog_Alert = 2131886712;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131886713;
    public static final int Theme_AppCompat_Empty = 2131886715;
    public static final int Theme_AppCompat_Light = 2131886716;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131886717;
    public static final int Theme_AppCompat_Light_Dialog = 2131886718;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131886721;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131886719;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131886720;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131886722;
    public static final int Theme_AppCompat_NoActionBar = 2131886723;
    /**
     * The six Theme_Design ids run 2131886724 to 2131886729. They cover the dark and light base
     * themes, their BottomSheetDialog variants, and their NoActionBar variants.
     */
    public static final int Theme_Design = 2131886724;
    public static final int Theme_Design_BottomSheetDialog = 2131886725;
    public static final int Theme_Design_Light = 2131886726;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131886727;
    public static final int Theme_Design_Light_NoActionBar = 2131886728;
    public static final int Theme_Design_NoActionBar = 2131886729;
    /**
     * The Theme_MaterialComponents ids run from 2131886730 to 2131886778. Wherever a Bridge
     * variant exists, it takes the value right after its parent. For example,
     * DayNight_Dialog_FixedSize holds 2131886743 and its Bridge variant holds 2131886744.
     */
    public static final int Theme_MaterialComponents = 2131886730;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 2131886731;
    public static final int Theme_MaterialComponents_Bridge = 2131886732;
    public static final int Theme_MaterialComponents_CompactMenu = 2131886733;
    public static final int Theme_MaterialComponents_DayNight = 2131886734;
    public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = 2131886735;
    public static final int Theme_MaterialComponents_DayNight_Bridge = 2131886736;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 2131886737;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 2131886738;
    public static final int Theme_MaterialComponents_DayNight_Dialog = 2131886739;
    /**
     * Theme_MaterialComponents_DayNight_DialogWhenLarge holds 2131886747 but is listed before the
     * Dialog_ entries numbered 2131886740 to 2131886746. The same happens for the plain and Light
     * DialogWhenLarge ids, at 2131886758 and 2131886773.
     */
    public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge = 2131886747;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert = 2131886740;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 2131886741;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge = 2131886742;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 2131886743;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 2131886744;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 2131886745;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 2131886746;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar = 2131886748;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 2131886749;
    public static final int Theme_MaterialComponents_Dialog = 2131886750;
    public static final int Theme_MaterialComponents_DialogWhenLarge = 2131886758;
    public static final int Theme_MaterialComponents_Dialog_Alert = 2131886751;
    public static final int Theme_MaterialComponents_Dialog_Alert_Bridge = 2131886752;
    public static final int Theme_MaterialComponents_Dialog_Bridge = 2131886753;
    public static final int Theme_MaterialComponents_Dialog_FixedSize = 2131886754;
    public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge = 2131886755;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131886756;
    public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge = 2131886757;
    public static final int Theme_MaterialComponents_Light = 2131886759;
    public static final int Theme_MaterialComponents_Light_BarSize = 2131886760;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131886761;
    public static final int Theme_MaterialComponents_Light_Bridge = 2131886762;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131886763;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131886764;
    public static final int Theme_MaterialComponents_Light_Dialog = 2131886765;
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131886773;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131886766;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = 2131886767;
    public static final int Theme_MaterialComponents_Light_Dialog_Bridge = 2131886768;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize = 2131886769;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = 2131886770;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131886771;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = 2131886772;
    public static final int Theme_MaterialComponents_Light_LargeTouch = 2131886774;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 2131886775;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2131886776;
    public static final int Theme_MaterialComponents_NoActionBar = 2131886777;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2131886778;
    /**
     * ThemeOverlayColorAccentRed is listed at the top of the ThemeOverlay group but holds
     * 2131886826. That value comes after every ThemeOverlay_ id, the last of which is 2131886825,
     * and just before TransactionChartEmptyState at 2131886827.
     */
    public static final int ThemeOverlayColorAccentRed = 2131886826;
    /**
     * The ThemeOverlay_ ids run 2131886779 to 2131886825 without a gap. An overlay id is typically
     * layered over the current theme with a ContextThemeWrapper, so only the attributes that the
     * overlay sets differ for views inflated through that wrapper.
     */
    public static final int ThemeOverlay_AppCompat = 2131886779;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131886780;
    public static final int ThemeOverlay_AppCompat_Dark = 2131886781;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131886782;
    public static final int ThemeOverlay_AppCompat_DayNight = 2131886783;
    public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 2131886784;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131886785;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131886786;
    public static final int ThemeOverlay_AppCompat_Light = 2131886787;
    public static final int ThemeOverlay_Design_TextInputEditText = 2131886788;
    public static final int ThemeOverlay_MaterialComponents = 2131886789;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 2131886790;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 2131886791;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 2131886792;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 2131886793;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 2131886794;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2131886795;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2131886796;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2131886797;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 2131886798;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 2131886799;
    public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 2131886800;
    public static final int ThemeOverlay_MaterialComponents_Dark = 2131886801;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2131886802;
    public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 2131886803;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 2131886804;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2131886805;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2131886806;
    public static final int ThemeOverlay_MaterialComponents_Light = 2131886807;
    public static final int ThemeOverlay_MaterialComponents_Light_BottomSheetDialog = 2131886808;
    public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2131886809;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131886810;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 2131886811;
    /**
     * The MaterialAlertDialog date picker overlay ids, 2131886812 to 2131886816, separate
     * calendar, header text, header day text and spinner. The matching MaterialAlertDialog picker
     * ids near the middle of the class hold their own, lower values.
     */
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 2131886812;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 2131886813;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 2131886814;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 2131886815;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 2131886816;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 2131886817;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 2131886818;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2131886819;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2131886820;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131886821;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2131886822;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131886823;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = 2131886824;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = 2131886825;
    /**
     * The Transaction ids run 2131886827 to 2131886834. They cover chart empty state, chart item
     * header and label, item label and name, row detail, and a share button with its own text
     * style.
     */
    public static final int TransactionChartEmptyState = 2131886827;
    public static final int TransactionChartItemHeader = 2131886828;
    public static final int TransactionChartItemLabel = 2131886829;
    public static final int TransactionItemLabel = 2131886830;
    public static final int TransactionItemName = 2131886831;
    public static final int TransactionRowItemDetail = 2131886832;
    public static final int TransactionShareButton = 2131886833;
    public static final int TransactionShareButtonText = 2131886834;
    /**
     * TransparentBgBottomSheetStyle, at 2131886835, and TransparentStyle, at 2131886836, directly
     * follow the Transaction group and precede the Trigger ids.
     */
    public static final int TransparentBgBottomSheetStyle = 2131886835;
    public static final int TransparentStyle = 2131886836;
    /**
     * The Trigger ids run 2131886837 to 2131886845. Four of them cover a condition's detail,
     * header, input edit text and subtitle, and the others cover error, placeholder, subtext,
     * title and the view-task button text.
     */
    public static final int TriggerConditionDetail = 2131886837;
    public static final int TriggerConditionHeader = 2131886838;
    public static final int TriggerConditionInputEditText = 2131886839;
    public static final int TriggerConditionSubTitle = 2131886840;
    public static final int TriggerError = 2131886841;
    public static final int TriggerPlaceholder = 2131886842;
    public static final int TriggerSubtext = 2131886843;
    public static final int TriggerTitle = 2131886844;
    public static final int TriggerViewTaskButtonText = 2131886845;
    /**
     * The UrlValidation button and button header ids, 2131886846 and 2131886847, precede the three
     * WhatsNew ids at 2131886848 to 2131886850.
     */
    public static final int UrlValidationButton = 2131886846;
    public static final int UrlValidationButtonHeader = 2131886847;
    public static final int WhatsNewItem = 2131886848;
    public static final int WhatsNewItemDetail = 2131886849;
    public static final int WhatsNewTitle = 2131886850;
    /**
     * The Widget_AppCompat ids run 2131886851 to 2131886923. They are the public widget styles
     * matching the Base_Widget_AppCompat names, each under its own value. For example,
     * Widget_AppCompat_Button holds 2131886862, while Base_Widget_AppCompat_Button holds
     * 2131886279.
     */
    public static final int Widget_AppCompat_ActionBar = 2131886851;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131886852;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131886853;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131886854;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131886855;
    public static final int Widget_AppCompat_ActionButton = 2131886856;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131886857;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131886858;
    public static final int Widget_AppCompat_ActionMode = 2131886859;
    public static final int Widget_AppCompat_ActivityChooserView = 2131886860;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131886861;
    public static final int Widget_AppCompat_Button = 2131886862;
    /**
     * Widget_AppCompat_ButtonBar, at 2131886868, and its AlertDialog variant at 2131886869 are
     * listed before the Button_ entries. Those hold the lower values 2131886863 to 2131886867,
     * mirroring the Base_ ButtonBar ordering.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131886868;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131886869;
    public static final int Widget_AppCompat_Button_Borderless = 2131886863;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131886864;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131886865;
    public static final int Widget_AppCompat_Button_Colored = 2131886866;
    public static final int Widget_AppCompat_Button_Small = 2131886867;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131886870;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131886871;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131886872;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131886873;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131886874;
    public static final int Widget_AppCompat_EditText = 2131886875;
    public static final int Widget_AppCompat_ImageButton = 2131886876;
    /**
     * The Light ActionBar family, 2131886877 to 2131886898, has several Inverse variants that sit
     * right after their parent name. For example, TabBar holds 2131886880 and TabBar_Inverse holds
     * 2131886881.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 2131886877;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131886878;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131886879;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131886880;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131886881;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131886882;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131886883;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131886884;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131886885;
    public static final int Widget_AppCompat_Light_ActionButton = 2131886886;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131886887;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131886888;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131886889;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131886890;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131886891;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131886892;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131886893;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131886894;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131886895;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131886896;
    public static final int Widget_AppCompat_Light_SearchView = 2131886897;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131886898;
    public static final int Widget_AppCompat_ListMenuView = 2131886899;
    public static final int Widget_AppCompat_ListPopupWindow = 2131886900;
    public static final int Widget_AppCompat_ListView = 2131886901;
    public static final int Widget_AppCompat_ListView_DropDown = 2131886902;
    public static final int Widget_AppCompat_ListView_Menu = 2131886903;
    public static final int Widget_AppCompat_PopupMenu = 2131886904;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131886905;
    public static final int Widget_AppCompat_PopupWindow = 2131886906;
    public static final int Widget_AppCompat_ProgressBar = 2131886907;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131886908;
    public static final int Widget_AppCompat_RatingBar = 2131886909;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131886910;
    public static final int Widget_AppCompat_RatingBar_Small = 2131886911;
    public static final int Widget_AppCompat_SearchView = 2131886912;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131886913;
    public static final int Widget_AppCompat_SeekBar = 2131886914;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131886915;
    public static final int Widget_AppCompat_Spinner = 2131886916;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131886917;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131886918;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131886919;
    public static final int Widget_AppCompat_TextView = 2131886920;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131886921;
    public static final int Widget_AppCompat_Toolbar = 2131886922;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131886923;
    /**
     * The two Widget_Compat notification ids, 2131886924 and 2131886925, sit between the last
     * AppCompat widget at 2131886923 and the first Design widget at 2131886926.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131886924;
    public static final int Widget_Compat_NotificationActionText = 2131886925;
    /**
     * The Widget_Design ids run 2131886926 to 2131886936. They cover the app bar, bottom
     * navigation, modal bottom sheet, collapsing toolbar, floating action button, navigation view,
     * scrim insets layout, snackbar, tab layout and text input styles.
     */
    public static final int Widget_Design_AppBarLayout = 2131886926;
    public static final int Widget_Design_BottomNavigationView = 2131886927;
    public static final int Widget_Design_BottomSheet_Modal = 2131886928;
    public static final int Widget_Design_CollapsingToolbar = 2131886929;
    public static final int Widget_Design_FloatingActionButton = 2131886930;
    public static final int Widget_Design_NavigationView = 2131886931;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131886932;
    public static final int Widget_Design_Snackbar = 2131886933;
    public static final int Widget_Design_TabLayout = 2131886934;
    public static final int Widget_Design_TextInputEditText = 2131886935;
    public static final int Widget_Design_TextInputLayout = 2131886936;
    /**
     * The Widget_MaterialComponents block runs from 2131886937 to 2131887032. That makes it the
     * largest single block in the class, with 96 values between its ends inclusive.
     */
    public static final int Widget_MaterialComponents_ActionBar_Primary = 2131886937;
    public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 2131886938;
    public static final int Widget_MaterialComponents_ActionBar_Solid = 2131886939;
    public static final int Widget_MaterialComponents_ActionBar_Surface = 2131886940;
    public static final int Widget_MaterialComponents_AppBarLayout_Primary = 2131886941;
    public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 2131886942;
    public static final int Widget_MaterialComponents_AppBarLayout_Surface = 2131886943;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 2131886944;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2131886945;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2131886946;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2131886947;
    public static final int Widget_MaterialComponents_Badge = 2131886948;
    public static final int Widget_MaterialComponents_BottomAppBar = 2131886949;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131886950;
    public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 2131886951;
    public static final int Widget_MaterialComponents_BottomNavigationView = 2131886952;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131886953;
    public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 2131886954;
    public static final int Widget_MaterialComponents_BottomSheet = 2131886955;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131886956;
    public static final int Widget_MaterialComponents_Button = 2131886957;
    public static final int Widget_MaterialComponents_Button_Icon = 2131886958;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131886959;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131886960;
    public static final int Widget_MaterialComponents_Button_TextButton = 2131886961;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131886962;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 2131886963;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131886964;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131886965;
    public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 2131886966;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131886967;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131886968;
    public static final int Widget_MaterialComponents_CardView = 2131886969;
    public static final int Widget_MaterialComponents_CheckedTextView = 2131886970;
    /**
     * Widget_MaterialComponents_ChipGroup, at 2131886975, is listed before the four Chip_
     * variants, which hold the lower values 2131886971 to 2131886974.
     */
    public static final int Widget_MaterialComponents_ChipGroup = 2131886975;
    public static final int Widget_MaterialComponents_Chip_Action = 2131886971;
    public static final int Widget_MaterialComponents_Chip_Choice = 2131886972;
    public static final int Widget_MaterialComponents_Chip_Entry = 2131886973;
    public static final int Widget_MaterialComponents_Chip_Filter = 2131886974;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2131886976;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2131886977;
    public static final int Widget_MaterialComponents_CompoundButton_Switch = 2131886978;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 2131886979;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2131886980;
    public static final int Widget_MaterialComponents_FloatingActionButton = 2131886981;
    public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 2131886982;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2131886983;
    public static final int Widget_MaterialComponents_MaterialCalendar = 2131886984;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day = 2131886985;
    /**
     * MaterialCalendar_DayTextView, at 2131886989, is listed before Day_Invalid, Day_Selected and
     * Day_Today. Those three hold the lower values 2131886986 to 2131886988.
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 2131886989;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 2131886986;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2131886987;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 2131886988;
    public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 2131886990;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 2131886991;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 2131886992;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 2131886993;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 2131886994;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 2131886995;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 2131886996;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 2131886997;
    public static final int Widget_MaterialComponents_MaterialCalendar_Item = 2131886998;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year = 2131886999;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 2131887000;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 2131887001;
    public static final int Widget_MaterialComponents_NavigationView = 2131887002;
    public static final int Widget_MaterialComponents_PopupMenu = 2131887003;
    public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 2131887004;
    public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2131887005;
    public static final int Widget_MaterialComponents_PopupMenu_Overflow = 2131887006;
    public static final int Widget_MaterialComponents_ShapeableImageView = 2131887007;
    public static final int Widget_MaterialComponents_Slider = 2131887008;
    public static final int Widget_MaterialComponents_Snackbar = 2131887009;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131887010;
    public static final int Widget_MaterialComponents_Snackbar_TextView = 2131887011;
    public static final int Widget_MaterialComponents_TabLayout = 2131887012;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 2131887013;
    public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 2131887014;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131887015;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131887016;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131887017;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131887018;
    /**
     * The TextInputLayout ids, 2131887019 to 2131887026, cover FilledBox and OutlinedBox, each
     * with a Dense variant, and each of those four with an ExposedDropdownMenu variant. That gives
     * eight styles in all.
     */
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131887019;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131887020;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 2131887021;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 2131887022;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131887023;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131887024;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 2131887025;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 2131887026;
    public static final int Widget_MaterialComponents_TextView = 2131887027;
    public static final int Widget_MaterialComponents_Toolbar = 2131887028;
    public static final int Widget_MaterialComponents_Toolbar_Primary = 2131887029;
    public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 2131887030;
    public static final int Widget_MaterialComponents_Toolbar_Surface = 2131887031;
    public static final int Widget_MaterialComponents_Tooltip = 2131887032;
    /**
     * Widget_Support_CoordinatorLayout holds 2131887033, the value at the far end of the span that
     * began with AccountSelectionItem at 2131886080.
     */
    public static final int Widget_Support_CoordinatorLayout = 2131887033;
    
    /**
     * With no instance methods and no instance state, an object of this class would have nothing
     * to hold. Keeping the constructor private stops code outside this class from creating one.
     */
    private R$style() {
    }
}
