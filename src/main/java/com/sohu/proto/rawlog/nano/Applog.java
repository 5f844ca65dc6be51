/*
 * Defines, as plain int constants, the codes of several separate enumerations, each marked only by
 * its name prefix: C_, S_, SC_, V_, FS_, E_, P_, L_, N_, PF_, Q_, IA_, PM_, CR_, ITEM_, O_, ST_,
 * PUSH_, plus the lone YES and NO pair. Nothing ties a value to its group at run time, so the same
 * number means different things in different groups; the field or argument that holds a value
 * decides which group is meant. Groups are not kept together in the file: P_ members appear in
 * several separate stretches, and C_ and S_ members also turn up among the P_ ones. Declaration
 * order carries no meaning, because every value is written out explicitly.
 */
package com.sohu.proto.rawlog.nano;

/**
 * Fields of an interface are implicitly public, static and final, and these are compile-time
 * constants, so callers that use them have the number copied into their own compiled classes. A
 * changed value here only reaches such callers once they are recompiled. Any class that implements
 * the interface can use every name without qualification. No method checks a value, so an int
 * outside every group is still accepted wherever these codes are passed.
 */
public interface Applog {

    /**
     * C_ values do not follow declaration order: this first run goes 1 to 4, then 7, 6, 5 and
     * onward, and values as high as 449 appear midway down the list. Before adding a C_ code,
     * search the whole interface for that number under the C_ prefix rather than taking the last
     * line plus one, since the last C_ line is not the highest value.
     */
    int C_LOGIN = 1;
    int C_LOGIN_GET_CODE = 2;
    int C_LOGIN_REGET_CODE = 3;
    int C_LOGIN_GET_VOICE_CODE = 4;
    /**
     * Seven is written before six and five, which shows that moving or sorting these lines changes
     * no value; only the number after the equals sign counts.
     */
    int C_TIMELINE_CONVERGE = 7;
    int C_TIMELINE_MSG_BUBBLE = 6;
    int C_TIMELINE_UGC = 5;
    int C_TIMELINE_NAME = 8;
    int C_TIMELINE_CONTENT = 9;
    int C_TIMELINE_FORWARD1 = 11;
    int C_TIMELINE_FORWARD2 = 12;
    int C_TIMELINE_PIC = 10;
    int C_TIMELINE_COMMEND = 13;
    int C_TIMELINE_FORWARD_NUM = 14;
    int C_TIMELINE_COMMEND_NUM = 15;
    int C_TIMELINE_FOLLOW = 16;
    int C_CONVERGE_CONTENT = 27;
    int C_CONVERGE_FORWARD1 = 29;
    int C_CONVERGE_FORWARD2 = 30;
    int C_CONVERGE_NAME = 26;
    int C_CONVERGE_PIC = 28;
    int C_CONVERGE_COMMEND = 31;
    int C_CONVERGE_FORWARD_NUM = 32;
    int C_CONVERGE_COMMEND_NUM = 33;
    int C_CONVERGE_FOLLOW = 34;
    int C_FEED_DETAIL_CONTENT = 18;
    int C_FEED_DETAIL_FORWARD1 = 20;
    int C_FEED_DETAIL_FORWARD2 = 21;
    int C_FEED_DETAIL_COMMEND = 22;
    int C_FEED_DETAIL_FORWARD_NUM = 23;
    int C_FEED_DETAIL_COMMEND_NUM = 24;
    int C_FEED_DETAIL_FOLLOW = 25;
    int C_FEED_DETAIL_PIC = 19;
    int C_FEED_DETAIL_NAME = 17;
    int C_PROCILE_RECOMMEND_NAME = 56;
    int C_PROFILE_CONTENT = 42;
    int C_PROFILE_FORWARD1 = 44;
    int C_PROFILE_FORWARD2 = 45;
    int C_PROFILE_COMMEND = 46;
    int C_PROFILE_FORWARD_NUM = 47;
    int C_PROFILE_COMMEND_NUM = 48;
    int C_PROFILE_FOLLOW = 51;
    int C_PROFILE_PIC = 43;
    int C_PROFILE_NAME = 41;
    int C_FOLLOW_LIST_FOLLOW = 57;
    int C_FANS_LIST_FOLLOW = 58;
    int C_RECOMMEND_TAG = 125;
    int C_RECOMMEND_TAG_CHANGE = 126;
    int C_FORWARD_USER_LIST_FOLLOW = 123;
    int C_MYHOME_SHARE = 59;
    int C_SHARE_WECHAT = 60;
    int C_SHARE_MOMENTS = 61;
    int C_SHARE_QQ = 62;
    int C_SHARE_LINK = 63;
    int C_SHARE_WEIBO = 64;
    int C_CHOICE_ORIGINAL = 85;
    int C_CHOICE_FOLLOW = 86;
    int C_PROFILE_H5_FOLLOW = 78;
    int C_PROFILE_SPREAD = 54;
    int C_PROFILE_CHAT = 53;
    int C_DOWNLOAD_BUTTON = 77;
    int C_DOWNLOAD_GUIDE_DOWNLOAD = 80;
    int C_PROFILE_COMMENT_PUBLISH = 49;
    int C_CHOICE_NEW_FOLLOW = 83;
    int C_CHOICE_NEW_USER = 84;
    int C_FEED_DETAIL_COMMENT_PUBLISH = 36;
    int C_PROFILE_FORWARD_PUBLISH = 50;
    int C_FEED_DETAIL_FORWARD_PUBLISH = 39;
    int C_MAP_FORWARD_PUBLISH = 137;
    int C_TIMELINE_COMMENT_PUBLISH = 35;
    int C_TIMELINE_FORWARD_PUBLISH = 38;
    int C_CONVERGE_COMMENT_PUBLISH = 37;
    int C_CONVERGE_FORWARD_PUBLISH = 40;
    int C_MYHOME_CHAT = 212;
    int C_RECOMMEND_LIKE = 219;
    int C_RECOMMEND_JOIN = 220;
    int C_RECOMMEND_JOIN_CONFIRM = 221;
    int C_RECOMMEND_CHAT = 224;
    int C_FIND_CLASSMATES = 255;
    int C_MEET_COLLEAGUES = 256;
    int C_MEET_COUNTRYMEN = 257;
    int C_SCHOOLMATE_DETERMINE = 260;
    int C_DATA_CLOSETAG = 258;
    int C_DATA_FINISHTAG = 259;
    int C_ORGANIZATION_RELEASE = 265;
    int C_ORGANIZATION_ATTEND = 266;
    int C_NEWFRIEND_NOLIKE = 267;
    /**
     * This is the zero member of the C_ group, declared in the middle of the list. An int field
     * that is never assigned reads as 0 in Java, which in this group is C_OTHER, so an unset C_
     * field and an explicit C_OTHER look the same to a reader of the number.
     */
    int C_OTHER = 0;
    /**
     * From here down to C_WIDGETS the names run largely in alphabetical order, while their numbers
     * jump around: C_100GIRLS_RANK_LIKE is 191, and two lines later C_ACTION_VERIFY is 361. A new
     * name placed by alphabet therefore tells nothing about which number is free.
     */
    int C_100GIRLS_RANK_LIKE = 191;
    int C_100GIRLS_RANK_SHARE = 194;
    int C_100GIRLS_STAR_GOON = 193;
    int C_100GIRLS_STAR_LIKE = 192;
    int C_100GIRLS_STAR_SHARE = 195;
    int C_100GIRLS_STAR_SHARE1 = 196;
    int C_ACTION_VERIFY = 361;
    int C_ACTIVITY = 295;
    int C_ACTIVITY_CENTER = 299;
    int C_ACTIVITY_DECORATION = 213;
    int C_ACTIVITY_DOWNLOAD = 250;
    int C_ACTIVITY_JUMP = 251;
    int C_ACTIVITY_LIST = 124;
    int C_ACTIVITY_PULLNEW_DOWNLOAD = 186;
    int C_ACTIVITY_SIGN1 = 93;
    int C_ACTIVITY_SIGN2 = 94;
    int C_ADVISE_SUBMIT = 247;
    int C_AD_SDK_REQEUST = 397;
    int C_AD_SDK_USER_CLICK = 398;
    int C_AITEXT_CLOSE = 115;
    int C_AITEXT_ENTER = 114;
    int C_AITEXT_RESULT = 116;
    int C_ANONYMOUS_NICKNAME = 339;
    int C_ANSWER = 326;
    int C_BADGE_DETAIL = 440;
    int C_BAIKE_SEARCH = 428;
    int C_BEAUTY_DOWNLOAD = 189;
    int C_BINDING_MESSAGE_VERIFICATION = 160;
    int C_BINDING_QUICK_VERIFICATION = 159;
    int C_BLOCK_USER = 441;
    int C_BLOCK_USER_CONFIRM = 442;
    int C_BUTTON_TAB = 410;
    int C_CHANGE = 305;
    int C_CHAT_CARD = 241;
    int C_CHAT_DANCE = 171;
    int C_CHAT_DANCE_APPLY_FOLLOW = 172;
    int C_CHAT_DANCE_FOLLOW = 173;
    int C_CHAT_ENTER = 343;
    int C_CIRCLE = 296;
    int C_CIRCLE_ACTIVITY_BANNER = 399;
    int C_CIRCLE_ADMINAPPLY = 313;
    int C_CIRCLE_ADMIN_AUDIT = 314;
    int C_CIRCLE_ADMIN_CHOOSE = 238;
    int C_CIRCLE_ADMIN_DELFEED = 239;
    int C_CIRCLE_ADMIN_DELUSER = 240;
    int C_CIRCLE_BLACKLIST = 252;
    int C_CIRCLE_CLASSIFICATION = 297;
    int C_CIRCLE_CLASSIFY_LIST = 274;
    int C_CIRCLE_COMMITTEE_CREATION_ENTER = 436;
    int C_CIRCLE_DISCOVERY = 315;
    int C_CIRCLE_EDIT_PLUS_ENTER = 411;
    int C_CIRCLE_FEED = 226;
    int C_CIRCLE_FLOW = 232;
    int C_CIRCLE_HOT_TAG = 433;
    int C_CIRCLE_JOIN = 227;
    int C_CIRCLE_JOIN_AUDIT = 309;
    int C_CIRCLE_MAIL_AUTH = 363;
    int C_CIRCLE_MAIL_AUTH_ENTER = 362;
    int C_CIRCLE_MANAGER_NAME_AUTH = 364;
    int C_CIRCLE_MANAGE_BUSSINESS_ADVICE = 403;
    int C_CIRCLE_MANAGE_BUSSINESS_ADVICE_SUBMIT = 405;
    int C_CIRCLE_MANAGE_BUSSINESS_QRCODE = 404;
    int C_CIRCLE_MANAGE_DISTRICT = 249;
    int C_CIRCLE_MANAGE_FUNCTION = 448;
    int C_CIRCLE_MANAGE_PARTITION_SUBMIT = 310;
    int C_CIRCLE_MANAGE_SWITCH_LESSON = 449;
    int C_CIRCLE_MYCIRCLE = 234;
    int C_CIRCLE_PARTITION = 379;
    int C_CIRCLE_QUIT = 312;
    int C_CIRCLE_RANKING_ENTER = 325;
    int C_CIRCLE_RANK_JOIN = 359;
    int C_CIRCLE_RANK_JOIN_ENTER = 357;
    int C_CIRCLE_RANK_QUIT = 390;
    int C_CIRCLE_RANK_RULE = 360;
    int C_CIRCLE_RANK_TASK = 389;
    int C_CIRCLE_RANK_VOTE = 358;
    int C_CIRCLE_SEARCH_ENTER = 233;
    int C_CIRCLE_SECONDHAND_CHANGE_FEED = 340;
    int C_CIRCLE_SECONDHAND_COPY = 328;
    int C_CIRCLE_SECONDHAND_PUBLISH = 327;
    int C_CIRCLE_SECONDHAND_SWITCH_CAMPUS = 342;
    int C_CIRCLE_SQUARE = 298;
    int C_CIRCLE_SWICH_PLATE = 378;
    int C_CIRCLE_TAB = 365;
    int C_CIRCLE_TEAMUP_CANCEL = 336;
    int C_CIRCLE_TEAMUP_CREATE = 335;
    int C_CIRCLE_TEAMUP_DISCUSS = 334;
    int C_CIRCLE_TEAMUP_FEED = 330;
    int C_CIRCLE_TEAMUP_FREE_LOCATION = 329;
    int C_CIRCLE_TEAMUP_JOIN_CONFIRM = 332;
    int C_CIRCLE_TEAMUP_MESSAGE = 331;
    int C_CIRCLE_TEAMUP_QUIT_CONFIRM = 333;
    int C_CIRCLE_TEAMUP_SEARCH = 337;
    int C_CIRCLE_TOP_FEED_RETRACT = 396;
    int C_CLOSE_AD_FEED = 356;
    int C_CLOSE_SPLASH_AD = 432;
    int C_COMMEND = 133;
    int C_COMMEND_NUM = 290;
    int C_COMMENT = 302;
    int C_COMMENT_ENTER = 323;
    int C_COMMENT_FORWARD = 301;
    int C_COMMENT_LIKE = 393;
    int C_COMMENT_TOP = 395;
    int C_COURSE_ADD_COURSE_ENTER = 420;
    int C_COURSE_AI_CHOUSE_UPLOAD = 437;
    int C_COURSE_EXAM_REFRESH = 418;
    int C_COURSE_GRADE_SCORE_REFRESH = 419;
    int C_COURSE_IMPORT_COURSE_ENTER = 423;
    int C_COURSE_LOGIN = 413;
    int C_COURSE_MY_REFRESH = 415;
    int C_COURSE_MY_RETURN_WEEK = 422;
    int C_COURSE_MY_SWITCH_DATE = 414;
    int C_COURSE_REFRESH_COURSE = 416;
    int C_COURSE_SWITCH_WEEKEND = 417;
    int C_COURSE_TIMETABLE_SAVE = 424;
    int C_DANCE_HOME_ENTER = 169;
    int C_DANCE_MATCH = 170;
    int C_DIRECT_FORWARD = 300;
    int C_DISCOVERY_ACTIVITY = 205;
    int C_DISCOVERY_CHANGE = 291;
    int C_DISCOVERY_FEED = 206;
    int C_DISCOVERY_SERACH = 318;
    int C_DRAFT_SAVE = 177;
    int C_EMOJI_SHORTCUT = 338;
    int C_FEED = 308;
    int C_FEED_DETAIL_H5_OPEN = 222;
    int C_FEED_DETAIL_SHARE = 142;
    int C_FEED_EDIT_CANCLE = 103;
    int C_FEED_EDIT_LINK = 100;
    int C_FEED_EDIT_MAP = 135;
    int C_FEED_EDIT_SEND = 76;
    int C_FEED_PIC = 131;
    int C_FEED_PIC_DOWNLOAD = 202;
    int C_FEED_PIC_WAKEUP = 203;
    int C_FEED_REEDIT_ENTER = 445;
    int C_FEED_REEDIT_PUBLISH = 446;
    int C_FEED_VIDEO = 104;
    int C_FEED_VIDEO_SOUND = 105;
    int C_FEED_VOICE = 311;
    int C_FIND_FRIENDS = 306;
    int C_FOLLOW = 229;
    int C_FOLLOW2_FOLLOW = 149;
    int C_FOLLOW2_PHONE_LIST = 161;
    int C_FOOLS_DAY_DOIT = 89;
    int C_FOOLS_DAY_DOWNLOAD = 91;
    int C_FOOLS_DAY_RETRY = 90;
    int C_FOOLS_DAY_SHARE = 92;
    int C_FOOLS_DAY_START = 88;
    int C_FORWARD = 122;
    int C_FORWARD1 = 132;
    int C_FORWARD2 = 231;
    int C_FORWARD_PUBLISH = 230;
    int C_FUNCTION_ENTER = 117;
    int C_GAME2023_CHOOSE_CIRCLE = 346;
    int C_GAME2023_CONTINUE = 351;
    int C_GAME2023_CREATE_PICTURE = 352;
    int C_GAME2023_ENTER = 349;
    int C_GAME2023_LOTTERY = 350;
    int C_GAME2023_REBIRTH = 347;
    int C_GAME2023_REBIRTH_CONTINUE = 348;
    int C_GAME2023_START_OUTSIDE = 345;
    int C_GRASSPERSON_OBTAIN = 120;
    int C_GRASSPERSON_SHARE = 112;
    int C_GRASSPERSON_VIDEO = 130;
    int C_GRASSPERSON_VOTE = 113;
    int C_GRASSRANK_SHARE = 111;
    int C_GRASSTAG = 108;
    int C_GRASSVEDIO = 109;
    int C_GUIDE_NAME = 66;
    int C_GUIDE_RECOMMEND_CANCEL = 288;
    int C_GUIDE_RECOMMEND_SKIP = 68;
    int C_GUIDE_SKIP = 67;
    int C_GUIDE_TAG_NEXT = 285;
    int C_GUIDE_TAG_SKIP = 284;
    int C_HOMETOWM_DETERMINE = 261;
    int C_HOT_COMMENT = 425;
    int C_JOB_PUBLISH = 387;
    int C_LETTER_SAYHI_EMOTION = 386;
    int C_LETTER_SAYHI_FEED = 385;
    int C_LINK_EDIT_ADD = 102;
    int C_LINK_EDIT_BUBBLE = 101;
    int C_LOCATION_CHOOSE = 268;
    int C_LOGIN_APPLE = 243;
    int C_LOGIN_ERROR_FEEDBACK = 204;
    int C_LOGIN_MESSAGE_APPLE = 242;
    int C_LOGIN_MESSAGE_WECHAT = 158;
    int C_LOGIN_QUICK = 156;
    int C_LOGIN_WECHAT = 157;
    int C_LOGOUT = 223;
    int C_LOTTERY_TEMPLATE_DRAW = 382;
    int C_LOTTERY_TEMPLATE_GET_NUMBER = 383;
    int C_LOTTERY_TEMPLATE_NUMBER = 380;
    int C_LOTTERY_TEMPLATE_RULE = 381;
    int C_LOTTERY_TEMPLATE_TASK_ENTER = 384;
    int C_LOTTERY_TEMPLATE_VIEW_BIG_PICTURE = 394;
    int C_MAP_AGG = 371;
    int C_MAP_FOLLOW = 136;
    int C_MAP_FORWARD2 = 138;
    int C_MAP_GROUP_INVITE = 391;
    int C_MAP_GROUP_JOIN = 392;
    int C_MAP_STATE_ENTER = 367;
    int C_MAP_STATE_INTERACT = 369;
    int C_MAP_STATE_PUBLISH = 368;
    int C_MAP_STORY_ALBUM_ENTER = 372;
    int C_MAP_STORY_LOCATION = 373;
    int C_MAP_STORY_LOVE = 375;
    int C_MAP_STORY_PUBLISH = 374;
    int C_MAP_STORY_SHARE = 376;
    int C_MAP_UGC_ADD = 366;
    int C_MASK_ACTIVITI = 87;
    int C_MESSAGELIST = 276;
    int C_MESSAGELIST_HUYOU = 409;
    int C_MESSAGELIST_SWICH = 408;
    int C_MUSIC_LINK = 139;
    int C_MYHOME_CIRCLE = 225;
    int C_NEWFRIENDS_DATA_POPUP_CLOSE = 279;
    int C_NEWFRIENDS_DATA_POPUP_FINISH = 278;
    int C_OPERATION_POSITION = 429;
    int C_PHONE = 388;
    int C_PHONE_LIST_FOLLOW = 162;
    int C_PHONE_LIST_INVITE = 163;
    int C_PIC_EDIT_FINISH = 199;
    int C_PROFESSION_DETERMINE = 264;
    int C_PROFILE_CANCEL_FOLLOW = 52;
    int C_PROFILE_H5_OPEN = 79;
    int C_PROFILE_MOREINFOR = 262;
    int C_PROFILE_MUSIC_PLAYALL = 190;
    int C_PROFILE_PRIORITY_DISPLAY = 188;
    int C_PROFILE_RECOMMEND_FOLLOW = 55;
    int C_PROFILE_SHARE = 127;
    int C_PROFILE_STATE = 370;
    int C_PROFILE_TAB = 377;
    int C_PUBLISH = 134;
    int C_PUSH = 143;
    int C_RANKLIST_ASK_POINTS = 317;
    int C_RANKLIST_BACKLIFE_CALL = 197;
    int C_RANKLIST_HOME_CALL = 110;
    int C_RANKLIST_HOME_SHARE = 180;
    int C_RANKLIST_JUMP = 344;
    int C_RANKLIST_MORE_CHOOSE = 179;
    int C_RANKLIST_PERSON_MORE = 185;
    int C_RANKLIST_PERSON_OBTAIN = 183;
    int C_RANKLIST_PERSON_SHARE = 181;
    int C_RANKLIST_PERSON_THANK = 178;
    int C_RANKLIST_PERSON_VIDEO = 184;
    int C_RANKLIST_PERSON_VOTE = 182;
    int C_RANKLIST_TOP = 235;
    int C_RECOMMEND_CHANGE = 98;
    int C_RECOMMEND_DISLIKE = 218;
    int C_RECOMMEND_FEED = 207;
    int C_RECOMMEND_FEED_FOLLOW = 208;
    int C_RECOMMEND_FEED_FORWARD2 = 210;
    int C_RECOMMEND_FEED_FORWARD_PUBLISH = 211;
    int C_RECOMMEND_FEED_NAME = 209;
    int C_RECOMMEND_FOLLOW = 65;
    int C_RECOMMEND_TAG_CHOOSE = 272;
    int C_REMOVE_FANS = 439;
    int C_SALEROOMMATE_COPY = 320;
    int C_SALEROOMMATE_CREATE = 319;
    int C_SALEROOMMATE_FLIIT = 321;
    int C_SCORE_SEARCH = 401;
    int C_SCORE_SEARCH_ENTER = 400;
    int C_SCORE_SEARCH_RESULT = 402;
    int C_SEARCH = 322;
    int C_SEARCH_RECOMMEND = 148;
    int C_SEARCH_RESULT = 316;
    int C_SEARCH_RESULT_RESULT = 75;
    int C_SEARCH_RESULT_SEARCH = 74;
    int C_SEARCH_RESULT_TAB = 341;
    int C_SHARE = 228;
    int C_SHARE_ACTIVITI_JOIN = 81;
    int C_SHARE_ACTIVITI_SHARE = 82;
    int C_SHARE_CHAT = 129;
    int C_SHARE_DEFAULT = 187;
    int C_SHARE_EDIT_FINISH = 70;
    int C_SHARE_FEED = 128;
    int C_SHARE_FINISH_WINDOW1 = 71;
    int C_SHARE_FINISH_WINDOW2 = 72;
    int C_SHARE_HUYOU = 245;
    int C_SHARE_MESSAGE = 164;
    int C_SHARE_PIC = 244;
    int C_SHARE_QQ_MOMENTS = 353;
    int C_SHARE_SAVEPIC = 175;
    int C_SLIDE_RECOMMEND_DELETE = 97;
    int C_SLIDE_RECOMMEND_FOLLOW = 96;
    int C_SLIDE_RECOMMEND_USER = 95;
    int C_SPLASH_AD = 431;
    int C_STARRANK_FOLLOW = 147;
    int C_STARRANK_VOTE = 146;
    int C_TAG = 294;
    int C_TAGLOTTERY_GENERATE_PICTURE = 355;
    int C_TAG_CHAT = 155;
    int C_TAG_FOLLOW = 107;
    int C_TAG_FORWARD_PUBLISH = 174;
    int C_TAG_MORE = 106;
    int C_TAG_PK_PICKONE = 427;
    int C_TAG_PK_PRESENT_VIEW = 426;
    int C_TAG_SEARCH = 434;
    int C_TAG_SEARCH_RESULT = 435;
    int C_TAG_SHARE = 118;
    int C_TAG_UGC1 = 140;
    int C_TAG_UGC2 = 141;
    int C_TEENMODE = 354;
    int C_TIMELINE_MORE_CHAT = 200;
    int C_TIMELINE_MORE_SHARE = 201;
    int C_TIMELINE_SERACH = 73;
    int C_TIMELINE_UGC1 = 99;
    int C_UGC_EDIT_TAG_RECOMMEND = 443;
    int C_UGC_EDIT_TAG_RECOMMEND_CLOSE = 444;
    int C_UGC_ENTER = 303;
    int C_UGC_PUBLISH = 304;
    int C_USER = 289;
    int C_V2_SHARE = 121;
    int C_V2_SHAREPIC = 119;
    int C_VIDEO = 307;
    int C_VIDEO_COVER_BUTTON = 281;
    int C_VIDEO_CUT = 282;
    int C_VIDEO_CUT_FINISH = 283;
    int C_VIDEO_PLAYBACK_COMPLETE = 275;
    int C_VIDEO_SCALE_BUTTON = 280;
    int C_VOICE_COMMENT_PLAY = 447;
    int C_WEIFENG_HOMEPAGE_SWITCH = 412;
    int C_WIDGETS = 430;

