/*
 * Stores customers and orders in a local SQLite database of four tables: customers, order headers,
 * and per-order product and advance rows that carry an OrderFormID but no key of their own. Each
 * insert method builds ContentValues from strings and reports whether SQLite accepted the row, and
 * each reader returns a raw Cursor over a whole table or a table plus a caller-supplied SQL tail.
 * The field db opens a writable database when the helper is constructed, which runs onCreate on
 * first use, and the delete-all methods and close depend on it.
 */
package com.normelin.reesignature.GlobleData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "RiiSignature.db";
    private SQLiteDatabase myDataBase;
    public static final String TABLE_PARTY = "AddCustomer";
    public static final String TABLE_EX_ORDER = "Exorder";
    public static final String TABLE_EX_ORDER_PRODUCT = "Exorderproduct";
    public static final String TABLE_EX_ORDER_ADVANCE = "ExorderAdvance";

    /**
     * Column-name constants; EX1 and EXAD1 are both OrderFormID, the column shared by the product
     * and advance tables.
     */
    public static final String COL_1="id";
    public static final String COL_2="companyname";
    public static final String COL_3="distibutor";
    public static final String COL_4= "name";
    public static final String COL_5= "state";
    public static final String COL_6= "phone";
    public static final String COL1="customer";
    public static final String COL2= "orderdate";
    public static final String COL3= "dispatchdate";
    public static final String COL4= "salesman";
    public static final String COL5= "bookingrate";
    public static final String COL6= "narration";
    public static final String COL7= "product";
    public static final String EX1="OrderFormID";
    public static final String EX2="ProductID";
    public static final String EX3="Qty";
    public static final String EXAD1="OrderFormID";
    public static final String EXAD2="RefPurity";
    public static final String EXAD3="ModesID";
    public static final String EXAD4="AmtWt";


    /**
     * Runs during construction, right after the superclass constructor, so building a
     * DatabaseHelper already opens or creates the database file; the methods below call
     * getWritableDatabase again instead of using this field.
     */
    SQLiteDatabase db =this.getWritableDatabase();
    public DatabaseHelper(Context context) {
        // Version 1; raising it makes onUpgrade run on existing installs.
        super(context, DATABASE_NAME , null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match the ContentValues keys and constants; only AddCustomer and
        // Exorder get an autoincrement id.
        db.execSQL("create table "+TABLE_PARTY+" (id INTEGER primary key AUTOINCREMENT ,\n" +
                "  companyname varchar(200) NOT NULL,\n" +
                "  distibutor varchar(200) NOT NULL,\n" +
                "  name varchar(200) NOT NULL,\n" +
                "  state varchar(200) NOT NULL,\n" +
                "   phone varchar(200) NOT NULL)");

        db.execSQL("create table "+TABLE_EX_ORDER+" (id INTEGER primary key AUTOINCREMENT ,\n" +
                "   customer  INTEGER  NOT NULL,\n" +
                "  orderdate varchar(200) NOT NULL,\n" +
                "  dispatchdate varchar(200) NOT NULL,\n" +
                "  salesman varchar(200) NOT NULL,\n" +
                "  bookingrate varchar(200) NOT NULL,\n" +
                "  narration varchar(200) NOT NULL,\n" +
                "  product varchar(200) NOT NULL)");


        db.execSQL("create table "+TABLE_EX_ORDER_PRODUCT+" ( OrderFormID INTEGER  NOT NULL,\n" +
                "  ProductID varchar(200) NOT NULL,\n" +
                "  Qty varchar(200) NOT NULL)");

        db.execSQL("create table "+TABLE_EX_ORDER_ADVANCE+" ( OrderFormID INTEGER  NOT NULL,\n" +
                "  RefPurity varchar(200) NOT NULL,\n" +
                "  AmtWt varchar(200) NOT NULL,\n" +
                "  ModesID varchar(200) NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all four tables before recreating them, so an upgrade discards every stored
        // customer and order.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_PARTY);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EX_ORDER);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EX_ORDER_PRODUCT);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EX_ORDER_ADVANCE);
        onCreate(db);
    }
    public boolean insertPartyName( String companyname, String distibutor, String name, String state, String phone){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("companyname",companyname);
        values.put("distibutor",distibutor);
        values.put("name",name);
        values.put("state",state);
        values.put("phone",phone);
        // insert returns the new rowid or -1 on failure, such as a NOT NULL violation when an
        // argument is null, so true means one row was written.
        long result = db. insert(TABLE_PARTY, null, values);
        if(result == -1)
            return false;
        else
            return true ;
    }
    public boolean insertOrder( String customer, String orderdate, String dispatchdate, String salesman, String bookingrate, String narration,String product){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // customer is an INTEGER column, so SQLite's type affinity stores numeric text such as
        // "42" as the integer 42 and keeps non-numeric text as text.
        values.put("customer",customer);
        values.put("orderdate",orderdate);
        values.put("dispatchdate",dispatchdate);
        values.put("salesman",salesman);
        values.put("bookingrate",bookingrate);
        values.put("narration",narration);
        values.put("product",product);



        long result = db. insert(TABLE_EX_ORDER, null, values);
        if(result == -1)
            return false;
        else
            return true ;
    }
    public boolean insertOrderProduct( String orderFormId, String productId, String qty){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("OrderFormID",orderFormId);
        values.put("ProductID",productId);
        values.put("Qty",qty);

        long result = db. insert(TABLE_EX_ORDER_PRODUCT, null, values);
        if(result == -1)
            return false;
        else
            return true ;
    }
    public boolean insertOrderAdvance( String orderFormId, String refPurity, String amtWt,String modesId){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("OrderFormID",orderFormId);
        values.put("RefPurity",refPurity);
        values.put("AmtWt",amtWt);
        values.put("ModesID",modesId);

        long result = db. insert(TABLE_EX_ORDER_ADVANCE, null, values);
        if(result == -1)
            return false;
        else
            return true ;
    }
    /**
     * Each reader returns an open Cursor over every row of its table, and the caller must close
     * it.
     */
    public Cursor getParty(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_PARTY,null);
    }
    public Cursor getInsertedOrder(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_EX_ORDER,null);

    }
    public Cursor getInsertedOrderProduct(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_EX_ORDER_PRODUCT,null);
    }
    public Cursor getInsertedOrderAdvance(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_EX_ORDER_ADVANCE,null);
    }

    /**
     * The argument is appended after the table name unchanged, so it must be a complete SQL
     * clause, for example "where state = 'X'".
     */
    public Cursor getDataQualityFilter(String sql){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_PARTY+" "+sql,null);
    }

    public Cursor getDataDesignFilter(String sql){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_EX_ORDER+" "+sql,null);
    }

    public Cursor removeduplicateFromDesign(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select DISTINCT designid FROM "+TABLE_PARTY,null);
    }
    public Cursor removeduplicateFromQuality(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select DISTINCT qualityid FROM "+TABLE_PARTY,null);
    }

    public Integer deleteData (String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite matches column names case-insensitively, so "ID" hits the id column; the return
        // is the number of rows deleted, 0 when none match.
        return db.delete(TABLE_PARTY, "ID = ?", new String[] { id });
    }

    /**
     * Uses the field db opened at construction, and removes every customer row while keeping the
     * table.
     */
    public void DeleteAllVeluesFromQuality(){
        db.execSQL("delete from "+TABLE_PARTY);
    }

    public void DeleteAllVeluesFromDesign(){
        db.execSQL("delete from "+TABLE_EX_ORDER);
    }

    @Override
    public synchronized void close() {
        // Closes the field's database and then the helper's own, skipping both when db is null.
        if(db != null) {
            db.close();
            super.close();
        }
    }






}
