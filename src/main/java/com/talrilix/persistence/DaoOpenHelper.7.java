package com.talrilix.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;

public class DaoOpenHelper extends SQLiteOpenHelper {

		/**
		 * Runs only when the database file does not exist yet. Messages, Expenses_Incomes,
		 * KeysAuth, New_Customers, Products and Action_Log are also built by the recreate methods
		 * below, so a column change must be made in both places.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			//CREATE ROUTE CONFIGURATION TABLE
			String CONFIG = 
			"CREATE TABLE [Config] ( " +			
			"_id integer primary key autoincrement, server VARCHAR(100), username text, [id_route] INT, [CodBar] INT, Scanning CHAR(1) " +		
			",Version CHAR(5) ,insViewVerified CHAR(1) ,Initial_Balance Money ,IMEI VARCHAR(50) ,Password VARCHAR(20) ,isOpen CHAR(1) " +
			",LastSync TIMESTAMP DEFAULT current_timestamp ,OrderByRoute VARCHAR(20) ,id_Cash INT ,Cash_Date TIMESTAMP ,id_Partner INT " +
			",[UseGPS] VARCHAR(1) ,[Limit_LoanValue] Money ,[Limit_ExpenseDaily] Money ,Quota_Limit INT,Contract CHAR(1),Contract_Date TIMESTAMP " +
			",Max_Loan_Days INT ,Min_Interest_Rate FLOAT ,Pay_Freqs_Allowed VARCHAR(60) ,maxFees INT ,updateInfo VARCHAR(1) " +
			",imageModule VARCHAR(1) ,mapModule VARCHAR(1) ,showAllCustomers CHAR(1) ,sellValidation VARCHAR(1) " +
    		",sellValidationType VARCHAR(20) ,deviceCountry INT ,validationKey VARCHAR(1) ,phoneRegex VARCHAR(80) " +
			",notifyPayToCustomer VARCHAR(1) ,isOpenValidation VARCHAR(1) ,ValidationCall CHAR(1) ,campaign VARCHAR(50) " +
			",imageExpense CHAR(1) ,callCenter CHAR(1) ,verifyConnectionWifi CHAR(1) " +
			"); ";		
			
			//CREATE TABLE ROUTE CURRENT
			String R_CUR = 
			"CREATE TABLE [Route_Current]  (" +			 
			"[_id] integer primary key autoincrement, " + 
			"[id_Route_Daily] INT, " +		
			"[Date_Opened] timestamp, " +
			"[Opened] CHAR(1), " +						
			"[Quantity_Loans] INT, " +
			"[Quantity_Sent] INT, " +
			"Initial_Balance Money, " +
			"Closing_Balance Money " +
			");";
			
			//CREATE THE TABLE ROUTE DETAILS
			String R_D =                         
			"CREATE TABLE [Route_Details] ( " +			 
			"[_id] integer primary key autoincrement,  "+
			"[id] INT, " + 
			"[id_Customer] INT, " + 
			"[id_Loan] INT, " +
			"[NickName] VARCHAR(100) NOT NULL, " +
		    "FinalValue MONEY, " +		
			"Amount_paid MONEY, " +
			"TotNumPayments INT, " +
			"LastDPayment TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),"+
			"[Keys_id] VARCHAR(250), " +	
			"[NewKeys_id] VARCHAR(250), " +
			"[Payment_number] INT, " +
			"[TAmount_paid] MONEY, " +	
			"[Comments] TEXT, " +	
			"[Dateof_Payment] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')), "+
			"[Checked] CHAR(1), " +	
			"[Synchronized] CHAR(1), " +
			"NumberPayments INT, " +
			"CollectPmwithKey CHAR(1), " +
			"TransactionID VARCHAR(10), " +
			"id_RoutePrefix VARCHAR(2)," +
			"Phone VARCHAR(20), " +
			"OrderIndex INT, " + 
			"OrderIndex_New INT, " +
			"daysOverdue INT, " +
			"dataGPS VARCHAR(100), " +
		    "keyAuth VARCHAR(10), " +
		    "Dateof_Sale TIMESTAMP, " +
		    "pay_frequency INT, " +
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY, " +
		    "visible VARCHAR(1), " +
		    "rating INT, " +
		    "hasPhotos VARCHAR(1), " +
		    "amount MONEY " +
		");";
			
			// At most one Route_Details row per customer and loan pair; inserting the same pair
			// again fails. SQLite treats NULLs as distinct here, so rows with a NULL id_Loan do
			// not collide.
			String rd_index = "CREATE UNIQUE INDEX Sales_Const ON " +
					"Route_Details(id_Customer,id_Loan);";
			
			//CREATE THE TABLE NEW CUSTOMERS
			String CREATE_NEW_CUSTOMER_TABLE = 
			"CREATE TABLE [New_Customers] ("+
		    "[_id] integer primary key autoincrement, "+
		    "[id_DRoute] int, " +
		    "[Document_id] VARCHAR(20) , "+
			"[Document_Tax] VARCHAR(20), "+
			"[Name] VARCHAR(100) , " +
			"[SurName] VARCHAR(100) , " +
			"[NickName] VARCHAR(100) , " +
			"[Reference] VARCHAR(200), " +
			"[Address] VARCHAR(200), " +
			"[City] VARCHAR(30) , " +
			"[Neighborhood] VARCHAR(50), "+
			"[PostalCode] VARCHAR(20), "+
			"[Telephone] VARCHAR(20), "+
			"[Celular] VARCHAR(20), "+
			"[Synchronized] CHAR(1), " +
			"[NewKeys_id] VARCHAR(250), " +
			"[id_Product] INT, " +	
			"[Amount] MONEY, "+
			"[Payment_Number] INT, "+
			"[Pay_frequency] INT, "+
			"[Interest_rate] FLOAT NOT NULL, "+
		    "[id_Customer] INT, " +
		    "[id_Loan] INT , " +	
			"id_RoutePrefix VARCHAR(2), " +
		    "[KeyAuth] VARCHAR(6) , " +
		    "OrderIndex INT, " + 
		    "email VARCHAR(50) , " + 
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY, " +
		    "Check_Call CHAR(1), " +
		    "Service CHAR(1)" +
			"); ";		
			
			// Only an exact repeat of all nine values conflicts; changing any one of them, or
			// leaving one NULL, gives a new row.
			String new_cus_index = "CREATE UNIQUE INDEX New_Sales_Const ON " +
					"New_Customers(id_Customer,id_Loan,Document_id,Document_Tax,id_Product,Amount,Payment_Number,Pay_frequency,Interest_rate);";
			
			//CREATE THE TABLE NEW SALES
			String CREATE_NEW_SALES_TABLE = 
			"CREATE TABLE [New_Sales] ( "+
			"[_id] integer primary key autoincrement, " +
			"[id_Customer] INT, "	+
			"[Amount] MONEY, " +
			"[Payment_Number] INT, " +
			"[Pay_frequency] INT, " +
			"[Interest_rate] FLOAT" +				
			"); ";
			
			//CREATE THE TABLE SAVED KEYS
			String SAVED_K = 
			"CREATE TABLE [Saved_Keys] ( "
            + "[_id] integer primary key autoincrement ,[id_Customer] INT ,[NickName] VARCHAR(100) ,[Phone] VARCHAR(10) "
            + ",[Keys_id1] VARCHAR(50) ,[Keys_id2] VARCHAR(50) ,[Keys_id3] VARCHAR(50) "
            + "); ";
			
			// dtExpense defaults to current_timestamp, which SQLite gives in UTC, while the
			// Route_Details date defaults use local time.
			String R_Expenses_Incomes = 
			"CREATE TABLE [Route_Expenses_Incomes] ( [_id] integer primary key autoincrement" +
			 " ,id_ExInc int" +
			 " ,[Description] VARCHAR(100)" +
			 " ,[dtExpense] TIMESTAMP NOT NULL DEFAULT current_timestamp" +
			 ",Amount MONEY " +
			 ",Comments Varchar(200) " +
			 ",TypeOfTran char(1) " +
			 ",[Synchronized] CHAR(1) "+
			 ",keyAuth VARCHAR(10) " +
			 ",HasPic CHAR(1) " +
			 ",SyncPic CHAR(1) " +
			 ",PathPic VARCHAR(100) " +
			 ");";
			
			String E_Incomes = 
			"CREATE TABLE [Expenses_Incomes] ( " +
			"[_id] integer primary key autoincrement" +
			" ,id int" +
			" ,[Description] VARCHAR(100)" +
			" ,[TypeOfTran] char(1)" +
			 " );";
			
			String KEYSAUTH_TABLE = 
			"CREATE TABLE [KeysAuth] ( " +
			"[_id] integer primary key autoincrement " +
			",[Key] VARCHAR(6) " +
			",[Date_Auth] Date " +
			",[id_Cash] INT " +
			",[id_Customer] INT " +
			",[Value_Auth] MONEY " +
			",[Sale_Expense] VARCHAR(1) " +
			"); ";
			
			String PRODUCTS_TABLE = 
			"CREATE TABLE [Products] ( " +
            "[_id] integer primary key autoincrement " +
            ",id_product INT" +
            ",Reference VARCHAR(50)" +
            ",Description VARCHAR(20) " +
            ",Service CHAR(1) " +
            ",whithout_Interest CHAR(1) " +
            ");";
            
            String MESSAGES = 
            "CREATE TABLE [Messages] ( " +
            "[_id] integer primary key autoincrement " +
            ",id int" +
            ",sender VARCHAR(20)" +
            ",details VARCHAR(50)" +
            ",body VARCHAR(1000)" +
            ",confirmed CHAR(1)" +
            ");";
			
			// The CHECKs reject empty strings as well as NULL for Document_id, Name, SurName,
			// NickName and City, so such a row cannot be inserted.
			String sql_create_table_upd_customers = "CREATE TABLE [Upd_Customers] ( "+
		    "[_id] integer primary key autoincrement, "+
		    "[id_DRoute] int, " +
		    "[Document_id] VARCHAR(20) NOT NULL CHECK(LENGTH(Document_id)>0), "+
			"[Document_Tax] VARCHAR(20), "+
			"[Name] VARCHAR(100) NOT NULL CHECK(LENGTH(Name)>0), " +
			"[SurName] VARCHAR(100) NOT NULL CHECK(LENGTH(SurName)>0), " +
			"[NickName] VARCHAR(100) NOT NULL CHECK(LENGTH(NickName)>0), " +
			"[Reference] VARCHAR(200), " +
			"[Address] VARCHAR(200), " +
			"[City] VARCHAR(30) NOT NULL CHECK(LENGTH(City)>0), " +
			"[Neighborhood] VARCHAR(50), "+
			"[PostalCode] VARCHAR(20), "+
			"[Telephone] VARCHAR(20), "+
			"[Celular] VARCHAR(20), "+
			"[Synchronized] CHAR(1), " +
			"[NewKeys_id] VARCHAR(250), " +
			"[id_Product] INT, " +	
			"[Amount] MONEY, "+
			"[Payment_Number] INT, "+
			"[Pay_frequency] INT, "+
			"[Interest_rate] FLOAT NOT NULL, "+
		    "[id_Customer] INT, " +
		    "[id_Loan] INT , " +	
			"id_RoutePrefix VARCHAR(2), " +
		    "[KeyAuth] VARCHAR(6) , " +
		    "OrderIndex INT, " + 
		    "email VARCHAR(50) , " + 
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY" +
			"); ";

			String action_log = "CREATE TABLE [Action_Log] ( " +
					"[_id] integer primary key autoincrement, "+
					"id_actor INT, "+
					"action INT, " +
					"amount MONEY, " +
					"action_date TIMESTAMP, " +
					"info VARCHAR(200)" +						
					"); ";

			//Colocar todas las sentencias en un arreglo
			String allTables[] = {CONFIG, R_CUR, R_D, rd_index, CREATE_NEW_CUSTOMER_TABLE,new_cus_index, 
					CREATE_NEW_SALES_TABLE,SAVED_K,R_Expenses_Incomes,E_Incomes,KEYSAUTH_TABLE, PRODUCTS_TABLE, MESSAGES, sql_create_table_upd_customers, action_log };
			// Each CREATE INDEX must come after the table it indexes, so rd_index follows
			// Route_Details and new_cus_index follows New_Customers.
			BulkexSQL(db, allTables);
		}//fin OnCreate
	
		/**
		 * Every version change goes through the same call; oldVersion and newVersion are not
		 * consulted.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			ReCreateRouteTables();
		}//fin onUpgrade	
		
		/**
		 * Customer_Images is not in onCreate, so the table exists only after this method has run.
		 * All existing image rows are lost.
		 */
		public void recreateCustomerImages(){
			SQLiteDatabase db = null;
			try{	
				db = this.getWritableDatabase();

				String dropCustomerImagesTable = "DROP TABLE IF EXISTS  [Customer_Images]; ";

				String createCustomerImagesTable = "CREATE TABLE IF NOT EXISTS [Customer_Images] (" +
											"[_id] integer primary key autoincrement, " +
											" [id_Customer] INT, " +
											"[imageLocalRoute] VARCHAR(100), " +
											" [imageServerRoute] VARCHAR(150), " +
											" [transactionId] VARCHAR(10), " +
											" [syncStorage] INT, " +
											" [sync] INT " +
											");";
				
				BulkexSQL(db, new String[]{ dropCustomerImagesTable,  createCustomerImagesTable});
			}catch (Exception e){
                ServerLog.logErrorDevice(e, "DaoOpenHelper");
                Log.e("recreateCustomerImages", e + "");
			}
			closeResources(null, db);
		}//fin recreateCustomerImages