	/**
	 * 页面和入口定位到层级，方便于埋点准确追踪。事件名放埋点属性中<br>
	 * 
	 */
	int S_OTHER = 0;
	/**
	 * S_ members reuse numbers that other groups also use: 1 is S_TIMELINE here, but also C_LOGIN,
	 * SC_FEED, V_TIMELINE, E_PAGE_VIEW, P_TIMELINE and more. Placing members of two groups as case
	 * labels in one switch fails to compile wherever their values collide, and comparing a value
	 * against the wrong group gives a match with no error.
	 */
	int S_TIMELINE = 1;
	int S_FEED_CONVERGE = 3;
	int S_NEWS = 4;
	int S_TWO_FOLLOW_LIST = 5;
	int S_FOLLOW_LIST = 6;
	int S_FANS_LIST = 7;
	int S_TWO_FOLLOW_TAB = 8;
	int S_CHAT = 9;
	int S_SEARCH = 10;
	int S_RECOMMEND = 11;
	int S_MYHOME = 12;
	int S_TAG = 13;
	int S_FEED_DETAIL = 14;
	int S_SECELCT = 15;
	int S_FORWARD_USER_LIST = 16;
	int S_MAP_FEED = 17;
	int S_PROFILE_H5 = 18;
	int S_FEED_DETAIL_H5 = 19;
	/**
	 * The jump from 19 to 23 does not leave 20 to 22 all free: 22 is used further down by
	 * S_ACTIVITY_LIST. Likewise 2, skipped between S_TIMELINE and S_FEED_CONVERGE, is used later
	 * by S_PROFILE.
	 */
	int S_MASK = 23;
	int S_DANCE_MATCH = 24;
	int S_DANCE_FAIL_MATCH = 25;
	int S_CHAT_DANCE_MATCH = 26;
	int S_PHONE_LIST = 27;
	int S_DISCOVERY = 28;
	int S_RECOMMEND_FEED = 29;
	int S_QR_CODE = 30;
	int S_UPWALL = 31;
	int S_CIRCLE = 32;
	int S_CIRCLE_SQUARE = 33;
	int S_CIRCLE_MY = 34;
	int S_COMMENT_DETAIL = 35;
	int S_CIRCLE_POPUPS = 36;
	int S_CIRCLE_USERS = 37;
	int S_CIRCLE_SUBJECT_LIST = 39;
	int S_CIRCLE_CLASSIFY_LIST = 40;
	int S_CIRCLE_NEW_LIST = 41;
	int S_CIRCLE_HOT_LIST = 42;
	int S_ADVISE = 44;
	int S_RECENT_VISIT = 45;
	int S_RECOMMEND_LIKEME = 46;
	int S_RECOMMEND_SELECT = 47;
	int S_RECOMMEND_UPLOAD = 48;
	int S_NEW_FRIENDS = 50;
	int S_NEARBY = 52;
	int S_SPECIFICTAG_POP = 53;
	int S_SECOND_CONNECTION = 54;
	int S_PEOPLE_NEARBY = 55;
	int S_FRIENDSHIP_CIRCLE = 56;
	int S_SCHOOLMATE_LIST = 57;
	int S_HOMETOWM_LIST = 58;
	int S_PROFESSION_LIST = 59;
	int S_ORGANIZATION_LIST = 60;
	int S_ORGANIZATION_ATTEND = 61;
    /** 搜索详情 */
    int S_ATSEARCHE_LIST = 62;
    /* 搜索结果 */
    int S_SEARCH_RESULT = 86;
    /* 圈子搜索结果 */
    int S_CIRCLE_SEARCH_RESULT = 76;
    int S_CIRCLE_SHARE_APPLET = 77;
    int S_CIRCLE_SHARE_H5 = 78;
    int S_CREATE_PARTITION = 74;
    int S_EDIT_PARTITION = 75;
    /** 招聘界面 */
    int S_JOB_LIST = 95;
    int S_JOB_DETAIL = 96;
    int S_CIRCLE_SCORE_OBJECT = 97;
    int S_CIRCLE_ALL = 98;
    int S_CIRCLE_MORE = 100;
    int S_FEED_EDIT_ENTER = 99;
    /**
     * From S_ACTIVITY_LIST to S_VIDEO_PLAY_PAGE the names are sorted by alphabet, and their
     * numbers, which range from 2 to 109, are not.
     */
    int S_ACTIVITY_LIST = 22;
    int S_BADGE_UNLOCK = 106;
    int S_BANCHAT_POP = 66;
    int S_BANINTERACT_POP = 67;
    int S_CHOICE = 69;
    int S_CIRCLE_COMMITTEE_CREATION = 105;
    int S_CIRCLE_DISCOVERY = 87;
    int S_CIRCLE_JOIN_REMIND = 81;
    int S_CIRCLE_MANAGE = 109;
    int S_CIRCLE_MANAGE_ALL_FUNCTIONS = 108;
    int S_CIRCLE_RANKING = 80;
    int S_CIRCLE_REMOVE_FEED = 84;
    int S_CIRCLE_SCORE_THEME = 102;
    int S_CIRCLE_SEARCH = 104;
    int S_CIRCLE_SECONDHAND_EDIT_REMIND = 82;
    int S_CIRCLE_SECONDHAND_LIST = 83;
    int S_CIRCLE_TEAMUP_CREATE = 89;
    int S_CIRCLE_TEAMUP_FEEDDETAIL = 88;
    int S_CIRCLE_TEAMUP_LIST = 85;
    int S_DESKTOP = 68;
    int S_FAQ = 63;
    int S_FAQ_DETAIL = 64;
    int S_GLOBAL_HOTSTREAM_RECOMMEND = 103;
    int S_MAP_HOME = 90;
    int S_MAP_PLACE = 91;
    int S_MAP_STATE_LIST = 92;
    int S_MAP_STORY_DETAIL = 94;
    int S_MAP_STORY_END = 93;
    int S_MESSAGELIST_HUYOU = 107;
    int S_PICTURE_DETAILS_PAG = 71;
    /**
     * This fills the value 2, which is otherwise missing between S_TIMELINE (1) and
     * S_FEED_CONVERGE (3) at the top of the S_ group.
     */
    int S_PROFILE = 2;
    int S_RANKLIST_HOME = 73;
    int S_RANKLIST_PERSON = 72;
    int S_SERVICE_CHAT = 65;
    int S_TAG_LEDAER_BOARD_WINNING = 101;
    int S_VIDEO_PLAY_PAGE = 70;
	/**
	 * 来源定位到层级，方便于埋点准确追踪。事件名放埋点属性中<br>
	 *
	 *
	 */
	int SC_OTHER = 0;
	/**
	 * In the opening run of SC_ values, 7 and 9 are skipped, but they are used later:
	 * SC_FORWARD_LIST is 9, declared after the value 12, and SC_ENTER is 7, declared further down
	 * still.
	 */
	int SC_FEED = 1;
	int SC_COMMEND_NUM = 2;
	int SC_FORWARD_NUM = 3;
	int SC_NEWS_DETAIL = 4;
	int SC_TOP_RECOMMEND = 5;
	int SC_SLIDE_RECOMMEND = 6;
	int SC_TAG = 8;
	int SC_FEED_INFORMATION = 10;
	int SC_PROFILE_RECOMMEND = 11;
	int SC_RECOMMEND_LIST = 12;
	int SC_FORWARD_LIST = 9;
	int SC_TAG_RECOMMEND = 20;
	int SC_NEW_LIST = 22;
	int SC_RECOMMEND_SUBJECT = 23;
	int SC_RECENT_VISIT = 24;
	int SC_ALL = 25;
	int SC_RECOMMEND_PROFILE = 26;
	int SC_UPWALL = 27;
	int SC_UPWALL_UNLOCK = 28;
	int SC_UPWALL_BETTER = 29;
	int SC_SECOND_CONNECTION = 30;
	int SC_PEOPLE_NEARBY = 31;
	int SC_ATSEARCH_WINDOW = 32;
	int SC_ATSEARCH_LIST = 33;
	int SC_RECOMMEND_TAG = 34;
	/**
	 * This supplies 7, the number skipped between SC_SLIDE_RECOMMEND (6) and SC_TAG (8) near the
	 * start of the SC_ group.
	 */
	int SC_ENTER = 7;
	int SC_NEWS_COMMEND = 37;
	int SC_NEWS_FORWARD = 38;
	int SC_NEWS_FORWARD2 = 39;
	int SC_TOP = 41;
	int SC_CHOICE_NEW = 42;
	int SC_CHOICE_FEED = 43;
	int SC_RECOMMEND_USER = 45;
	int SC_RECOMMEND_CIRCLE = 46;
	int SC_CIRCLE_CLASSIFICATION = 47;
	int SC_AUTO_COMMENT_CIRCLE = 44;
	/** 热门精选话题 */
	int SC_HOT_TAG_RECOMMEND = 72;
	/** 底部TAB按钮 */
	int SC_BOTTOM_TAB = 73;
	/** 圈子banner */
	int SC_CIRCLE_BANNER = 74;
	/** 分区推荐 */
	int SC_CIRCLE_TOP_PARTITION = 64;
	/** 圈子feed流的分区 */
	int SC_CIRLCE_FEED_PARTITION = 65;
	/** 圈子加入推荐的圈子 */
	int SC_CIRCLE_JOIN_NOTHING_RECMD_CIRCLE = 66;
	int SC_NEWS_SQUAT = 69;
	int SC_HOT_FEED_RECOMMEND = 70;
	int SC_HOT_COMMENT = 68;
	int SC_GLOBAL_HOTSTREAM_RECOMMEND = 71;
	int SC_MAP = 63;
	/** 地图首页 */
	int SC_MAP_HOME = 61;
	/** 地图标注页 */
	int SC_MAP_PLACE = 62;
	/** 圈子时间轴热门feed流 */
	int SC_TIMELINE_HOT = 49;
	int SC_TIMELINE = 48;
    /**
     * SC_PUSH is 60, while S_PUSH, declared far below among the P_ constants, is 99999. The two
     * names differ only in prefix, and swapping them would store a number that means something
     * else, or nothing, in the other group.
     */
    int SC_PUSH = 60;
    int SC_MASK = 58;
    int SC_EDIT_ANONYMOUS = 54;
    int SC_CIRCLE_ACTIVEUSER_RECOMMAND = 51;
    int SC_CIRCLE_DISCOVERY_CARD = 59;
    int SC_CHAT = 57;
    int SC_DISCOVERY_ACTIVITY = 56;
    /** 圈子tab的次级tab */
    int SC_CIRCLE_MY = 21;
    /**
     * Indentation changes within the SC_ group here. The prefix alone, not the layout or the blank
     * lines, marks which group a constant belongs to.
     */
    int SC_CIRCLE_COUNTDOWN = 53;
    int SC_CIRCLE_SECONDHAND_LIST = 55;
    int SC_NEWS_AT = 40;
    int SC_PROFILE_FOLLOW_CARD = 50;
    int SC_SEARCH_RESULT = 67;
    int SC_SHARE = 75;
    int SC_TIMELINE_CIRCLEFEED_RECOMMAND = 52;


