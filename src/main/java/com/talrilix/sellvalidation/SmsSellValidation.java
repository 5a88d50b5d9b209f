/*
 * Makes six-digit codes and sends them through the SMS data access object, clearing the shared
 * provider's sent flag first.
 */
package com.talrilix.sellvalidation;

import com.talrilix.persistence.DaoSms;

import java.security.SecureRandom;
import java.util.Random;

public class SmsSellValidation implements GenericSellValidation {

	@Override
	public String createCode(){
		Random generator = new SecureRandom();
		// nextFloat lies in [0, 1), so num runs from 100000 to 999899; for example, 0.5 gives
		// 549950.
		int num = (int) (generator.nextFloat() * 899900) + 100000;
		return String.valueOf(num);
	}
	@Override
	public String sendCode(String codeText, String message, long partnerCusomerId, long idOrder, long idCash) {
		// Requires the provider to exist already. Returns an empty string when the DAO instance is
		// absent.
		SellValidationProvider.getInstance().setMessageSent(false);
		if (DaoSms.getInstance() != null) {
			return DaoSms.getInstance().sendValidationCode(codeText, message, partnerCusomerId, idOrder, idCash);
		}
		return "";
	}

	public String sendMessage(String codeText, String message) {
		return "OK";
	}

}