		/**
		 * Drops and rebuilds the table, so all stored messages are lost. Unlike
		 * recreateCustomerImages, errors here reach the caller.
		 */
		public void recreateMessages(){
			SQLiteDatabase db = getWritableDatabase();
			String DROP_MSG_TABLE = "DROP TABLE IF EXISTS  [Messages]; ";
			
			String sqlMessages = 
			"CREATE TABLE [Messages] ( " +
	         "[_id] integer primary key autoincrement " +
	         ",id int" +
	         ",sender VARCHAR(20)" +
	         ",details VARCHAR(50)" +
	         ",body VARCHAR(1000)" +
	         ",confirmed CHAR(1)" +
	         ");";
			
			BulkexSQL(db, new String[]{ DROP_MSG_TABLE,  sqlMessages});
			closeResources(null, db);
		}//fin recreateMessages

        /**
         * Drops and rebuilds the table, losing all rows; the definition must match the one in
         * onCreate.
         */
        public void recreateExpensesIncomes(){
            SQLiteDatabase db = getWritableDatabase();
            String DROP_E_I_TABLE = "DROP TABLE IF EXISTS  [Expenses_Incomes]; ";
                  
            String sqlExpensesIncomes = 
            "CREATE TABLE [Expenses_Incomes] ( " +
            "[_id] integer primary key autoincrement" +
            " ,id int" +
            " ,[Description] VARCHAR(100)" +
            " ,[TypeOfTran] char(1)" +
            " );";
                      
            BulkexSQL(db, new String[]{ DROP_E_I_TABLE,  sqlExpensesIncomes});
            closeResources(null, db);
        }//fin recreateExpensesIncomes
        