	/**
	 * 事件定位到层级，方便于埋点准确跟踪。事件名放埋点属性中
	 *
	 *
	 */
	int V_OTHER = 0;
	/**
	 * The V_ values are scattered: after the first few, the numbers jump (5, then 24, 30, 28, 25,
	 * 33 and so on). Several small numbers are filled in near the end of the group; for example 4
	 * is V_TIMELINE_CONVERGE and 23 is V_LOGIN_OUT.
	 */
	int V_TIMELINE = 1;
	int V_TIMELINE_FEED = 2;
	int V_TIMELINE_MSG_BUBBLE = 3;
	int V_CONVERGE_FEED = 5;
	// 资料
	int V_PROFILE_FEED = 6;
	int V_PROFILE_RECOMMEND_USERS = 7;
	int V_RECOMMEND_USERS = 8;
	int V_GUIDE_USERS = 9;
	int V_CHOICE_FEED = 10;
	int V_CHOICE_USER = 11;
	int V_CHOICE_FOLLOW = 12;
	int V_MASK_ACTIVITI = 13;
	int V_SLIDE_RECOMMEND_USERS = 14;
	int V_TOP_RECOMMEND = 15;
	int V_SLIDE_RECOMMEND = 16;
	int V_AITEXT_ENTER = 17;
	// 二级功能页
	int V_FUNCTION = 18;
	int V_RECOMMEND_TAG = 19;
	int V_SEARCH_RECOMMEND_USERS = 20;
	int V_FOLLOW2_RECOMMEND_USERS = 21;

