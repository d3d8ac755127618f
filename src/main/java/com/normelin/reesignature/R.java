package com.normelin.reesignature;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int back = 0x7f070058;
        public static final int banner_order = 0x7f070059;
        public static final int bg_searchview = 0x7f07005a;
        public static final int bg_searchview_query = 0x7f07005b;
        public static final int border = 0x7f07005c;
        public static final int bt_uisquare = 0x7f07005d;
        public static final int customer = 0x7f070066;
        public static final int exhibition = 0x7f07006c;
        public static final int gradient = 0x7f07006d;
        public static final int gradient_new = 0x7f07006e;
        public static final int ic_add = 0x7f07006f;
        public static final int ic_add_photo = 0x7f070070;
        public static final int ic_back = 0x7f070071;
        public static final int ic_check = 0x7f070072;
        public static final int ic_close = 0x7f070074;
        public static final int ic_closewhite = 0x7f070075;
        public static final int ic_delete = 0x7f070076;
        public static final int ic_down = 0x7f070077;
        public static final int ic_down_white = 0x7f070078;
        public static final int ic_filter = 0x7f070079;
        public static final int ic_img_blank = 0x7f07007a;
        public static final int ic_launcher_background = 0x7f07007c;
        public static final int ic_launcher_foreground = 0x7f07007d;
        public static final int ic_list = 0x7f07007e;
        public static final int ic_lock = 0x7f07007f;
        public static final int ic_pdf = 0x7f070087;
        public static final int ic_pdf_black = 0x7f070088;
        public static final int ic_refresh = 0x7f070089;
        public static final int ic_search = 0x7f07008a;
        public static final int ic_share_new = 0x7f07008b;
        public static final int ic_un_check = 0x7f07008c;
        public static final int ic_update = 0x7f07008d;
        public static final int ic_user = 0x7f07008e;
        public static final int instraction = 0x7f07008f;
        public static final int noimage = 0x7f0700ad;
        public static final int ord_review = 0x7f0700ba;
        public static final int order_entry = 0x7f0700bb;
        public static final int rii_logo = 0x7f0700bc;
        public static final int round_bg = 0x7f0700bd;
        public static final int round_border = 0x7f0700be;
        public static final int search_login = 0x7f0700bf;
        public static final int signout = 0x7f0700c0;
        public static final int user = 0x7f0700c5;
        public static final int wave = 0x7f0700c6;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f001c;
        public static final int change_password = 0x7f0f0020;
        public static final int conpassword = 0x7f0f0026;
        public static final int email = 0x7f0f0027;
        public static final int forgot_password = 0x7f0f002c;
        public static final int login = 0x7f0f0031;
        public static final int name = 0x7f0f0079;
        public static final int password = 0x7f0f007a;
        public static final int registration = 0x7f0f0080;
        public static final int submit = 0x7f0f0083;
        public static final int top_icon = 0x7f0f0084;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_RiiSignatureJoolry = 0x7f10025d;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f120000;
        public static final int data_extraction_rules = 0x7f120001;
        public static final int network_security_config = 0x7f120002;

        private xml() {
        }
    }

    public static final class id {
        public static final int appbar = 0x7f080050;
        public static final int backdrop = 0x7f080058;
        public static final int btnAddAdvance = 0x7f080064;
        public static final int btnAddItem = 0x7f080065;
        public static final int btnAddNewCustomer = 0x7f080066;
        public static final int btnAddNewProduct = 0x7f080067;
        public static final int btnAttachment = 0x7f080068;
        public static final int btnBack = 0x7f080069;
        public static final int btnDone = 0x7f08006a;
        public static final int btnLogin = 0x7f08006b;
        public static final int btnSubmit = 0x7f08006c;
        public static final int btn_add = 0x7f08006d;
        public static final int btn_cancel = 0x7f08006e;
        public static final int btn_close = 0x7f08006f;
        public static final int btn_company = 0x7f080070;
        public static final int btn_done = 0x7f080071;
        public static final int btn_list = 0x7f080072;
        public static final int btn_minus = 0x7f080073;
        public static final int btn_pdf = 0x7f080074;
        public static final int btn_plus = 0x7f080075;
        public static final int btn_refresh = 0x7f080076;
        public static final int btn_save = 0x7f080077;
        public static final int btn_update = 0x7f080078;
        public static final int btn_updateDistributor = 0x7f080079;
        public static final int btn_updateState = 0x7f08007a;
        public static final int btn_update_product = 0x7f08007b;
        public static final int btn_viewAdvance = 0x7f08007c;
        public static final int btnlogout = 0x7f08007d;
        public static final int caption = 0x7f080082;
        public static final int captionArea = 0x7f080083;
        public static final int card_stock = 0x7f080084;
        public static final int card_view = 0x7f080085;
        public static final int currentStreamImage = 0x7f0800aa;
        public static final int date_rel = 0x7f0800af;
        public static final int designlayout = 0x7f0800bb;
        public static final int download = 0x7f0800c4;
        public static final int edt_amount = 0x7f0800d7;
        public static final int edt_area = 0x7f0800d8;
        public static final int edt_bookingRate = 0x7f0800d9;
        public static final int edt_category = 0x7f0800da;
        public static final int edt_city = 0x7f0800db;
        public static final int edt_company = 0x7f0800dc;
        public static final int edt_custom = 0x7f0800dd;
        public static final int edt_customer = 0x7f0800de;
        public static final int edt_date = 0x7f0800df;
        public static final int edt_distributor = 0x7f0800e0;
        public static final int edt_dsp_date = 0x7f0800e1;
        public static final int edt_email = 0x7f0800e2;
        public static final int edt_grossweight = 0x7f0800e3;
        public static final int edt_gstNo = 0x7f0800e4;
        public static final int edt_line1 = 0x7f0800e5;
        public static final int edt_line2 = 0x7f0800e6;
        public static final int edt_mode = 0x7f0800e7;
        public static final int edt_name = 0x7f0800e8;
        public static final int edt_narration = 0x7f0800e9;
        public static final int edt_pCode = 0x7f0800ea;
        public static final int edt_p_purity = 0x7f0800eb;
        public static final int edt_password = 0x7f0800ec;
        public static final int edt_phone = 0x7f0800ed;
        public static final int edt_pincode = 0x7f0800ee;
        public static final int edt_product = 0x7f0800ef;
        public static final int edt_purity = 0x7f0800f0;
        public static final int edt_qty = 0x7f0800f1;
        public static final int edt_quantity = 0x7f0800f2;
        public static final int edt_salseman = 0x7f0800f3;
        public static final int edt_state = 0x7f0800f4;
        public static final int edt_status = 0x7f0800f5;
        public static final int edt_userName = 0x7f0800f6;
        public static final int edt_weight = 0x7f0800f7;
        public static final int fab = 0x7f080100;
        public static final int forgotPassword = 0x7f08010f;
        public static final int gridview = 0x7f080118;
        public static final int header = 0x7f08011d;
        public static final int header1 = 0x7f08011e;
        public static final int imageView5 = 0x7f08012b;
        public static final int img1 = 0x7f08012c;
        public static final int img2 = 0x7f08012d;
        public static final int img3 = 0x7f08012e;
        public static final int imgCheck = 0x7f08012f;
        public static final int imgUser = 0x7f080130;
        public static final int img_back_search = 0x7f080131;
        public static final int img_inst = 0x7f080132;
        public static final int img_list = 0x7f080133;
        public static final int img_menu = 0x7f080134;
        public static final int img_pdf = 0x7f080135;
        public static final int img_search = 0x7f080136;
        public static final int img_select = 0x7f080137;
        public static final int imgview = 0x7f080138;
        public static final int inputEmail = 0x7f08013c;
        public static final int inputPassword = 0x7f08013d;
        public static final int lbl_3 = 0x7f08014a;
        public static final int lbl_4 = 0x7f08014b;
        public static final int lbl_5 = 0x7f08014c;
        public static final int lbl_6 = 0x7f08014d;
        public static final int lbl_7 = 0x7f08014e;
        public static final int lbl_8 = 0x7f08014f;
        public static final int lbl_9 = 0x7f080150;
        public static final int lblproid = 0x7f080151;
        public static final int lblproname = 0x7f080152;
        public static final int lin_addRemove = 0x7f080156;
        public static final int lin_customer = 0x7f080157;
        public static final int lin_images = 0x7f080158;
        public static final int list_advance = 0x7f08015d;
        public static final int list_image = 0x7f08015e;
        public static final int list_multiselect = 0x7f080160;
        public static final int list_product = 0x7f080161;
        public static final int listor = 0x7f080162;
        public static final int listview_advance = 0x7f080163;
        public static final int listview_orderstatus = 0x7f080164;
        public static final int listview_review = 0x7f080165;
        public static final int pbbar = 0x7f0801c0;
        public static final int progress = 0x7f0801c6;
        public static final int rel_back = 0x7f0801cc;
        public static final int rel_dashboard = 0x7f0801cd;
        public static final int rel_image = 0x7f0801ce;
        public static final int rel_main = 0x7f0801cf;
        public static final int scrollview = 0x7f0801e1;
        public static final int search = 0x7f0801e2;
        public static final int searchli = 0x7f0801ed;
        public static final int textView7 = 0x7f080230;
        public static final int thumbnail = 0x7f08023a;
        public static final int topText = 0x7f080242;
        public static final int topView = 0x7f080243;
        public static final int txtMode = 0x7f08024d;
        public static final int txt_1 = 0x7f08024e;
        public static final int txt_bookingrate = 0x7f08024f;
        public static final int txt_cap1 = 0x7f080250;
        public static final int txt_cap2 = 0x7f080251;
        public static final int txt_cap3 = 0x7f080252;
        public static final int txt_company = 0x7f080253;
        public static final int txt_custom = 0x7f080254;
        public static final int txt_date = 0x7f080255;
        public static final int txt_days_p_b = 0x7f080256;
        public static final int txt_description = 0x7f080257;
        public static final int txt_dis_date = 0x7f080258;
        public static final int txt_error = 0x7f080259;
        public static final int txt_fromdt = 0x7f08025a;
        public static final int txt_grossweight = 0x7f08025b;
        public static final int txt_grosswt = 0x7f08025c;
        public static final int txt_group = 0x7f08025d;
        public static final int txt_heading = 0x7f08025e;
        public static final int txt_issueBy = 0x7f08025f;
        public static final int txt_issue_date = 0x7f080260;
        public static final int txt_name = 0x7f080261;
        public static final int txt_narration = 0x7f080262;
        public static final int txt_netwt = 0x7f080263;
        public static final int txt_noord = 0x7f080264;
        public static final int txt_pcs = 0x7f080265;
        public static final int txt_piece = 0x7f080266;
        public static final int txt_powered = 0x7f080267;
        public static final int txt_purity = 0x7f080268;
        public static final int txt_purity1 = 0x7f080269;
        public static final int txt_purity2 = 0x7f08026a;
        public static final int txt_purity76 = 0x7f08026b;
        public static final int txt_purity92 = 0x7f08026c;
        public static final int txt_qty = 0x7f08026d;
        public static final int txt_rate = 0x7f08026e;
        public static final int txt_reqby_date = 0x7f08026f;
        public static final int txt_salesman = 0x7f080270;
        public static final int txt_status = 0x7f080271;
        public static final int txt_title = 0x7f080272;
        public static final int txt_todt = 0x7f080273;
        public static final int txt_total = 0x7f080274;
        public static final int txt_totalitem = 0x7f080275;
        public static final int txt_weight = 0x7f080276;
        public static final int txtname = 0x7f080277;
        public static final int txtnetwt = 0x7f080278;
        public static final int txtvalue = 0x7f080279;
        public static final int view5 = 0x7f080280;

        private id() {
        }
    }

    public static final class color {
        public static final int active = 0x7f05001b;
        public static final int addservice = 0x7f05001c;
        public static final int addservicetext = 0x7f05001d;
        public static final int articlecolor = 0x7f050020;
        public static final int backbutton = 0x7f050021;
        public static final int backbutton1 = 0x7f050022;
        public static final int backgroundColor = 0x7f050023;
        public static final int backgroundColorPress = 0x7f050024;
        public static final int backgroundcolor = 0x7f050029;
        public static final int bgcolor = 0x7f05002a;
        public static final int black = 0x7f05002b;
        public static final int black_tranparent = 0x7f05002c;
        public static final int blink = 0x7f05002d;
        public static final int blue = 0x7f05002e;
        public static final int blue_darek = 0x7f05002f;
        public static final int blueback = 0x7f050030;
        public static final int bottombgcolor = 0x7f050031;
        public static final int brown = 0x7f050038;
        public static final int buttonbackroundcolor = 0x7f05003b;
        public static final int chatcolor = 0x7f050040;
        public static final int colorAccent = 0x7f050042;
        public static final int colorBackground = 0x7f050043;
        public static final int colorBlue = 0x7f050044;
        public static final int colorBlueT = 0x7f050045;
        public static final int colorPrimary = 0x7f050046;
        public static final int colorPrimaryDark = 0x7f050047;
        public static final int colorPurple = 0x7f050048;
        public static final int colorPurpleT = 0x7f050049;
        public static final int colorWhite = 0x7f05004a;
        public static final int columnColor = 0x7f05004b;
        public static final int dark_grey = 0x7f05004c;
        public static final int default_fill_color = 0x7f05004d;
        public static final int default_shadow_color = 0x7f05004e;
        public static final int faqcolor = 0x7f05007b;
        public static final int ffs = 0x7f05007c;
        public static final int freeconstxt = 0x7f05007f;
        public static final int gold = 0x7f050080;
        public static final int gray = 0x7f050081;
        public static final int gray_light = 0x7f050082;
        public static final int green = 0x7f050083;
        public static final int haircaretxt = 0x7f050084;
        public static final int header = 0x7f050085;
        public static final int headerColor = 0x7f050086;
        public static final int hidden_text = 0x7f050087;
        public static final int hintcolor = 0x7f05008a;
        public static final int image_back = 0x7f05008b;
        public static final int inactive = 0x7f05008c;
        public static final int lightgray = 0x7f05008d;
        public static final int lightpink = 0x7f05008e;
        public static final int linecolor = 0x7f05008f;
        public static final int list_divider = 0x7f050090;
        public static final int mediamtextcolor = 0x7f050237;
        public static final int menu_onclick = 0x7f050238;
        public static final int menuiconcolor = 0x7f050239;
        public static final int menuselect1 = 0x7f05023a;
        public static final int menutext = 0x7f05023b;
        public static final int newtextcolor = 0x7f05026f;
        public static final int offline_red = 0x7f050272;
        public static final int online_green = 0x7f050273;
        public static final int photoshoottxt = 0x7f050274;
        public static final int prodtxtdetail = 0x7f05027d;
        public static final int purple_200 = 0x7f05027e;
        public static final int purple_500 = 0x7f05027f;
        public static final int purple_700 = 0x7f050280;
        public static final int red = 0x7f050282;
        public static final int rowscolor = 0x7f050285;
        public static final int sabBlue = 0x7f050286;
        public static final int sabBluerow = 0x7f050287;
        public static final int scincaretxt = 0x7f050288;
        public static final int selecter_color = 0x7f05028d;
        public static final int stripebutton = 0x7f05028e;
        public static final int sub_textviewcolor = 0x7f05028f;
        public static final int submenuselect = 0x7f050290;
        public static final int tab_select = 0x7f050297;
        public static final int tab_unselect = 0x7f050298;
        public static final int teal_200 = 0x7f050299;
        public static final int teal_700 = 0x7f05029a;
        public static final int tempcolor = 0x7f05029b;
        public static final int temponecolor = 0x7f05029c;
        public static final int temptwocolor = 0x7f05029d;
        public static final int textviewcolor = 0x7f0502a1;
        public static final int timestamp = 0x7f0502a2;
        public static final int title_backroundcolor = 0x7f0502a3;
        public static final int traclcolorback = 0x7f0502a6;
        public static final int tranparent_color = 0x7f0502a7;
        public static final int transparent = 0x7f0502a8;
        public static final int white = 0x7f0502a9;
        public static final int whitecolor = 0x7f0502aa;

        private color() {
        }
    }

    public static final class layout {
        public static final int activity_customers = 0x7f0b001c;
        public static final int activity_dashboard = 0x7f0b001d;
        public static final int activity_exhibition_order = 0x7f0b001e;
        public static final int activity_issued_items = 0x7f0b001f;
        public static final int activity_login = 0x7f0b0020;
        public static final int activity_order_add_item = 0x7f0b0021;
        public static final int activity_order_entry = 0x7f0b0022;
        public static final int activity_order_review = 0x7f0b0023;
        public static final int activity_order_review_detail = 0x7f0b0024;
        public static final int bottom_sheet_add_customer = 0x7f0b0025;
        public static final int bottom_sheet_advance = 0x7f0b0026;
        public static final int bottom_sheet_items = 0x7f0b0027;
        public static final int bottom_sheet_multiitem = 0x7f0b0028;
        public static final int grid_image = 0x7f0b0039;
        public static final int grid_menu = 0x7f0b003a;
        public static final int list_advance = 0x7f0b003b;
        public static final int list_item = 0x7f0b003c;
        public static final int list_itemdetail = 0x7f0b003d;
        public static final int list_multiselect = 0x7f0b003e;
        public static final int list_order_review = 0x7f0b003f;
        public static final int listview_issue_item = 0x7f0b0040;
        public static final int listview_review_detail = 0x7f0b0041;
        public static final int pop_list_2 = 0x7f0b0078;
        public static final int pop_list_label = 0x7f0b0079;
        public static final int pop_list_label_multi = 0x7f0b007a;
        public static final int pop_list_multiselect = 0x7f0b007b;
        public static final int popup_advance = 0x7f0b007c;
        public static final int popup_product_selection = 0x7f0b007d;
        public static final int splash_screen = 0x7f0b0081;

        private layout() {
        }
    }
}
