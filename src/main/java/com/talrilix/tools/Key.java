package com.talrilix.tools;

import org.apache.commons.lang3.StringUtils;

public class Key {

    // Derives the key for an amount: strips the amount's trailing zeros, keeps its last
    // three digits and subtracts them and the amount's digit count from the key.
    public static String getRealKey (String key, String strAmount ){
    	double amount   ;
    	int    intAmount;
    	int    intKey;
    	int    places ;
    	String newKey = "";
    	
    	// Parsed outside the try, so a non-numeric amount throws to the caller instead of
    	// returning "".
    	amount =  Double.parseDouble(strAmount);
		try {
			// An empty key skips the calculation and returns "". A non-numeric key is caught below
			// and also returns "".
			if ( key.compareTo("") !=0 ) {
				
				intAmount = (int) amount;
		    	
				// The digit count is taken before trailing zeros are stripped: amount 12300 gives
				// places 5.
				places = String.valueOf(intAmount).length() ;
				intKey = Integer.parseInt(key) ;
				
				System.out.println("value="+intAmount);
				System.out.println("keyNumber="+intKey);
				
				while (intAmount != 0 && intAmount%10 == 0)
					intAmount /= 10;
				
				int Lengthkey = 4;
				
				intAmount = intAmount%1000    ;
				
				System.out.println("value after operation="+ intAmount );
		    	System.out.println("length="+places);
		    	// Key "5000", amount "12300": 12300 becomes 123, and 5000 - 123 - 5 = 4872 gives
		    	// "4872".
		    	newKey = StringUtils.leftPad(String.valueOf(intKey - intAmount - places), Lengthkey,'0');
		    	System.out.println("key = " + key + " / new Key =" + newKey);
				
				
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		return newKey;

    }
    

}
