/*
 * Read-only order record built through its nested Builder: callers set fields on a Builder, then
 * create() copies them into a new PPMarketOrder and works out the total price. The order has no
 * setters and a private constructor, so create() is the only way to get an instance, and one
 * Builder can produce several independent orders.
 */
package com.zenvetia.supermarket;

public class PPMarketOrder {
	
	/**
	 * Evaluates to 35 * 50 - 160 = 1590; it is not final, and each Builder copies its value at
	 * construction time as the default unit price.
	 */
	public static int PRICE = 35 * 50 - 160;
	private String mProductName;
	public String getProductName() {
		return mProductName;
	}

	public int getProductCount() {
		return mProductCount;
	}

	public int getProductUnitPrice() {
		return mProductUnitPrice;
	}

	public int getProductTotalPrice() {
		return mProductTotalPrice;
	}

	public String getCustomerName() {
		return mCustomerName;
	}

	public String getCustomerPhone() {
		return mCustomerPhone;
	}

	public boolean getIsNeedBusinessNumber() {
		return mIsNeedBusinessNumber;
	}

	public String getBusinessNumber() {
		return mBusinessNumber;
	}

	public String getBusinessTitle() {
		return mBusinessTitle;
	}

	public String getFamilyStoreNumber() {
		return mFamilyStoreNumber;
	}

	public String getNote() {
		return mNote;
	}

	public String getInfo() {
		return mInfo;
	}

	/**
	 * Filled only by Builder.create(); mProductTotalPrice is derived there rather than copied from
	 * a Builder field.
	 */
	private int mProductCount;
	private int mProductUnitPrice;
	private int mProductTotalPrice;
	private String mCustomerName;
	private String mCustomerPhone;
	private boolean mIsNeedBusinessNumber;
	private String mBusinessNumber;
	private String mBusinessTitle;
	private String mFamilyStoreNumber;
	private String mNote;
	private String mInfo;
	
	/**
	 * Every field except mProductName has a default (count 1, unit price PRICE, empty strings,
	 * false), so an order whose product name was never set carries null.
	 */
	public static class Builder {
		private String mProductName;
		public void setProductName(String productName) {
			mProductName = productName;
		}

		/**
		 * create() reads this value, so the count set when create() runs decides the total.
		 */
		private int mProductCount = 1;
		private int mProductUnitPrice = PRICE ;
		private String mCustomerName = "";
		private String mCustomerPhone = "";
		private boolean mIsNeedBusinessNumber;
		private String mBusinessNumber = "";
		private String mBusinessTitle = "";
		private String mNote = "";
		private String mFamilyStoreNumber = "";
		private String mInfo = "";
		public Builder() {
		}
		/**
		 * The total is computed at this point: with the defaults it is 1 * 1590 = 1590, and a
		 * count of 3 gives 4770. The int multiplication wraps without error if the product exceeds
		 * Integer.MAX_VALUE.
		 */
		public PPMarketOrder create() {
			PPMarketOrder newPPMarketOrder = new PPMarketOrder();
			newPPMarketOrder.mProductName = this.mProductName;
			newPPMarketOrder.mProductCount = this.mProductCount;
			newPPMarketOrder.mProductUnitPrice = this.mProductUnitPrice;
			newPPMarketOrder.mProductTotalPrice = mProductCount * mProductUnitPrice;
			newPPMarketOrder.mCustomerName = this.mCustomerName;
			newPPMarketOrder.mCustomerPhone = this.mCustomerPhone;
			newPPMarketOrder.mIsNeedBusinessNumber = this.mIsNeedBusinessNumber;
			newPPMarketOrder.mBusinessNumber = this.mBusinessNumber;
			newPPMarketOrder.mBusinessTitle = this.mBusinessTitle;
			newPPMarketOrder.mNote = this.mNote;
			newPPMarketOrder.mFamilyStoreNumber = this.mFamilyStoreNumber;
			newPPMarketOrder.mInfo = this.mInfo;
			return newPPMarketOrder;
		}
		
		public void setProductCount(int productCount) {
			mProductCount = productCount;
		}
		public void setProductUnitPrice(int productUnitPrice) {
			mProductUnitPrice = productUnitPrice;
		}
		public void setCustomerName(String customerName) {
			mCustomerName = customerName;
		}
		public void setCustomerPhone(String customerPhone) {
			mCustomerPhone = customerPhone;
		}
		public void setIsNeedBusinessNumber(boolean isNeedBusinessNumber) {
			mIsNeedBusinessNumber = isNeedBusinessNumber;
		}
		public void setBusinessNumber(String businessNumber) {
			mBusinessNumber = businessNumber;
		}
		/**
		 * Stores the business title, which create() copies to mBusinessTitle and getBusinessTitle
		 * returns.
		 */
		public void setBusinessName(String businessTitle) {
			mBusinessTitle = businessTitle;
		}
		public void setNote(String note) {
			mNote = note;
		}
		public void setFamilyStoreNumber(String familyStoreNumber) {
			mFamilyStoreNumber = familyStoreNumber;
		}
		public void setInfo(String info) {
			mInfo = info;
		}
				
		public String getProductName() {
			return mProductName;
		}
		public int getProductUnitPrice() {
			return mProductUnitPrice;
		}
		public int getProductCount() {
			return mProductCount;
		}
		public String getCustomerName() {
			return mCustomerName;
		}
		public String getCustomerPhone() {
			return mCustomerPhone;
		}
		public boolean getIsNeedBusinessNumber() {
			return mIsNeedBusinessNumber;
		}
		public String getBusinessNumber() {
			return mBusinessNumber;
		}
		public String getBusinessTitle() {
			return mBusinessTitle;
		}
		public String getNote() {
			return mNote;
		}
		public String getFamilyStoreNumber() {
			return mFamilyStoreNumber;
		}
	}
	/**
	 * Private, so only the nested Builder's create() can construct orders.
	 */
	private PPMarketOrder() {
		
	}
}
