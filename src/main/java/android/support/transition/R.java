package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296288;
        public static final int blocking = 2131296292;
        public static final int chronometer = 2131296302;
        public static final int forever = 2131296344;
        public static final int ghost_view = 2131296345;
        public static final int icon = 2131296349;
        public static final int icon_group = 2131296350;
        public static final int info = 2131296355;
        public static final int italic = 2131296357;
        public static final int line1 = 2131296364;
        public static final int line3 = 2131296365;
        public static final int normal = 2131296379;
        public static final int notification_background = 2131296380;
        public static final int notification_main_column = 2131296381;
        public static final int notification_main_column_container = 2131296382;
        public static final int parent_matrix = 2131296387;
        public static final int right_icon = 2131296401;
        public static final int right_side = 2131296402;
        public static final int save_image_matrix = 2131296403;
        public static final int save_non_transition_alpha = 2131296404;
        public static final int save_scale_type = 2131296405;
        public static final int tag_transition_group = 2131296448;
        public static final int text = 2131296449;
        public static final int text2 = 2131296450;
        public static final int time = 2131296456;
        public static final int title = 2131296457;
        public static final int transition_current_scene = 2131296465;
        public static final int transition_layout_save = 2131296466;
        public static final int transition_position = 2131296467;
        public static final int transition_scene_layoutid_cache = 2131296468;
        public static final int transition_transform = 2131296469;
    }
}
