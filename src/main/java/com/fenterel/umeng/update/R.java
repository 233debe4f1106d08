package com.fenterel.umeng.update;

public final class R {
    public static final class color {
        public static final int tb_munion_item_force = 2131755381;
    }

    public static final class drawable {
        public static final int tb_munion_icon = 2130838440;
        public static final int tb_munion_item_selector = 2130838441;
        public static final int umeng_common_gradient_green = 2130838479;
        public static final int umeng_common_gradient_orange = 2130838480;
        public static final int umeng_common_gradient_red = 2130838481;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130838482;
        public static final int umeng_update_btn_check_off_holo_light = 2130838483;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838484;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130838485;
        public static final int umeng_update_btn_check_on_holo_light = 2130838486;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838487;
        public static final int umeng_update_button_cancel_bg_focused = 2130838488;
        public static final int umeng_update_button_cancel_bg_normal = 2130838489;
        public static final int umeng_update_button_cancel_bg_selector = 2130838490;
        public static final int umeng_update_button_cancel_bg_tap = 2130838491;
        public static final int umeng_update_button_check_selector = 2130838492;
        public static final int umeng_update_button_close_bg_selector = 2130838493;
        public static final int umeng_update_button_ok_bg_focused = 2130838494;
        public static final int umeng_update_button_ok_bg_normal = 2130838495;
        public static final int umeng_update_button_ok_bg_selector = 2130838496;
        public static final int umeng_update_button_ok_bg_tap = 2130838497;
        public static final int umeng_update_close_bg_normal = 2130838498;
        public static final int umeng_update_close_bg_tap = 2130838499;
        public static final int umeng_update_dialog_bg = 2130838500;
        public static final int umeng_update_title_bg = 2130838501;
        public static final int umeng_update_wifi_disable = 2130838502;
    }

    public static final class id {
        public static final int ad_image = 2131887570;
        public static final int loading = 2131887574;
        public static final int progress_frame = 2131887572;
        public static final int promoter_frame = 2131887571;
        public static final int status_msg = 2131887573;
        public static final int umeng_common_icon_view = 2131887610;
        public static final int umeng_common_notification = 2131887614;
        public static final int umeng_common_notification_controller = 2131887611;
        public static final int umeng_common_progress_bar = 2131887617;
        public static final int umeng_common_progress_text = 2131887616;
        public static final int umeng_common_rich_notification_cancel = 2131887613;
        public static final int umeng_common_rich_notification_continue = 2131887612;
        public static final int umeng_common_title = 2131887615;
        public static final int umeng_update_content = 2131887621;
        public static final int umeng_update_frame = 2131887618;
        public static final int umeng_update_id_cancel = 2131887624;
        public static final int umeng_update_id_check = 2131887622;
        public static final int umeng_update_id_close = 2131887620;
        public static final int umeng_update_id_ignore = 2131887625;
        public static final int umeng_update_id_ok = 2131887623;
        public static final int umeng_update_wifi_indicator = 2131887619;
    }

    public static final class layout {
        public static final int tb_munion_aditem = 2130969035;
        public static final int tb_munion_adview = 2130969036;
        public static final int umeng_common_download_notification = 2130969049;
        public static final int umeng_update_dialog = 2130969050;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131361857;
        public static final int UMBreak_Network = 2131361858;
        public static final int UMDialog_InstallAPK = 2131361859;
        public static final int UMGprsCondition = 2131361860;
        public static final int UMIgnore = 2131361861;
        public static final int UMNewVersion = 2131361862;
        public static final int UMNotNow = 2131361863;
        public static final int UMTargetSize = 2131361864;
        public static final int UMToast_IsUpdating = 2131361865;
        public static final int UMUpdateCheck = 2131361898;
        public static final int UMUpdateContent = 2131361866;
        public static final int UMUpdateNow = 2131361867;
        public static final int UMUpdateSize = 2131361868;
        public static final int UMUpdateTitle = 2131361869;
        public static final int app_name = 2131362091;
        public static final int tb_munion_tip_download_prefix = 2131363443;
        public static final int umeng_common_action_cancel = 2131361882;
        public static final int umeng_common_action_continue = 2131361883;
        public static final int umeng_common_action_info_exist = 2131361884;
        public static final int umeng_common_action_pause = 2131361885;
        public static final int umeng_common_download_failed = 2131361886;
        public static final int umeng_common_download_finish = 2131361887;
        public static final int umeng_common_download_notification_prefix = 2131361888;
        public static final int umeng_common_icon = 2131363497;
        public static final int umeng_common_info_interrupt = 2131361889;
        public static final int umeng_common_network_break_alert = 2131361890;
        public static final int umeng_common_patch_finish = 2131361891;
        public static final int umeng_common_pause_notification_prefix = 2131361892;
        public static final int umeng_common_silent_download_finish = 2131361893;
        public static final int umeng_common_start_download_notification = 2131361894;
        public static final int umeng_common_start_patch_notification = 2131361895;
    }
}
