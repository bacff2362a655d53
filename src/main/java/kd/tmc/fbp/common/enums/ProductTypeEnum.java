/*
 * Ties each product type to an id string, a code and the entity of its trade bill. ReqNoteHelper
 * reaches a constant through ReqNoteEnum by its id, such as 1003. getEnumByValue finds a constant
 * by its code, the form that the tests store as the product type number, such as forex_forward.
 */
package kd.tmc.fbp.common.enums;

/**
 * 产品类型：id、编码及其交易单据实体
 */
public enum ProductTypeEnum {
	FOREXSPOT("1001", "forex", "tm_forex"),
	FOREXFORWARD("1002", "forex_forward", "tm_forex_forward"),
	FOREXSWAPS("1003", "forex_swaps", "tm_forex_swaps"),
	FOREXOPTION("1004", "forex_options", "tm_forex_options"),
	SWAP("1005", "rateswap", "tm_rateswap");

	private final String id;
	private final String value;
	private final String entity;

	ProductTypeEnum(String id, String value, String entity) {
		this.id = id;
		this.value = value;
		this.entity = entity;
	}

	public String getId() {
		return id;
	}

	public String getEntity() {
		return entity;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose code is equal. An
	 * unknown code returns null, and so does a null argument, because equals is called on the
	 * constant's code and never on the argument.
	 */
	public static ProductTypeEnum getEnumByValue(String value) {
		for (ProductTypeEnum productType : values()) {
			if (productType.value.equals(value)) {
				return productType;
			}
		}
		return null;
	}
}
