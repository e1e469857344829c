package com.bravanor.spira2;

public final class R {

    private R() {
    }

    public static final class color {

        public static int ic_launcher_background = 0x7f030011;

        private color() {
        }
    }

    public static final class id {

        public static int adview = 0x7f060028;
        public static int fakeadview = 0x7f06003c;
        public static int rendersurfaceview = 0x7f060050;

        private id() {
        }
    }

    public static final class layout {

        public static int main = 0x7f080004;

        private layout() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_foreground = 0x7f090001;
        public static int ic_launcher_round = 0x7f090002;

        private mipmap() {
        }
    }

    public static final class string {

        public static int about_ack = 0x7f0b0000;
        public static int ach_bomberman = 0x7f0b0003;
        public static int ach_bomberman_desc = 0x7f0b0004;
        public static int ach_gamescomplete_1 = 0x7f0b0005;
        public static int ach_gamescomplete_1_desc = 0x7f0b0006;
        public static int ach_gamescomplete_2 = 0x7f0b0007;
        public static int ach_gamescomplete_2_desc = 0x7f0b0008;
        public static int ach_high_chain = 0x7f0b0009;
        public static int ach_high_chain_desc = 0x7f0b000a;
        public static int ach_high_crit = 0x7f0b000b;
        public static int ach_high_crit_desc = 0x7f0b000c;
        public static int ach_high_damage = 0x7f0b000d;
        public static int ach_high_damage_desc = 0x7f0b000e;
        public static int ach_high_interest = 0x7f0b000f;
        public static int ach_high_interest_desc = 0x7f0b0010;
        public static int ach_high_rate = 0x7f0b0011;
        public static int ach_high_rate_desc = 0x7f0b0012;
        public static int ach_highlevel_1 = 0x7f0b0013;
        public static int ach_highlevel_1_desc = 0x7f0b0014;
        public static int ach_highlevel_2 = 0x7f0b0015;
        public static int ach_highlevel_2_desc = 0x7f0b0016;
        public static int ach_l64_comp = 0x7f0b0017;
        public static int ach_l64_comp_desc = 0x7f0b0018;
        public static int ach_l64_nolives = 0x7f0b0019;
        public static int ach_l64_nolives_desc = 0x7f0b001a;
        public static int ach_l64_nopowers = 0x7f0b001b;
        public static int ach_l64_nopowers_desc = 0x7f0b001c;
        public static int ach_l64_onetower = 0x7f0b001d;
        public static int ach_l64_onetower_desc = 0x7f0b001e;
        public static int ach_l8_nolives = 0x7f0b001f;
        public static int ach_l8_nolives_desc = 0x7f0b0020;
        public static int achievement_bomberman = 0x7f0b0021;
        public static int achievement_chain_focus = 0x7f0b0022;
        public static int achievement_clean_start = 0x7f0b0023;
        public static int achievement_compete = 0x7f0b0024;
        public static int achievement_compete_ii = 0x7f0b0025;
        public static int achievement_compete_iii = 0x7f0b0026;
        public static int achievement_compete_iv = 0x7f0b0027;
        public static int achievement_critical_focus = 0x7f0b0028;
        public static int achievement_damage_focus = 0x7f0b0029;
        public static int achievement_dedicated_player = 0x7f0b002a;
        public static int achievement_progressing_great = 0x7f0b002b;
        public static int achievement_progressing_well = 0x7f0b002c;
        public static int achievement_rate_focus = 0x7f0b002d;
        public static int achievement_rookie_player = 0x7f0b002e;
        public static int achievement_top_earner = 0x7f0b002f;
        public static int app_id = 0x7f0b0031;
        public static int app_name = 0x7f0b0032;
        public static int app_name_free = 0x7f0b0033;
        public static int app_name_pro = 0x7f0b0034;
        public static int buy_pro = 0x7f0b003f;
        public static int buy_pro_button = 0x7f0b0040;
        public static int buy_pro_done = 0x7f0b0041;
        public static int buy_pro_title = 0x7f0b0043;
        public static int com_crashlytics_android_build_id = 0x7f0b0046;
        public static int default_web_client_id = 0x7f0b005a;
        public static int firebase_database_url = 0x7f0b005e;
        public static int game_attr_chain = 0x7f0b005f;
        public static int game_attr_damage = 0x7f0b0060;
        public static int game_attr_genChance = 0x7f0b0061;
        public static int game_attr_goldTime = 0x7f0b0062;
        public static int game_attr_nukeCrit = 0x7f0b0063;
        public static int game_attr_pushDistance = 0x7f0b0064;
        public static int game_attr_range = 0x7f0b0065;
        public static int game_attr_rateLevel = 0x7f0b0066;
        public static int game_attr_reapChance = 0x7f0b0067;
        public static int game_attr_slowTime = 0x7f0b0068;
        public static int game_attr_stopTime = 0x7f0b0069;
        public static int game_comp_l1 = 0x7f0b006a;
        public static int game_comp_l104 = 0x7f0b006b;
        public static int game_comp_l2 = 0x7f0b006c;
        public static int game_comp_l3 = 0x7f0b006d;
        public static int game_comp_l64 = 0x7f0b006e;
        public static int game_comp_l80 = 0x7f0b006f;
        public static int game_comp_l88 = 0x7f0b0070;
        public static int game_comp_l96 = 0x7f0b0071;
        public static int game_comp_tail = 0x7f0b0072;
        public static int game_contol_buyInst_1 = 0x7f0b0073;
        public static int game_contol_buyInst_2 = 0x7f0b0074;
        public static int game_contol_buyLabel = 0x7f0b0075;
        public static int game_contol_buyLabelAttack = 0x7f0b0076;
        public static int game_contol_buyLabelDefence = 0x7f0b0077;
        public static int game_contol_buyLabelSpecial = 0x7f0b0078;
        public static int game_contol_fast = 0x7f0b0079;
        public static int game_contol_sell = 0x7f0b007a;
        public static int game_contol_sellPrice = 0x7f0b007b;
        public static int game_contol_sellSure = 0x7f0b007c;
        public static int game_hud_level = 0x7f0b007d;
        public static int game_hud_levelInfo = 0x7f0b007e;
        public static int game_menu_quit = 0x7f0b007f;
        public static int game_menu_restart = 0x7f0b0080;
        public static int game_msg_complete = 0x7f0b0081;
        public static int game_msg_gameover = 0x7f0b0082;
        public static int game_msg_levelstart = 0x7f0b0083;
        public static int game_msg_timeUp = 0x7f0b0084;
        public static int game_newach = 0x7f0b0085;
        public static int game_practice = 0x7f0b0086;
        public static int game_qmsg_bonus = 0x7f0b0087;
        public static int game_qmsg_bonus_interest = 0x7f0b0088;
        public static int game_qmsg_bonus_lives = 0x7f0b0089;
        public static int game_qmsg_bonus_power = 0x7f0b008a;
        public static int game_qmsg_bonus_score = 0x7f0b008b;
        public static int game_qmsg_exlives = 0x7f0b008c;
        public static int game_qmsg_exlives_score = 0x7f0b008d;
        public static int game_tower_chain = 0x7f0b008e;
        public static int game_tower_gen = 0x7f0b008f;
        public static int game_tower_gold = 0x7f0b0090;
        public static int game_tower_nuke = 0x7f0b0091;
        public static int game_tower_push = 0x7f0b0092;
        public static int game_tower_rapid = 0x7f0b0093;
        public static int game_tower_reap = 0x7f0b0094;
        public static int game_tower_slow = 0x7f0b0095;
        public static int game_tower_stop = 0x7f0b0096;
        public static int game_xmForAch = 0x7f0b0097;
        public static int gcm_defaultSenderId = 0x7f0b009c;
        public static int google_api_key = 0x7f0b00a2;
        public static int google_app_id = 0x7f0b00a3;
        public static int google_crash_reporting_api_key = 0x7f0b00a4;
        public static int google_storage_bucket = 0x7f0b00a5;
        public static int help_enemy_bonus = 0x7f0b00a6;
        public static int help_enemy_bonus_desc = 0x7f0b00a7;
        public static int help_enemy_bonus_desc2 = 0x7f0b00a8;
        public static int help_enemy_bonus_desc3 = 0x7f0b00a9;
        public static int help_enemy_fast = 0x7f0b00aa;
        public static int help_enemy_fast_desc = 0x7f0b00ab;
        public static int help_enemy_hard = 0x7f0b00ac;
        public static int help_enemy_hard_desc = 0x7f0b00ad;
        public static int help_enemy_standard = 0x7f0b00ae;
        public static int help_enemy_standard_desc = 0x7f0b00af;
        public static int help_page1 = 0x7f0b00b0;
        public static int help_page10 = 0x7f0b00b1;
        public static int help_page11 = 0x7f0b00b2;
        public static int help_page2 = 0x7f0b00b3;
        public static int help_page3 = 0x7f0b00b4;
        public static int help_page4 = 0x7f0b00b5;
        public static int help_page5 = 0x7f0b00b6;
        public static int help_page6 = 0x7f0b00b7;
        public static int help_page7 = 0x7f0b00b8;
        public static int help_page8 = 0x7f0b00b9;
        public static int help_page9 = 0x7f0b00ba;
        public static int leaderboard_high_level = 0x7f0b00bb;
        public static int leaderboard_high_score = 0x7f0b00bc;
        public static int menu_back = 0x7f0b00bf;
        public static int menu_newgame = 0x7f0b00c0;
        public static int menu_practice = 0x7f0b00c1;
        public static int menu_resume = 0x7f0b00c2;
        public static int option_bganim = 0x7f0b00d0;
        public static int option_clearscores = 0x7f0b00d1;
        public static int option_clearstats = 0x7f0b00d2;
        public static int option_pauseOnNewLevel = 0x7f0b00d3;
        public static int option_sfx = 0x7f0b00d4;
        public static int practice_buttonlab1 = 0x7f0b00db;
        public static int practice_buttonlab2 = 0x7f0b00dc;
        public static int practice_level = 0x7f0b00dd;
        public static int practice_selectlevel = 0x7f0b00de;
        public static int practice_unlocklevels = 0x7f0b00df;
        public static int project_id = 0x7f0b00e0;
        public static int stat_achiev_earned = 0x7f0b00e8;
        public static int stat_achiev_nag = 0x7f0b00e9;
        public static int stat_fps = 0x7f0b00ea;
        public static int stat_gamescomplete = 0x7f0b00eb;
        public static int stat_gamesstarted = 0x7f0b00ec;
        public static int stat_highlevel = 0x7f0b00ed;
        public static int stat_totalbounty = 0x7f0b00ee;
        public static int stat_totalenemies = 0x7f0b00ef;
        public static int stat_totalinterest = 0x7f0b00f0;
        public static int stat_totalplaytime = 0x7f0b00f1;
        public static int stat_totalpowers = 0x7f0b00f2;
        public static int title_loading = 0x7f0b0103;
        public static int title_message = 0x7f0b0104;

        private string() {
        }
    }
}
