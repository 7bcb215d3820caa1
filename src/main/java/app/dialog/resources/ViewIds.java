/*
 * Holds named int values as static fields of a final class that has no methods. Most fields are
 * constants set where they are declared. Seven fields in the md_styled run get their values in the
 * static initializer, which runs once when the class is first initialized. Callers therefore read
 * those seven from this class at run time, while the other fields are folded into the callers when
 * the callers are compiled. Only the distinctness of the values keeps the names apart.
 */
package app.dialog.resources;

/**
 * Integer identifiers, one per name. Every field with an initializer here is a compile-time
 * constant, so javac copies its value into each class that reads it; after changing a value,
 * recompile those classes or they keep the old number. Values are distinct and rise with
 * declaration order; gaps in the sequence belong to no field in this class.
 */
public final class ViewIds {
    /**
     * action0 holds the lowest value in the class. The values rise by exactly one from here
     * through action_context_bar at 2131296313.
     */
    public static final int action0 = 2131296304;
    public static final int action_bar = 2131296305;
    public static final int action_bar_activity_content = 2131296306;
    public static final int action_bar_container = 2131296307;
    public static final int action_bar_root = 2131296308;
    public static final int action_bar_spinner = 2131296309;
    public static final int action_bar_subtitle = 2131296310;
    public static final int action_bar_title = 2131296311;
    public static final int action_container = 2131296312;
    public static final int action_context_bar = 2131296313;
    /**
     * The step from action_context_bar (2131296313) to action_divider (2131296315) leaves
     * 2131296314 unused in this class.
     */
    public static final int action_divider = 2131296315;
    public static final int action_image = 2131296316;
    public static final int action_menu_divider = 2131296317;
    public static final int action_menu_presenter = 2131296318;
    public static final int action_mode_bar = 2131296319;
    public static final int action_mode_bar_stub = 2131296320;
    public static final int action_mode_close_button = 2131296321;
    public static final int action_text = 2131296322;
    public static final int actions = 2131296323;
    public static final int activity_chooser_view_content = 2131296324;
    public static final int add = 2131296325;
    public static final int alertTitle = 2131296326;
    /**
     * always jumps from alertTitle's 2131296326 to 2131296329, so 2131296327 and 2131296328 are
     * free.
     */
    public static final int always = 2131296329;
    public static final int beginning = 2131296346;
    public static final int bottom = 2131296348;
    public static final int buttonPanel = 2131296356;
    public static final int cancel_action = 2131296357;
    public static final int center = 2131296359;
    public static final int checkbox = 2131296368;
    public static final int chronometer = 2131296375;
    public static final int circular = 2131296376;
    public static final int collapseActionView = 2131296381;
    public static final int contentPanel = 2131296388;
    public static final int custom = 2131296391;
    public static final int customPanel = 2131296392;
    public static final int decor_content_parent = 2131296397;
    public static final int default_activity_button = 2131296398;
    public static final int disableHome = 2131296409;
    public static final int edit_query = 2131296419;
    public static final int end = 2131296422;
    public static final int end_padder = 2131296423;
    public static final int expand_activities_button = 2131296453;
    public static final int expanded_menu = 2131296454;
    public static final int home = 2131296488;
    public static final int homeAsUp = 2131296489;
    public static final int horizontal = 2131296491;
    public static final int icon = 2131296498;
    public static final int icon_group = 2131296499;
    public static final int ifRoom = 2131296500;
    public static final int image = 2131296503;
    public static final int info = 2131296504;
    public static final int item_touch_helper_previous_elevation = 2131296507;
    public static final int line1 = 2131296529;
    public static final int line3 = 2131296530;
    public static final int listMode = 2131296543;
    public static final int list_item = 2131296544;
    public static final int main_content = 2131296551;
    /**
     * The md_ names start here at 2131296553. They run with no gap through md_root at 2131296566,
     * fourteen fields in a row.
     */
    public static final int md_buttonDefaultNegative = 2131296553;
    public static final int md_buttonDefaultNeutral = 2131296554;
    public static final int md_buttonDefaultPositive = 2131296555;
    public static final int md_content = 2131296556;
    public static final int md_contentListViewFrame = 2131296557;
    public static final int md_contentRecyclerView = 2131296558;
    public static final int md_contentScrollView = 2131296559;
    public static final int md_control = 2131296560;
    public static final int md_customViewFrame = 2131296561;
    public static final int md_icon = 2131296562;
    public static final int md_label = 2131296563;
    public static final int md_minMax = 2131296564;
    public static final int md_promptCheckbox = 2131296565;
    /**
     * md_root ends the contiguous constant run. Its value plus one, 2131296567, is the first
     * number that the static block assigns.
     */
    public static final int md_root = 2131296566;
    /**
     * These seven fields are blank finals with no initializer. Java requires each to be assigned
     * exactly once before class initialization completes, which the static block below does. They
     * are not constant expressions, so they cannot be switch case labels and are read at run time
     * instead of being inlined.
     */
    public static final int md_styled_dialog_custom_view;
    /**
     * These fields are not constants, so compiled callers fetch the value from ViewIds on each
     * access. The first such access runs the static block. Reading an inlined constant such as
     * md_root does not initialize the class.
     */
    public static final int md_styled_dialog_description;
    /**
     * Changing one of these seven values in the static block reaches callers after recompiling
     * only this class, unlike the constant fields.
     */
    public static final int md_styled_dialog_divider;
    public static final int md_styled_dialog_title;
    /**
     * The declaration order here matches the assignment order in the static block. That puts
     * md_styled_header at 2131296571, the fifth number after md_root.
     */
    public static final int md_styled_header;
    public static final int md_styled_header_color;
    /**
     * md_styled_header_pic gets 2131296573, the last free number below md_title.
     */
    public static final int md_styled_header_pic;
    /**
     * md_title takes the value right after the statically assigned run. A new field placed between
     * md_root and md_title needs a value outside 2131296566 to 2131296574.
     */
    public static final int md_title = 2131296574;
    /**
     * Counting the seven fields set in the static block, the md_ names from
     * md_buttonDefaultNegative (2131296553) to md_titleFrame (2131296575) fill all 23 numbers with
     * no gap.
     */
    public static final int md_titleFrame = 2131296575;
    public static final int media_actions = 2131296576;
    public static final int middle = 2131296578;
    /**
     * multiply sits 29 above middle (2131296578). Every number in between is unused here.
     */
    public static final int multiply = 2131296607;
    public static final int never = 2131296629;
    public static final int none = 2131296631;
    public static final int normal = 2131296632;
    public static final int notification_background = 2131296633;
    public static final int notification_main_column = 2131296634;
    public static final int notification_main_column_container = 2131296635;
    public static final int parentPanel = 2131296645;
    public static final int progress_circular = 2131296660;
    public static final int progress_horizontal = 2131296661;
    public static final int radio = 2131296662;
    public static final int right_icon = 2131296679;
    public static final int right_side = 2131296680;
    public static final int screen = 2131296689;
    public static final int scrollIndicatorDown = 2131296691;
    public static final int scrollIndicatorUp = 2131296692;
    public static final int scrollView = 2131296693;
    public static final int search_badge = 2131296701;
    public static final int search_bar = 2131296702;
    public static final int search_button = 2131296703;
    public static final int search_close_btn = 2131296704;
    public static final int search_edit_frame = 2131296705;
    public static final int search_go_btn = 2131296706;
    public static final int search_mag_icon = 2131296707;
    public static final int search_plate = 2131296708;
    public static final int search_src_text = 2131296709;
    public static final int search_voice_btn = 2131296710;
    public static final int select_dialog_listview = 2131296711;
    public static final int shortcut = 2131296713;
    public static final int showCustom = 2131296714;
    public static final int showHome = 2131296715;
    public static final int showTitle = 2131296716;
    public static final int spacer = 2131296725;
    public static final int split_action_bar = 2131296728;
    public static final int src_atop = 2131296732;
    public static final int src_in = 2131296733;
    public static final int src_over = 2131296734;
    public static final int start = 2131296736;
    public static final int status_bar_latest_event_content = 2131296741;
    public static final int submenuarrow = 2131296744;
    public static final int submit_area = 2131296745;
    public static final int tabMode = 2131296751;
    public static final int text = 2131296762;
    public static final int text2 = 2131296763;
    public static final int textSpacerNoButtons = 2131296765;
    public static final int textSpacerNoTitle = 2131296766;
    public static final int time = 2131296779;
    public static final int title = 2131296780;
    public static final int titleDividerNoCustom = 2131296781;
    public static final int title_template = 2131296782;
    public static final int top = 2131296789;
    public static final int topPanel = 2131296790;
    /**
     * up follows topPanel (2131296790) by 42. This leaves 2131296791 through 2131296831 unused,
     * the widest gap in the class.
     */
    public static final int up = 2131296832;
    public static final int useLogo = 2131296833;
    public static final int withText = 2131296849;
    /**
     * wrap_content holds the highest value, 2131296852. A field added after it keeps the rising
     * order only if its value is larger.
     */
    public static final int wrap_content = 2131296852;

    static {
        // Fills the gap between md_root (2131296566) and md_title (2131296574) with 2131296567
        // through 2131296573, one per field in declaration order. Each must stay distinct from
        // every other value here, since two equal values cannot be told apart.
        md_styled_dialog_custom_view = 2131296567;
        // Each of the seven must be definitely assigned exactly once. Assigning one twice, or
        // leaving one out of this block, fails compilation.
        md_styled_dialog_description = 2131296568;
        md_styled_dialog_divider = 2131296569;
        md_styled_dialog_title = 2131296570;
        md_styled_header = 2131296571;
        md_styled_header_color = 2131296572;
        // md_styled_header_pic takes 2131296573, one below md_title's 2131296574, so the run
        // closes with no gap and no clash.
        md_styled_header_pic = 2131296573;
    }
}
