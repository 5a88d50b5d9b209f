/*
 * Contract for creating a validation code and sending it with customer, order and cash ids.
 */
package com.talrilix.sellvalidation;

public interface GenericSellValidation {
	
	String createCode();
	String sendCode(String codeText, String message, long partnerCusomerId,
			long idOrder, long idCash);

}
