package com.galvalia.c2v.common.dto;

import java.io.Serializable;

/**
 * 二次元コード認証結果
 */
public class NCodeAuthResult implements Serializable {
	private String ngMsg;
	private String imeiCode;
	private String qrCode;
	private String genuineCode;
	private String authResult;
	private String authTime;
	private String deviceType;
	private String ngMailFlag;
	private String overMaxTimesMailFlag;
	private String multiPhoneMailFlag;
	private String longitude;
	private String latitude;
	private String itemCode;
	private String snNoCheckFlg;
	private String snNo;
	private String snNoInput;
	private String authType;
	private String reasonType;

	public String getNgMsg() {
		return ngMsg;
	}

	public String getImeiCode() {
		return imeiCode;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getGenuineCode() {
		return genuineCode;
	}

	public String getAuthResult() {
		return authResult;
	}

	public String getAuthTime() {
		return authTime;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getNgMailFlag() {
		return ngMailFlag;
	}

	public String getOverMaxTimesMailFlag() {
		return overMaxTimesMailFlag;
	}

	public String getMultiPhoneMailFlag() {
		return multiPhoneMailFlag;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getItemCode() {
		return itemCode;
	}

	public String getSnNoCheckFlg() {
		return snNoCheckFlg;
	}

	public String getSnNo() {
		return snNo;
	}

	public String getSnNoInput() {
		return snNoInput;
	}

	public String getAuthType() {
		return authType;
	}

	public String getReasonType() {
		return reasonType;
	}
}