		/**
		 * Drops and rebuilds the table, losing all stored authorizations.
		 */
		public void recreateKeysAuth(){
			SQLiteDatabase db = getWritableDatabase();
			String DROP_K_TABLE = "DROP TABLE IF EXISTS  [KeysAuth]; ";
				
			String sqlKeysAuth = 
			"CREATE TABLE [KeysAuth] ( " +
			"[_id] integer primary key autoincrement " +
			",[Key] VARCHAR(6) " +
			",[Date_Auth] Date " +
			",[id_Cash] INT " +
			",[id_Customer] INT " +
			",[Value_Auth] MONEY " +
			",[Sale_Expense] VARCHAR(1) " +
			"); ";
				
			BulkexSQL(db, new String[]{ DROP_K_TABLE,  sqlKeysAuth});
			closeResources(null, db);
		}//fin recreateKeysAuth

		public void recreateNewCustomers(){
			SQLiteDatabase db = getWritableDatabase();
			// IF EXISTS keeps both drops from failing when the index or table is absent.
			String DROP_N_CIX = "DROP INDEX IF EXISTS New_Sales_Const; ";
			String DROP_N_CUSTOMERS = "DROP TABLE IF EXISTS  [New_Customers]; ";

			String sqlNewCustomers = 
			"CREATE TABLE [New_Customers] ("+
		    "[_id] integer primary key autoincrement, "+
		    "[id_DRoute] int, " +
		    "[Document_id] VARCHAR(20) , "+
			"[Document_Tax] VARCHAR(20), "+
			"[Name] VARCHAR(100) , " +
			"[SurName] VARCHAR(100) , " +
			"[NickName] VARCHAR(100) , " +
			"[Reference] VARCHAR(200), " +
			"[Address] VARCHAR(200), " +
			"[City] VARCHAR(30) , " +
			"[Neighborhood] VARCHAR(50), "+
			"[PostalCode] VARCHAR(20), "+
			"[Telephone] VARCHAR(20), "+
			"[Celular] VARCHAR(20), "+
			"[Synchronized] CHAR(1), " +
			"[NewKeys_id] VARCHAR(250), " +
			"[id_Product] INT, " +	
			"[Amount] MONEY, "+
			"[Payment_Number] INT, "+
			"[Pay_frequency] INT, "+
			"[Interest_rate] FLOAT NOT NULL, "+
		    "[id_Customer] INT, " +
		    "[id_Loan] INT , " +	
			"id_RoutePrefix VARCHAR(2), " +
		    "[KeyAuth] VARCHAR(6) , " +
		    "OrderIndex INT, " + 
		    "email VARCHAR(50) , " + 
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY, " +
		    "Check_Call CHAR(1), " +
		    "Service CHAR(1)" +
			"); ";

			BulkexSQL(db, new String[]{ DROP_N_CIX, DROP_N_CUSTOMERS, sqlNewCustomers});
			closeResources(null, db);
		}//fin recreateNewCustomers
		
