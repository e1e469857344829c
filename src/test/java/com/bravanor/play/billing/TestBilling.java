package com.bravanor.play.billing;

/**
 * Test code alone may mark a product as bought in the billing stand-in.
 */
public final class TestBilling {
	private TestBilling() {
	}

	public static void setPaid(String productId) {
		BillingService.owned.add(productId);
	}

	public static void reset() {
		BillingService.owned.clear();
	}
}
