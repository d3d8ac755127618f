package com.normelin.reesignature.GlobleData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds RiiSignature.db at schema version 1, with customers, orders, order products and order
 * advances.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "RiiSignature.db";
    private SQLiteDatabase myDataBase;
    public static final String TABLE_PARTY = "AddCustomer";
    public static final String TABLE_EX_ORDER = "Exorder";
    public static final String TABLE_EX_ORDER_PRODUCT = "Exorderproduct";
    public static final String TABLE_EX_ORDER_ADVANCE = "ExorderAdvance";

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
     * Field initializers run after super(...) returns, so constructing a helper opens the database
     * at once, and creates it on first run. The delete methods and close use this handle.
     */
    SQLiteDatabase db =this.getWritableDatabase();
    public DatabaseHelper(Context context) {
        // Raising this version number makes onUpgrade drop and recreate every table, so all stored
        // rows are lost.
        super(context, DATABASE_NAME , null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column besides id is NOT NULL. Passing null to an insert method makes the insert
        // fail, and the method returns false.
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


        // This table has no primary key. OrderFormID ties a row to an order, and identical rows
        // can be stored.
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
        // There is no migration here; all four tables and their data are dropped before onCreate
        // rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_PARTY);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EX_ORDER);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EX_ORDER_PRODUCT);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EX_ORDER_ADVANCE);
        onCreate(db);
    }
    /**
     * db.insert returns -1 on failure, for example a NOT NULL violation; any other value is the
     * new row id.
     */
    public boolean insertPartyName( String companyname, String distibutor, String name, String state, String phone){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues Values = new ContentValues();
        Values.put("companyname",companyname);
        Values.put("distibutor",distibutor);
        Values.put("name",name);
        Values.put("state",state);
        Values.put("phone",phone);
        long result = db. insert(TABLE_PARTY, null, Values);
        if(result == -1)
            return false;
        else
            return true ;
    }
    /**
     * customer is passed as a String into an INTEGER column. SQLite's type affinity stores numeric
     * text as an integer.
     */
    public boolean insertOrder( String customer, String orderdate, String dispatchdate, String salesman, String bookingrate, String narration,String product){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues Values1 = new ContentValues();
        Values1.put("customer",customer);
        Values1.put("orderdate",orderdate);
        Values1.put("dispatchdate",dispatchdate);
        Values1.put("salesman",salesman);
        Values1.put("bookingrate",bookingrate);
        Values1.put("narration",narration);
        Values1.put("product",product);



        long result = db. insert(TABLE_EX_ORDER, null, Values1);
        if(result == -1)
            return false;
        else
            return true ;
    }
    public boolean insertOrderProduct( String ex1, String ex2, String ex3){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues Values2 = new ContentValues();
        Values2.put("OrderFormID",ex1);
        Values2.put("ProductID",ex2);
        Values2.put("Qty",ex3);

        long result = db. insert(TABLE_EX_ORDER_PRODUCT, null, Values2);
        if(result == -1)
            return false;
        else
            return true ;
    }
    /**
     * The third argument is stored in AmtWt and the fourth in ModesID.
     */
    public boolean insertOrderAdvance( String exad1, String exad2, String exad3,String exad4){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues Values3 = new ContentValues();
        Values3.put("OrderFormID",exad1);
        Values3.put("RefPurity",exad2);
        Values3.put("AmtWt",exad3);
        Values3.put("ModesID",exad4);

        long result = db. insert(TABLE_EX_ORDER_ADVANCE, null, Values3);
        if(result == -1)
            return false;
        else
            return true ;
    }
    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor getParty(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res=db.rawQuery("select * from "+TABLE_PARTY,null);
        return res;
    }
    public Cursor getInsertedOrder(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res1=db.rawQuery("select * from "+TABLE_EX_ORDER,null);
        return res1;

    }
    public Cursor getInsertedOrderProduct(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res2=db.rawQuery("select * from "+TABLE_EX_ORDER_PRODUCT,null);
        return res2;
    }
    public Cursor getInsertedOrderAdvance(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res3=db.rawQuery("select * from "+TABLE_EX_ORDER_ADVANCE,null);
        return res3;
    }

    /**
     * sql is appended verbatim after the table name, so it must be a complete SQL clause, such as
     * a WHERE or ORDER BY.
     */
    public Cursor getDataQualityFilter(String sql){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res=db.rawQuery("select * from "+TABLE_PARTY+" "+sql,null);
        return res;
    }

    public Cursor getDataDesignFilter(String sql){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res=db.rawQuery("select * from "+TABLE_EX_ORDER+" "+sql,null);
        return res;
    }

    public Cursor removeduplicateFromDesign(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res=db.rawQuery("select DISTINCT designid FROM "+TABLE_PARTY,null);
        return res;
    }
    public Cursor removeduplicateFromQuality(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res=db.rawQuery("select DISTINCT qualityid FROM "+TABLE_PARTY,null);
        return res;
    }

    /**
     * Returns the number of rows deleted, 0 when no id matches. SQLite column names ignore case,
     * so "ID" matches id.
     */
    public Integer deleteData (String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_PARTY, "ID = ?", new String[] { id });
    }

    /**
     * Uses the handle opened at construction rather than a fresh getWritableDatabase call.
     */
    public void DeleteAllVeluesFromQuality(){
        db.execSQL("delete from "+TABLE_PARTY);
    }

    public void DeleteAllVeluesFromDesign(){
        db.execSQL("delete from "+TABLE_EX_ORDER);
    }

    /**
     * Closes the field handle and then the helper's own database. If db is null, neither is
     * closed.
     */
    @Override
    public synchronized void close() {
        if(db != null) {
            db.close();
            super.close();
        }
    }






}
