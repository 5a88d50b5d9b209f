package com.talrilix.services;

public class KwiilApiService {

	public interface ApiCallback {
		void onSuccess(String link);
		void onError(String message);
	}

	public static void getPixPaymentLink(int saleId, int customerId, ApiCallback callback) {
		callback.onError("");
	}
}