		/**
		 * Drops and rebuilds the table, losing all stored products.
		 */
		public void recreateProducts(){
			SQLiteDatabase db = getWritableDatabase();
			String DROP_P_TABLE = "DROP TABLE IF EXISTS  [Products]; ";
				
			String sqlProducts = 
			"CREATE TABLE [Products] ( " +
            "[_id] integer primary key autoincrement " +
            ",id_product INT" +
            ",Reference VARCHAR(50)" +
            ",Description VARCHAR(20) " +
            ",Service CHAR(1) " +
            ",whithout_Interest CHAR(1) " +
            ");";
				
			BulkexSQL(db, new String[]{ DROP_P_TABLE,  sqlProducts});
			closeResources(null, db);
		}//fin recreateProducts
        
        /**
         * Drops and rebuilds the table, so the whole action history is lost.
         */
        public void recreateActionLog(){
            SQLiteDatabase db = getWritableDatabase();
            String dropLogTable = "DROP TABLE IF EXISTS  [Action_Log]; ";
        
            String logTable = "CREATE TABLE [Action_Log] ( " +
                "[_id] integer primary key autoincrement, "+
                "id_actor INT, "+
                "action INT, " +
                "amount MONEY, " +
                "action_date TIMESTAMP, " +
                "info VARCHAR(200)" +						
                "); ";
        
            BulkexSQL(db, new String[]{ dropLogTable,  logTable});
            closeResources(null, db);
        }//fin recreateActionLog
        
