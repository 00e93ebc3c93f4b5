/*
 * Holds named int constants, one per field. The only member besides the fields is an empty public
 * constructor.
 */
package unnamed;

public final class ViewIds2 {
    /**
     * Every field here is a public static final int set from a literal, which makes it a
     * compile-time constant. The compiler inlines such constants into the classes that use them,
     * so changing a value means recompiling those classes, and the constants can serve as switch
     * case labels.
     */
    public final static int cancel_action =   2131296488;
    public final static int info =            2131296854;
    public final static int tabMode =         2131297495;
    public final static int title_template =  2131297552;
    public final static int snackbar_action = 2131297420;
    public final static int uniform =         2131297608;
    public final static int scrollIndicatorUp = 2131297340;
    public final static int up =              2131297611;
    public final static int image =           2131296848;
    public final static int listMode =        2131296922;
    public final static int right_side =      2131297278;
    public final static int search_edit_frame = 2131297350;
    public final static int search_button =   2131297348;
    public final static int parallax =        2131297124;
    public final static int end_padder =      2131296761;
    public final static int snackbar_text =   2131297421;
    public final static int submit_area =     2131297478;
    public final static int save_non_transition_alpha = 2131297333;
    public final static int action_text =     2131296350;
    public final static int multiply =        2131297027;
    public final static int transition_current_scene = 2131297591;
    public final static int media_actions =   2131296963;
    public final static int touch_outside =   2131297569;
    public final static int textSpacerNoButtons = 2131297525;
    public final static int textSpacerNoTitle = 2131297526;

    /**
     * Declaration order does not follow numeric order (this value is lower than the one declared
     * just before it), so code should refer to these constants by name, not by position or by
     * value range.
     */
    public final static int parent =          2131297125;
    public final static int title =           2131297545;
    public final static int transition_transform = 2131297595;
    public final static int design_bottom_sheet = 2131296708;
    public final static int search_close_btn = 2131297349;
    public final static int container =       2131296632;
    public final static int normal =          2131297055;
    public final static int item_touch_helper_previous_elevation = 2131296870;
    public final static int alertTitle =      2131296370;
    public final static int center =          2131296513;
    public final static int icon_group =      2131296842;
    public final static int add =             2131296354;
    public final static int expand_activities_button = 2131296776;
    public final static int design_navigation_view = 2131296712;
    public final static int list_item =       2131296925;
    public final static int message =         2131296966;
    public final static int select_dialog_listview = 2131297369;
    public final static int auto =            2131296415;
    public final static int scrollIndicatorDown = 2131297339;
    public final static int chronometer =     2131296588;
    public final static int navigation_header_container = 2131297032;
    public final static int expanded_menu =   2131296777;
    public final static int pin =             2131297179;
    public final static int right =           2131297276;
    public final static int end =             2131296758;
    public final static int action_container = 2131296334;
    public final static int left =            2131296901;
    public final static int transition_layout_save = 2131297592;
    public final static int src_over =        2131297445;
    public final static int spacer =          2131297427;
    public final static int notification_main_column = 2131297066;
    public final static int action_bar_root = 2131296328;
    public final static int start =           2131297450;
    public final static int bottom =          2131296448;
    public final static int action_menu_divider = 2131296341;
    public final static int text2 =           2131297521;
    public final static int chains =          2131296518;
    public final static int blocking =        2131296446;
    public final static int masked =          2131296947;
    public final static int screen =          2131297337;
    public final static int parentPanel =     2131297126;
    public final static int scrollView =      2131297341;
    public final static int split_action_bar = 2131297435;
    public final static int src_in =          2131297444;
    public final static int status_bar_latest_event_content = 2131297466;
    public final static int activity_chooser_view_content = 2131296352;
    public final static int spread =          2131297436;
    public final static int action_mode_bar = 2131296343;
    public final static int decor_content_parent = 2131296683;
    public final static int wrap =            2131297651;
    public final static int fill =            2131296788;
    public final static int edit_query =      2131296748;
    public final static int design_menu_item_text = 2131296711;
    public final static int topPanel =        2131297562;
    public final static int wrap_content =    2131297652;
    public final static int async =           2131296404;
    public final static int custom =          2131296670;
    public final static int action0 =         2131296323;
    public final static int default_activity_button = 2131296684;
    public final static int line =            2131296915;
    public final static int mini =            2131296991;
    public final static int action_bar_spinner = 2131296329;
    public final static int packed =          2131297122;
    public final static int radio =           2131297247;
    public final static int src_atop =        2131297443;
    public final static int buttonPanel =     2131296470;
    public final static int line1 =           2131296916;
    public final static int spread_inside =   2131297441;
    public final static int search_go_btn =   2131297351;
    public final static int parent_matrix =   2131297129;
    public final static int smallLabel =      2131297419;
    public final static int action_bar_title = 2131296331;
    public final static int textinput_error = 2131297534;
    public final static int notification_background = 2131297065;
    public final static int icon =            2131296839;
    public final static int time =            2131297539;
    public final static int forever =         2131296801;
    public final static int scrollable =      2131297342;
    public final static int visible =         2131297627;
    public final static int shortcut =        2131297393;
    public final static int all =             2131296374;
    public final static int search_badge =    2131297346;
    public final static int line3 =           2131296917;
    public final static int search_voice_btn = 2131297355;
    public final static int actions =         2131296351;
    public final static int italic =          2131296869;
    public final static int text =            2131297520;
    public final static int checkbox =        2131296580;
    public final static int notification_main_column_container = 2131297067;
    public final static int titleDividerNoCustom = 2131297546;
    public final static int view_offset_helper = 2131297625;
    public final static int action_mode_close_button = 2131296345;
    public final static int ghost_view =      2131296814;
    public final static int home =            2131296833;
    public final static int customPanel =     2131296671;
    public final static int search_src_text = 2131297354;
    public final static int search_bar =      2131297347;
    public final static int progress_horizontal = 2131297237;
    public final static int contentPanel =    2131296637;
    public final static int action_bar_activity_content = 2131296326;
    public final static int progress_circular = 2131297235;
    public final static int action_bar =      2131296325;
    public final static int action_bar_container = 2131296327;
    public final static int action_bar_subtitle = 2131296330;
    public final static int action_context_bar = 2131296335;
    public final static int action_divider =  2131296336;
    public final static int action_image =    2131296340;
    public final static int action_menu_presenter = 2131296342;
    public final static int action_mode_bar_stub = 2131296344;
    public final static int coordinator =     2131296641;
    public final static int design_menu_item_action_area = 2131296709;
    public final static int design_menu_item_action_area_stub = 2131296710;
    public final static int fixed =           2131296794;
    public final static int largeLabel =      2131296883;
    public final static int none =            2131297054;
    public final static int right_icon =      2131297277;
    public final static int search_mag_icon = 2131297352;
    public final static int search_plate =    2131297353;
    public final static int submenuarrow =    2131297476;
    public final static int textinput_counter = 2131297533;
    public final static int top =             2131297560;
    public final static int transition_position = 2131297593;
    public final static int transition_scene_layoutid_cache = 2131297594;

    /**
     * The class has no instance state, so an instance carries nothing beyond the static constants
     * it can already reach.
     */
    public ViewIds2() {
    }
}