	/**
	 * 24 follows 21 here, but 23 is taken further down by V_LOGIN_OUT. A gap in this run is not
	 * proof that a number is unused.
	 */
	int V_DISCOVERY_FEED = 24;


	int V_CHAT_CARD = 30;

	int V_DISCOVERY_CIRCLE = 28;
	int V_RECOMMEND_FEED_FEED = 25;

	// 匹配成功
    int V_MATCH_SUCCESSFUL = 33;
    int V_CONNECTIONS_RECOMMEND = 36;
	int V_PEOPLE_NEARBY = 37;
	int V_ENTRANCE_FRIENDSHIP_CIRCLE = 38;
    int V_SCHOOLMATE_LIST = 39;
    // 二级页面-家乡
    int V_HOMETOWM_LIST = 40;
    // 二级页面-职业
    int V_PROFESSION_LIST = 41;
    // 二级页面-附近的人
    int V_PEOPLE_NEARBY_LIST = 42;
	int V_DISCOVERY_RECOMMEND_FEED = 44;
	int V_TAG_FEED = 46;
	// 汇聚流feed卡片点击
	int V_NEARBY_CONVERGE = 43;
	int V_NEARBY_FEED = 45;
	int V_NEWFRIENDS_DATA_POPUP = 48;

	/**
	 * 自动评论圈子点击
	 */
	int V_AUTO_COMMENT_CIECLE = 53;
	/**
	 * 发现tab
	 */
	int V_DISCOVERY = 54;

