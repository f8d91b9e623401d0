/*
 * Plain data holder for a transport-fee result: a code and reason string, a branch id and product
 * id, and two int fee amounts. It implements VO and has no logic beyond its accessors and
 * toString.
 */
package com.quamerio.base.vo.mode;

import com.quamerio.base.vo.VO;

/**
 * 运费
 *
 */
public class Fee implements VO {

	private String branchInfoId;
	private String code;
	/**
	 * Defaults to 0 when never set, as does totalTransportFee. The unit of both amounts is not
	 * fixed here.
	 */
	private int minTotalTransportFee;
	private String productId;
	private String reason;
	private int totalTransportFee;

	public int getTotalTransportFee() {
		return totalTransportFee;
	}

	public void setTotalTransportFee(int totalTransportFee) {
		this.totalTransportFee = totalTransportFee;
	}

	public String getBranchInfoId() {
		return branchInfoId;
	}
	public void setBranchInfoId(String branchInfoId) {
		this.branchInfoId = branchInfoId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	@Override
	public String toString() {
		// Reports reason, total fee, branch id and code only; minTotalTransportFee and productId
		// are left out.
		return "Fee [reason=" + reason + ", totalTransportFee=" + totalTransportFee + ", branchInfoId=" + branchInfoId + ", code=" + code + "]";
	}

	public int getMinTotalTransportFee() {
		return minTotalTransportFee;
	}

	public void setMinTotalTransportFee(int minTotalTransportFee) {
		this.minTotalTransportFee = minTotalTransportFee;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