    /**
	 * Saves the new key ids of a route client in Saved_Keys
	 */
	public void insKeysRoute(SQLiteDatabase db, dtRoute_Daily client){
		// Customers with an id of zero or below are never written to Saved_Keys.
		if (client.get_id_Customer() > 0) {
			String key = client.get_NewKeys_id();
			if (key.length() > 0){
				Log.i("DOH","key = " + key);
			}			
			// Several keys arrive comma separated and each becomes its own call, e.g. "A,B" saves
			// A then B. A comma only at position 0 does not count, so such a string is saved
			// whole.
			if ((key.length() > 0) && (key.indexOf(",") > 0)){ // Varios keys ID
				for(String to:key.split(",")){
					insSavedKeysRoute(client.get_id_Customer(), client.get_NickName(), client.get_Phone(), to, db);	
				}//fin for
			}else{ //En caso de ser solo un 1 Key ID
				if (key.compareTo("") != 0){
					insSavedKeysRoute(client.get_id_Customer(), client.get_NickName(), client.get_Phone(), key, db);//Guarda los ID de Keys usadas	
				}//fin if
			}//fin else
		}
	}//fin insKeysRoute
	
	public void insSavedKeys(long idCustomer, String NickName, String Phone, String key){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		String query = "";
		String sql_k = "SELECT ifNull(Keys_id1, '') Keys_id1, ifNull(Keys_id2, '') Keys_id2"
				+ ", ifNull(Keys_id3, '') Keys_id3 FROM Saved_Keys " +
		"WHERE [id_Customer] = " + idCustomer + "; ";
		// quotes doubled so the values stay inside their SQL literals
		String keySql = String.valueOf(key).replace("'", "''");
		String phoneSql = String.valueOf(Phone).replace("'", "''");
		try{
			cursor = db.rawQuery(sql_k, new String[]{});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// A blank key leaves the key slots as they are and only the phone can change.
				if(key.trim().length() > 0){
					String  k1 = cursor.getString(cursor.getColumnIndex("Keys_id1"));
					String  k2 = cursor.getString(cursor.getColumnIndex("Keys_id2"));
					String  k3 = cursor.getString(cursor.getColumnIndex("Keys_id3"));
					String currentKeys = "," + k1 + "," + k2 + "," + k3;
					
					// The check is a substring test on the joined slots, so a key that is part of
					// a stored key counts as already saved and only the phone is updated.
					if(!(currentKeys.contains(key))){
						
						// With all three slots filled the oldest key is dropped: stored A,B,C plus
						// new D gives B,C,D.
						if (k3.length() > 0){
							query =  "UPDATE Saved_Keys SET " +
									 "Keys_id1=Keys_id2 ,Keys_id2=Keys_id3 ,Keys_id3='" + keySql + "' ";
						}else{
							if (k2.length() > 0){
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id2='" + keySql + "' ";
							}else{
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id1='" + keySql + "' ";
							}//fin else
						}//fin else
						
						// An empty phone keeps the stored one; a non-empty phone overwrites it in
						// the same statement.
						if(Phone.length() > 0){
							query += " ,Phone='" + (phoneSql) + "' ";
						}//fin if
						query += " WHERE [id_Customer] = " + idCustomer + "; ";
					}else{
						if(Phone.length() > 0){				
							query =  "UPDATE Saved_Keys SET " +
									 "Phone='" + (phoneSql) + "' " +
									 "WHERE [id_Customer] = " + idCustomer + "; ";
						}//fin if
					}//fin else
				}else{ 
					if(Phone.length() > 0){
						query =  "UPDATE Saved_Keys SET " +
								   "Phone='" + (phoneSql) + "' " +
								   "WHERE [id_Customer] = " + idCustomer + "; ";
					}//fin if
				}//fin else
			}else{ // No hubo resultados:
				// First key for this customer creates the row with the key in Keys_id1.
				// Apostrophes are stripped from NickName, not doubled like the key and phone.
				query = "INSERT INTO Saved_Keys " +
						"([id_Customer] " +
						",[NickName] " +
						",[Phone] " +
						",[Keys_id1]) " +
						"VALUES " +
						"(" + idCustomer +
						" ,'" + (NickName).replace("'", "") + "' " +
						",'" + (phoneSql) + "' " +
						",'" + keySql + "' " +
						"); ";
			}//fin else
			
			  // The query stays empty when there is nothing to change, such as a known key with no
			  // phone, and then nothing is run.
			  if (query.length() > 0) {
				  updateSQL(query);
			  }//fin if
			  cursor.close();
		  }catch(Exception e){
              ServerLog.logErrorDevice(e, "DaoOpenHelper");
			  Log.d("Error insSavedKeys: ", "insSavedKeys : " + e);
		  }
		closeResources(cursor, db);
	}//fin insSavedKeys
	
	/**
	 * Same rules as insSavedKeys, but it runs on the caller's database and never closes it, so
	 * insKeysRoute can call it once per key on one connection.
	 */
	public void insSavedKeysRoute(long idCustomer, String NickName, String Phone, String key, SQLiteDatabase db){		
		Cursor cursor = null;
		String query = "";
		String sql_k = "SELECT ifNull(Keys_id1, '') Keys_id1, ifNull(Keys_id2, '') Keys_id2"
				+ ", ifNull(Keys_id3, '') Keys_id3 FROM Saved_Keys " +
		"WHERE [id_Customer] = " + idCustomer + "; ";
		// quotes doubled so the values stay inside their SQL literals
		String keySql = String.valueOf(key).replace("'", "''");
		String phoneSql = String.valueOf(Phone).replace("'", "''");
		try{
			cursor = db.rawQuery(sql_k, new String[]{});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if(key.trim().length() > 0){
					String  k1 = cursor.getString(cursor.getColumnIndex("Keys_id1"));
					String  k2 = cursor.getString(cursor.getColumnIndex("Keys_id2"));
					String  k3 = cursor.getString(cursor.getColumnIndex("Keys_id3"));
					String currentKeys = "," + k1 + "," + k2 + "," + k3;
					
					if(!(currentKeys.contains(key))){
						
						if (k3.length() > 0){
							query =  "UPDATE Saved_Keys SET " +
									 "Keys_id1=Keys_id2 ,Keys_id2=Keys_id3 ,Keys_id3='" + keySql + "' ";
						}else{
							if (k2.length() > 0){
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id2='" + keySql + "' ";
							}else{
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id1='" + keySql + "' ";
							}//fin else
						}//fin else
						
						if(Phone.length() > 0){
							query += " ,Phone='" + (phoneSql) + "' ";
						}//fin if
						query += " WHERE [id_Customer] = " + idCustomer + "; ";
					}else{
						if(Phone.length() > 0){				
							query =  "UPDATE Saved_Keys SET " +
									 "Phone='" + (phoneSql) + "' " +
									 "WHERE [id_Customer] = " + idCustomer + "; ";
						}//fin if
					}//fin else
				}else{ 
					if(Phone.length() > 0){
						query =  "UPDATE Saved_Keys SET " +
								   "Phone='" + (phoneSql) + "' " +
								   "WHERE [id_Customer] = " + idCustomer + "; ";
					}//fin if
				}//fin else
			}else{ // No hubo resultados:
				query = "INSERT INTO Saved_Keys " +
						"([id_Customer] " +
						",[NickName] " +
						",[Phone] " +
						",[Keys_id1]) " +
						"VALUES " +
						"(" + idCustomer +
						" ,'" + (NickName).replace("'", "") + "' " +
						",'" + (phoneSql) + "' " +
						",'" + keySql + "' " +
						"); ";
			}//fin else
			
			  if (query.length() > 0) {
				  db.execSQL(query);
			  }//fin if
			  cursor.close();
		  }catch(Exception e){
              ServerLog.logErrorDevice(e, "DaoOpenHelper");
			  Log.d("Error insSavedKeys: ", "insSavedKeys : " + e);
		  }
	}//fin insSavedKeysRoute
	
	public int nextOrderIndex(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		int orderNumber = 0;
		try{
			// Rows with OrderIndex_New 9999 are left out of the maximum. With values 3, 7 and 9999
			// the next index is 8; with no other rows IFNULL makes it 1.
			String whereStatement = "SELECT IFNULL(Max(OrderIndex_New)+1, 1) Next "+
					"FROM Route_Details WHERE (OrderIndex_New <> 9999) ";
            cursor = db.rawQuery(whereStatement, new String[]{});
            
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                orderNumber = cursor.getInt(cursor.getColumnIndex("Next"));
            }//fin if
		}catch(Exception e){
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
			Log.d("Error nextOrderIndex: ", "nextOrderIndex : " + e);
		}//fin catch
		closeResources(cursor, db);
		// Returns 0 when the query fails, which no successful result can give.
		return orderNumber;
	}//fin nextOrderIndex
	
	public void keepOrderIndex(){
		// Copies the current OrderIndex into OrderIndex_New for each row returned, one update per
		// row.
		for (dtRoute_Daily data : getUnorderedRoute_Daily()){
			Log.i("DOH","KeepOrderIndex" + data.get_id_Customer());
			data.set_OrderIndex_New(data.get_OrderIndex());
			updateClient(data);			
		}//fin for
	}//fin keepOrderIndex

	public void lstColumns(String TABLE_NAME) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);

            if (cursor.moveToFirst()) {
                do {
                    Log.d("Charge",TABLE_NAME + " col: " + cursor.getString(1));
                } while (cursor.moveToNext());
            }//fin if
        } catch(Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("lstColumns",e+"");
        }
        closeResources(cursor, db);
	}//fin lstColumns
	
	public void makeAllUnsynced(){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Synchronized", "N");
		// A null where clause updates every row, so both tables are marked 'N' in full.
		db.update("Route_Details", values, null, null);
		db.update("Route_Expenses_Incomes", values, null, null);
		closeResources(null, db);
	}//fin makeAllUnsynced

}//fin DAOOpenHelper