	/**
	 * 搜索详情
	 */
	int V_SEARCH = 52;

	/** 聊天信箱tab及头像点击 */
	int V_CHAT = 60;
	/** 快捷评论 */
	int V_QUICKCOMMENT = 64;
	/** 快捷评论引导 */
	int V_QUICKCOMMENT_GUIDE = 63;
	/** 快捷评论快捷按钮 */
	int V_QUICKCOMMENT_BUTTON = 66;
	/** 圈子tab feed推荐 */
	int V_CIRCLE_FEED = 27;
    /** 圈子管理主页单点行为 */
    int V_CIRCLE_MANAGE = 32;
    /** 圈子排行榜 */
    int V_CIRCLE_RANKING= 65;
    /** 圈子排行榜入口*/
    int V_CIRCLE_RANKING_ENTER= 76;
    /** 圈内搜索*/
    int V_CIRCLE_SEARCH_IN= 77;
    /** 二手转让**/
    int V_CIRCLE_SECONDHAND= 67;
    int V_CIRCLE_SEARCH= 62;

    int V_TAG = 73;

    /** 全站热点滑动 **/
    int V_GLOBAL_HOTSTREAM_RECOMMEND = 75;

    int V_PFOFILE = 58;

    int V_MESSAGE = 57;

    int V_COURSE_DETAIL = 71;

