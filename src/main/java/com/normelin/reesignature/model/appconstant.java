/*
 * Builds every server address once, when the class loads, by appending a path to one base URL, and
 * holds static lists that stay alive for the whole process. Screens read the addresses and fill or
 * clear the lists themselves; nothing here resets them.
 */
package com.normelin.reesignature.model;

import android.content.Context;

import com.normelin.reesignature.splash_screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The order server's addresses and the lists that the order screens share. Every address is
 * built from one base URL, the system property "reesignature.server", which defaults to the
 * server stand-in of stubs/ on this machine.
 */
public class appconstant {

    /**
     * Read once, at class load, so setting the property later changes nothing. The base must end
     * in "/" because paths are appended to it directly.
     */
    public static final String mainAjex = System.getProperty("reesignature.server", "http://127.0.0.1:8765/");
    public static final String image = mainAjex;
    private static final String api = mainAjex + "api/";

    /**
     * Most addresses end in "?", so callers append their parameters, as in
     * "order_review_detail.php?&OrderFormID=" followed by the id.
     */
    public static final String r_login = api + "login.php?";
    public static final String r_logindevice = api + "login_device.php?";
    public static final String r_getState = api + "states.php?";
    public static final String r_insertcustomer = api + "insert_customer.php?";
    public static final String r_insertcustomerAddress = api + "insert_customer_address.php?";
    public static final String r_customerName = api + "customers.php?";
    public static final String r_distibutorName = api + "distributors.php?";
    public static final String r_paymentMode = api + "payment_modes.php?";
    public static final String r_product = api + "products.php?";
    public static final String r_status = api + "statuses.php?";
    public static final String r_category = api + "categories.php?";
    public static final String r_addProduct = api + "add_product.php?";
    public static final String r_insertOrder = api + "insert_order.php?";
    public static final String r_insertProductDetail = api + "insert_product_detail.php?";
    public static final String r_imageUploadUrl = api + "upload_image.php";
    public static final String r_insertimageData = api + "insert_image_data.php?";
    public static final String r_insertAdvance = api + "insert_advance.php?";
    public static final String r_insertExhibitionOrder = api + "insert_exhibition_order.php?";
    public static final String r_insertExhibitionOrderProduct = api + "insert_exhibition_order_product.php?";
    /**
     * Ends in "OrderFormID=", so the form id is appended directly after it.
     */
    public static final String r_insertExhibitionOrderFinal = api + "insert_exhibition_order_final.php?OrderFormID=";
    public static final String r_orderreview = api + "order_review.php?";
    public static final String r_orderreview_Distributor = api + "order_review_distributor.php?";
    public static final String r_orderreviewDetail = api + "order_review_detail.php?";
    public static final String r_itemissued = api + "item_issued.php?";
    public static final String r_itemDetail = api + "item_detail.php?";

    /**
     * Static and mutable: every screen shares them, and they keep their contents until some caller
     * clears them or the process ends.
     */
    public static List<image_model> array_image = new ArrayList<>();
    public static List<ClassOrder_status> array_order = new ArrayList<>();
    public static List<ClassSearch> arrayStatename = new ArrayList<>();
    public static List<ClassSearch> arrayDistributor = new ArrayList<>();

    /**
     * Delegates to splash_screen, so model code uses that screen's connectivity check.
     */
    public static boolean isNetworkAvailable(Context context) {
        return splash_screen.isNetworkAvailable(context);
    }
}
