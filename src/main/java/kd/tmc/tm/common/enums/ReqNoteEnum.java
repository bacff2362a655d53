/*
 * Maps each product type a request note can carry to the entry that holds its details.
 * RequestNoteEdit shows only the matching entry and hides the other three, finding the match
 * through ReqNoteHelper.
 */
package kd.tmc.tm.common.enums;

import kd.tmc.fbp.common.enums.ProductTypeEnum;

/**
 * 申请单产品类型对应的分录
 */
public enum ReqNoteEnum {
	SPOT(ProductTypeEnum.FOREXSPOT, "spotinfo"),
	FORWARD(ProductTypeEnum.FOREXFORWARD, "forwardinfo"),
	SWAPS(ProductTypeEnum.FOREXSWAPS, "swapsinfo"),
	OPTIONS(ProductTypeEnum.FOREXOPTION, "optionsinfo");

	private final ProductTypeEnum productType;
	private final String entry;

	ReqNoteEnum(ProductTypeEnum productType, String entry) {
		this.productType = productType;
		this.entry = entry;
	}

	public ProductTypeEnum getProductType() {
		return productType;
	}

	public String getEntry() {
		return entry;
	}
}