    int V_GAME2023 = 68;

    int V_BADGE_DETAIL = 72;

    int V_FEED_EDIT = 78;
    /**
     * From V_CIRCLE to V_TIMELINE_CONVERGE the names are in alphabetical order, while the values
     * run from 61 down to 4.
     */
    int V_CIRCLE = 61;
    int V_CIRCLE_SCORE_OBJECT = 70;
    int V_FEED_DETAIL = 56;
    int V_GUIDE_CIRCLE = 50;
    int V_GUIDE_TAG = 49;
    int V_LOGIN_OUT = 23;
    int V_OPERATION_POSITION = 74;
    int V_RECOMMEND_FINISH = 26;
    int V_RECOMMEND_TOPLIMIT = 35;
    int V_RECOMMEND_UNLOCK = 34;
    int V_SCHOOLMATE = 59;
    int V_TIMELINE_CIRCLE = 29;
    /**
     * This fills 4, which is otherwise missing between V_TIMELINE_MSG_BUBBLE (3) and
     * V_CONVERGE_FEED (5) at the top of the V_ group.
     */
    int V_TIMELINE_CONVERGE = 4;


    /**
     * The FS_ group holds the values 0 to 3 with no gaps. Its zero member, FS_OTHER, is declared
     * last, after 1, 2 and 3.
     */
    int FS_UGC = 1;
    int FS_SDK = 2;
    /** 分享 */
    int FS_SHARE = 3;
    /** 其他 */
    int FS_OTHER = 0;

    /**
     * e-事件ID
     * 1：页面浏览事件   2：元素出现事件    3：元素点击事件   4：应用启动事件
     * 5：应用退出事件   6：应用debug停顿
     */
    int E_OTHER = 0;
    /**
     * The E_ values 0 to 6 are contiguous and declared in order, so the next unused E_ number is
     * 7.
     */
    int E_PAGE_VIEW = 1;//页面浏览事件
    int E_ELEMENT_VIEW = 2;//元素曝光事件
    int E_CLICK = 3;//元素点击事件
    int E_APP_LAUNCH = 4;//应用启动事件
    int E_APP_QUIT = 5;//应用退出事件
    int E_APP_DEBUG = 6;//应用debug停顿

    /**
     * The P_ group is the largest spread in the file. Its members are declared here down to
     * P_RECENT_VISIT, then again after the PUSH_ group, then around the C_GUIDE_ lines, and
     * finally in the long sorted block at the end. A check for a free P_ number has to cover all
     * of these stretches.
     */
    int P_OTHER = 0;
    /** 主页 */
    int P_TIMELINE = 1;
    int P_FEED_DETAIL = 2;
    int P_FEED_CONVERGE = 3;
    int P_PROFILE = 4;
    int P_MYHOME = 5;
    int P_RECOMMEND = 6;
    int P_GUIDE_DATA = 7;
    int P_GUIDE_TAG = 8;
    int P_GUIDE_RECOMMEND = 9;
    /**
     * 11 is declared before 10, P_FOLLOW_LIST on the next line, which again shows that line order
     * has no effect on values.
     */
    int P_FANS_LIST = 11;
    int P_FOLLOW_LIST = 10;
    int P_SHARE_EDIT = 12;
    int P_DOWNLOAD = 13;
    int P_PROFILE_H5 = 14;
    int P_SHARE_ACTIVITI_HOME = 15;
    int P_SHARE_ACTIVITI_STAR = 16;
    int P_CHOICE = 17;
    int P_FOOLS_DAY = 18;
    int P_FOOLS_DAY_RESULT = 19;
    int P_ACTIVITI_SIGN1 = 20;
    int P_ACTIVITI_SIGN2 = 21;
    int P_TAG = 22;
    int P_FEED_EDIT = 23;
    int P_SCHOOLGRASS_HOME = 24;
    int P_SCHOOLGRASS_ADVANCE = 25;
    int P_SCHOOLGRASS_TAG = 26;
    int P_SCHOOLGRASS_VIDEO = 27;
    int P_SCHOOLGRASS_RANK = 28;
    int P_SCHOOLGRASS_PERSON = 29;
    /**
     * The run jumps from 29 to 32 here, but 30 and 31 are not free: they are P_AITEXT_RESULT and
     * P_AITEXT_FAIL, declared much further down.
     */
    int P_V2 = 32;
    int P_FOLLOW2_TAB = 33;
    int P_FOLLOW2_NEWFANS = 34;
    int P_FOLLOW2_MYGROUP = 35;
    int P_MESSAGE = 36;
    int P_CHAT_LIST = 37;
    int P_CHAT = 38;
    int P_FOLLOW2_LIST = 39;
    //隐私空间
    int P_PRIVACY = 40;
    int P_ACTIVITI = 41;
    int P_PERSONAL_INFORMATION = 42;
    int P_FORWARD_USER_LIST = 43;
    int P_MAP_FEED = 44;
    int P_PRIVACY_INTRODUCE = 52;
    int P_STARRANK_LIST = 48;
    int P_STARRANK_VOTE = 49;
    int P_STARRANK_RECOMMEND = 50;
    int P_FUNCTION_INTRODUCE = 51;
    int P_DANCE_INTRODUCTION = 58;
    int P_DANCE_HOME = 59;
    int P_DANCE_FAIL = 60;
    int P_DANCE_SUCCESS = 61;
    //排行榜
    // 首页
    int P_RANKLIST_HOME = 62;
    int P_RANKLIST_PERSON = 63;
    int P_DOWNLOAD_GUIDE = 64;
    int P_100GIRLS_RANK = 69;
    // 明星介绍页
    int P_100GIRLS_STAR = 70;
    int P_DISCOVERY_FEED = 72;
    int P_RANKTEMPLATE_BACKLIFE = 71;
    //精选feed
    int P_RECOMMEND_FEED = 73;
    //h5feed
    int P_FEED_DETAIL_H5 = 74;
    int P_SCAN = 75;
    int P_UPWALL = 76;
    /** 发现搜索 */
    int P_DISCOVERY_SEARCH = 142;
    int P_CIRCLE_SQUARE = 77;
    int P_CIRCLE = 78;
    //圈子h5页
    int P_CIRCLE_H5 = 83;
    int P_CIRCLE_SUBJECT = 84;
    int P_CIRCLE_MYCIRCLE = 82;
    int P_CIRCLE_CLASSIFY_LIST = 85;
    int P_DATA_TAG = 98;
    int P_PROFILE_TAG = 125;

    int P_EDITPROFILE = 101;
    int P_EDITPROFILE_TAG = 100;
    int P_CIRCLESQUARE_SEARCH_CIRCLE = 139;
    int P_CIRCLE_LEVEL_INFO = 147;
    /** 搜索人列表 */
    int P_FEEDEDIT_SEARCH_USER = 138;
    int P_CIRCLECLASS_SEARCH_CIRCLE = 140;

    int P_FRIENDSHIP_CIRCLE = 105;
    int P_SCHOOLMATE_LIST = 106;
    /** 同家乡信息  */
    int P_HOMETOWM_LIST = 107;
    /**  同职业信息  */
    int P_PROFESSION_LIST = 108;
    /**  同组织  */
    int P_ORGANIZATION_LIST = 109;
    /**  同组织 参加列表 */
    int P_ORGANIZATION_ATTEND = 110;
    /** 同组织 创建列表 */
    int P_ORGANIZATION_CREATE = 111;
    /** 同职业 选择  */
    int P_PROFESSION_SELECT = 112;
    int P_FOLLOW2_SEARCH_USER = 143;

    int P_RECOMMEND_TAG_CHOOSE = 116;
    int P_GUIDE_CIRCLE = 119;
    int P_NEW_FRIENDS = 97;

    int P_NEARBY_CONVERGE = 117;
    int P_PEOPLE_NEARBY = 104;
    int P_SECOND_CONNECTION = 103;
    int P_NEARBY = 102;
    int P_SALEROOMMATE = 161;
    int P_SALEROOMMATE_COPY = 162;

    int P_VIDEO_EDITING_PAGE = 120;
    int P_RECOMMEND_AT_USERS = 127;
    int P_RECOMMEND_CIRCLE = 128;
    int P_CIRCIE_MANAGE_USER_LIST = 130;
    int P_CIRCLE_USER_LIST = 129;
    int P_CIRCLE_NOTICE = 131;
    int P_CIRCLE_NEW_LIST = 132;
    int P_CIRCLE_RISEUP_LIST = 133;
    int P_CIRCLE_HOT_LIST = 134;
    int P_MYCARD = 135;
    int P_BLACKLIST = 136;
    int P_TIMELINE_SEARCH = 137;
    int P_CIRCLEUSERS_SEARCH_USER = 141;

    int P_RANKLIST_ORDER = 158;
    int P_RANKLIST_SQUARE = 159;
    int P_RANKLIST_UPGRADE = 160;



    int P_VIDEO_PLAY_PAGE = 144;
    int P_PICTURE_DETAILS_PAGE = 145;
    /**  日程列表 */
    int P_CIRCLE_DATE = 155;
    int P_FILTER_EDIT = 156;
    int P_CIRCLE_SEARCH = 153;
    int P_TAG_H5 = 324;
    int P_TAG_PK_FEED_EDIT = 325;
    int P_TAG_LEADER_BOARD_DETAIL = 309;
    int P_TAG_LEDAER_BOARD_WINNING = 310;
    int P_TAG_LEADER_BOARD_RULE = 311;
    /**  我的课表列表 */
    int P_COURSE_MY = 306;
    int P_COURSE_MY_SWITCH_DATE = 307;
    int P_COURSE_IMPORT_COURSE = 317;
    /**  课表分享页 */
    int P_COURSE_SHARE_CODE = 316;
    int P_COURSE_ADD_COURSE = 315;
    int P_COURSE_GRADE_SCORE_DETAIL = 314;
    int P_COURSE_EXAM_DETAIL = 313;
    int P_COURSE_SETTING = 312;
    int P_COURSE_MY_NEW_STUDENT = 348;
    int P_COURSE_CHOOSE_MAJOR = 347;
    int P_COURSE_TIMETABLE_LIST = 319;
    int P_COURSE_TIMETABLE_EDIT = 320;
    int P_COURSE_EDIT_COURSE = 318;
    int P_COURSE_LOGIN = 305;
    int P_WEIFENG_HOMPAGE = 303;
    int P_CIRCLE_SEARCH_RESULT = 304;
    int P_CIRCLE_MANAGE_BUSSINESS = 296;
    int P_CIRCLE_EDIT_ENTER = 302;
    /** 创建圈子 */
    int P_CIRCLE_CREATE_CIRCLE = 300;
    int P_CIRCLE_JOIN_NOTHING = 299;
    int P_CIRCLE_MORE = 301;
    int P_CIRCLE_MANAGE_PAYMENT = 295;
    /** 评论弹框 */
    int P_COMMENT_POP = 287;
    int P_CIRCLE_SCORE_THEME = 288;
    int P_CIRCLE_SCORE_OBJECT = 289;
    int P_CIRCLE_SCORE_THEME_H5 = 292;
    int P_CIRCLE_SCORE_OBJECT_H5 = 293;
    int P_EDIT_FEED_UPPER_140 = 286;
    int P_SCORE_SEARCH_RESULT = 294;

    int P_LOTTERY_HOME = 121;
    int P_LOTTERY_SETTING = 122;
    int P_LOTTERY_DETAIL = 123;
    int P_LOTTERY_WINNINGLIST = 124;

    int P_CIRCLE_RANK_ACTIVITY = 191;
    int P_CIRCLE_RANK_APPLY = 192;
    int P_CIRCLE_RANK_SHOW_DETAIL = 193;
    int P_CIRCLE_RANK_TASK = 208;

    int P_AITEXT_RESULT = 30;
    int P_AITEXT_FAIL = 31;

    int P_RECENT_VISIT = 91;

    /**
     * This S_ member is declared among P_ constants and has the value 99999, far above the other
     * S_ values, which stay under 110. Its prefix, not its position, places it in the S_ group.
     */
    int S_PUSH = 99999;

	/**
     * 启动类型
     */
    int L_OTHER = 0;//其他
    /**
     * The L_ values 0 to 3 are contiguous. The trailing comments on each line give their meaning.
     */
    int L_LAUNCH = 1;//启动切前台
    int L_SWITCH = 2;//登录切换
    int L_ASYCHRONOUS_REPORT = 3;//延迟上报
	/**
     * 网络状态
     */
    int N_OTHER = 0;//获取失败
    /**
     * N_ has three values, 0 to 2, and no blank line separates it from the PF_ group that follows.
     * The prefix is the only boundary between them.
     */
    int N_2G_3G_4G = 1;
    int N_WIFI = 2;
    /**
     * PF_ uses PF_DEFAULT for 0 rather than an OTHER name. Together with Q_, IA_ and PM_ below,
     * these groups each start at 0 and count up without gaps.
     */
    int PF_DEFAULT = 0;
    int PF_APP = 1;//APP
    int PF_H5 = 2;//H5
    int PF_OP = 3;//OP
    int Q_OTHER = 0;//其他
    int Q_KILL = 1;//系统强杀
    int Q_SWITCH = 2;//用户主动切换
    /**
     * IA_ puts yes at 1 and no at 2, with 0 as the default. The same answers have different
     * numbers in the YES and NO pair below, so values cannot be copied between the two.
     */
    int IA_OTHER = 0;//无意义情况下的默认值
    int IA_YES = 1;//是
    int IA_NO = 2;//否
    int PM_OTHER = 0;//其他
    int PM_SMALL_SCREEN = 1;//小屏
    int PM_LARGE_SCREEN = 2;//大屏
    int PM_PLAY = 3;//播放
    int PM_PAUSE = 4;//暂停
	/**
     * 网络运营商
     */
    int CR_DEFAULT = 0;
    /**
     * CR_ keeps CR_DEFAULT (0) and CR_OTHER (4) as separate values. Code that treats "unknown" as
     * 0 will not match a stored CR_OTHER.
     */
    int CR_CHINA_MOBILE = 1;
    int CR_CHINA_UNICOM = 2;
    int CR_CHINA_TELECOM = 3;
    int CR_OTHER = 4;

    /**
     * NO is 4 and YES is 3. These differ from IA_YES and ITEM_YES (both 1) and from IA_NO and
     * ITEM_NO (both 2). For example, YES written into a field read as an ITEM_ code reads as
     * ITEM_CANCEL (3), and NO (4) equals CR_OTHER. This pair has no zero member, so an unset int
     * field (0) matches neither.
     */
    int NO = 4;
    int YES = 3;
    /**
     * The ITEM_ values 0 to 3 are contiguous. ITEM_CANCEL shares the number 3 with YES and with
     * CR_CHINA_TELECOM, so only the field that holds it gives it meaning.
     */
    int ITEM_DEFAULT = 0;
    int ITEM_YES = 1;
    int ITEM_NO = 2;
    int ITEM_CANCEL = 3;
	/**
     * 1：安卓      2：iOS
     */
    int O_DEFAULT = 0;
    /**
     * As in CR_, the default (0) and the other value (O_OTHER, 3) are separate numbers here.
     */
    int O_ANDROID = 1;
    int O_IOS = 2;
    int O_OTHER = 3;
	/**
     * 状态
     */
    int ST_OTHER = 0;
    /**
     * ST_ has three values, with ST_OTHER (0) distinct from both outcomes, so a never-set field
     * reads as neither success nor failure.
     */
    int ST_SUCCESS = 1;
    int ST_FAIL = 2;
	/**
     * push
     */
    int PUSH_OTHER = 0;
    /**
     * The PUSH_ values 0 to 13 are contiguous and in order, so the next unused PUSH_ number is 14.
     * PUSH_ is its own prefix and is separate from P_, even though the names look alike.
     */
    int PUSH_NEW_FEED = 1;
    int PUSH_ACTIVITY = 2;
    int PUSH_IM = 3;
    int PUSH_COMMENT = 4;
    int PUSH_FORWARD = 5;
    int PUSH_INTERACT = 6;
    int PUSH_CIRCLE_ELITE = 7;
    int PUSH_CIRCLE_HOT = 8;
    int PUSH_CP_LIKE = 9;
    int PUSH_PROPOSE_REPLY = 10;
    int PUSH_DISCOVERY_RECOMMEND = 11;
    int PUSH_RANK = 12;
    int PUSH_BEEN_AT = 13;
	/**
     *  activity页面转化漏斗
     */
    int P_ACTIVITY_PULLNEW = 66;
    int P_ACTIVITY_H5 = 90;
    int P_ACTIVITY_FUNCGUIDE = 80;
    int P_ACTIVITY_DECORATION = 79;
    int P_ACTIVITY_MYINVITE = 81;

    /**
     *   公共点击事件
     */
    int P_COMMON = 9999;

    int P_RECOMMEND_SELECT = 96;/** 选择推荐  */
    int P_RECOMMEND_UPLOAD = 95;

    /** 进群成功*/
    int P_MAP_GROUP_JOIN_CONFIRM = 284;
    /** 地图群成员列表页 */
    int P_MAP_GROUP_MEMBER = 283;
    /**  地图分享页*/
    int P_MAP_GROUP_SHARE = 281;
    /**  群名片页*/
    int P_MAP_GROUP_QRCODE = 282;
    /**
     * These are C_ members declared among the P_ ones. Their values fill gaps in the C_ group: 286
     * and 287 sit between C_GUIDE_TAG_NEXT (285) and C_GUIDE_RECOMMEND_CANCEL (288), and
     * C_GUIDE_RECOMMEND_ENTER (69) sits between C_GUIDE_RECOMMEND_SKIP (68) and
     * C_SHARE_EDIT_FINISH (70).
     */
    int C_GUIDE_CIRCLE_SKIP = 286;
    int C_GUIDE_CIRCLE_NEXT = 287;
    int C_GUIDE_RECOMMEND_ENTER = 69;

    /**
     * 164 and 165 fall in the same numeric range as the P_CIRCLE_ and P_GAME2023_ values below,
     * though they are declared apart from them.
     */
    int P_ANSWER_HOME = 164;
    int P_ANSWER_END = 165;

    int P_CIRCLE_MANAGE_DATA = 323;

    int P_CIRCLE_MANAGER_NAME_AUTH = 196;
    /**
     * From here to the end the P_ names are sorted by alphabet, with values from 56 to 352 mixed
     * together. Numeric neighbours can be far apart in the file: 328, 329, 330 and 331 are
     * P_GLOBAL_HOTSTREAM_RECOMMEND, P_WIDGETS, P_COURSE_WIDGETS_BIND_SCHOOL and P_SPLASH_AD.
     */
    int P_ACTION_VERIFY = 194;
    int P_ADVISE = 88;
    int P_ADVISE_HISTORY = 113;
    int P_AD_SDK_SHOW = 291;
    int P_ANONYMOUS_REMIND = 172;
    int P_BADGE_DETAIL = 322;
    int P_BADGE_MYLIST = 321;
    int P_BADGE_UNLOCK = 349;
    int P_BAIKE = 326;
    int P_BAIKE_SCHOOL = 327;
    int P_BEAUTY_PULLNEW = 68;
    int P_BIGV_AUTH = 285;
    int P_BINDING_MESSAGE = 56;
    int P_CAT_HOMEPAGE = 151;
    int P_CAT_PROFILE = 152;
    int P_CIRCLE_COMMITTEE_CREATION = 346;
    int P_CIRCLE_JOIN_REMIND = 171;
    int P_CIRCLE_MAIL_AUTH = 195;
    int P_CIRCLE_MANAGE = 89;
    int P_CIRCLE_MANAGER_NAME_AUTH_RESULT = 197;
    int P_CIRCLE_MANAGE_ADMINAPPLY = 150;
    int P_CIRCLE_MANAGE_ALL_FUNCTIONS = 352;
    int P_CIRCLE_MANAGE_PARTITION = 148;
    int P_CIRCLE_MANAGE_SWITCH = 351;
    int P_CIRCLE_RANKING = 163;
    int P_CIRCLE_REMOVE_FEED = 175;
    int P_CIRCLE_SECONDHAND = 166;
    int P_CIRCLE_SECONDHAND_COPY = 167;
    int P_CIRCLE_SECONDHAND_LIST = 173;
    int P_CIRCLE_SECONDHAND_MYPUBLISH = 174;
    int P_CIRCLE_TEAMUP_FEEDDETAIL = 170;
    int P_CIRCLE_TEAMUP_LIST = 168;
    int P_CIRCLE_TEAMUP_MYJOIN = 169;
    int P_CIRCLE_USERUPGRADE = 146;
    int P_COURSE_DETAIL = 308;
    int P_COURSE_WIDGETS_BIND_SCHOOL = 330;
    int P_CURRENT_MAP_LIST = 126;
    int P_DEGREE_CERTIFICATE_ACTIVITY = 340;
    int P_DEGREE_CERTIFICATE_AUTHORIZATION = 334;
    int P_DEGREE_CERTIFICATE_COMMENT = 339;
    int P_DEGREE_CERTIFICATE_DEGREE = 343;
    int P_DEGREE_CERTIFICATE_DELIVERY = 342;
    int P_DEGREE_CERTIFICATE_FEED = 337;
    int P_DEGREE_CERTIFICATE_HOT = 338;
    int P_DEGREE_CERTIFICATE_MESSAGE = 341;
    int P_DEGREE_CERTIFICATE_NIGHT_OWL = 336;
    int P_DEGREE_CERTIFICATE_SHARE = 345;
    int P_DEGREE_CERTIFICATE_SUMMARY = 335;
    int P_FAQ = 114;
    int P_FAQ_DETAIL = 115;
    int P_FEED_EDIT_ADD_VOTE = 332;
    int P_FEED_REEDIT = 350;
    int P_GAME2023 = 179;
    int P_GAME2023_AWARD = 185;
    int P_GAME2023_AWARD_LIST = 180;
    int P_GAME2023_CHOOSE_CIRCLE = 177;
    int P_GAME2023_END = 184;
    int P_GAME2023_NOTJOIN_CIRCLE_POP = 178;
    int P_GAME2023_OUTSIDE = 176;
    int P_GAME2023_RANKLIST = 181;
    int P_GAME2023_REBIRTH_CONTINUE = 186;
    int P_GAME2023_REBIRTH_POP = 183;
    int P_GAME2023_START = 182;
    int P_GLOBAL_HOTSTREAM_RECOMMEND = 328;
    int P_LOTTERY_TEMPLATE_AWARD = 206;
    int P_LOTTERY_TEMPLATE_HOME = 205;
    int P_MAP_HOME = 198;
    int P_MAP_PLACE = 204;
    int P_MAP_STATE_INTERACTION_LIST = 199;
    int P_MAP_STORY_DETAIL = 202;
    int P_MAP_STORY_END_STATE = 203;
    int P_MAP_STORY_PREVIEW = 201;
    int P_MAP_STORY_VIDEO = 200;
    int P_MESSAGELIST_HUYOU = 298;
    int P_PHONE_LIST = 57;
    int P_RECOMMEND_LIKEME = 92;
    int P_RECOMMEND_SELECTTAG = 93;
    int P_RECOMMEND_UPLOADMYTAG = 94;
    int P_SPLASH_AD = 331;
    int P_TAGLOTTERY_DETAIL = 190;
    int P_TAGLOTTERY_HOME = 188;
    int P_TAGLOTTERY_SETTING = 189;
    int P_TAG_SEARCH = 333;
    int P_TEENMODE_ACCESS_DENIED = 187;
    int P_TOPIC_ACTIVITY = 344;
    /**
     * The last declared member is not the highest value in the group. P_WIDGETS is 329, while
     * P_CIRCLE_MANAGE_ALL_FUNCTIONS, declared earlier in this block, is 352.
     */
    int P_WIDGETS = 329;
}
