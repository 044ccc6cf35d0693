/*
 * Carries one QR check's answer and the scan's own data from NCodeActivity to NCodeFakeActivity as
 * a Serializable Intent extra under "ncodeAuth"; every field is a plain string with no checks.
 */
package com.galvalia.c2v.common.dto;

import java.io.Serializable;

/**
 * 二次元コード認証結果
 */
public class NCodeAuthResult implements Serializable {
	/**
	 * The fake screen displays #n# in this message as a line break.
	 */
	private String ngMsg;
	/**
	 * Filled from the imeiCode preference, the same value posted as deviceId.
	 */
	private String imeiCode;
	/**
	 * The decoded QR text, the value posted as twoDBarCode.
	 */
	private String qrCode;
	private String genuineCode;
	/**
	 * Since genuine answers never reach this object, this never holds a result that isGenuine
	 * accepts.
	 */
	private String authResult;
	/**
	 * Filled from the answer's times key.
	 */
	private String authTime;
	/**
	 * NCodeActivity sets the ANDROID device-type code here.
	 */
	private String deviceType;
	private String ngMailFlag;
	private String overMaxTimesMailFlag;
	private String multiPhoneMailFlag;
	/**
	 * Longitude and latitude come from LocationUtil on this device, read after the answer arrives,
	 * not from the answer.
	 */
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

	public void setNgMsg(String ngMsg) {
		this.ngMsg = ngMsg;
	}

	public String getImeiCode() {
		return imeiCode;
	}

	public void setImeiCode(String imeiCode) {
		this.imeiCode = imeiCode;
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

	public void setGenuineCode(String genuineCode) {
		this.genuineCode = genuineCode;
	}

	public String getAuthResult() {
		return authResult;
	}

	public void setAuthResult(String authResult) {
		this.authResult = authResult;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getNgMailFlag() {
		return ngMailFlag;
	}

	public void setNgMailFlag(String ngMailFlag) {
		this.ngMailFlag = ngMailFlag;
	}

	public String getOverMaxTimesMailFlag() {
		return overMaxTimesMailFlag;
	}

	public void setOverMaxTimesMailFlag(String overMaxTimesMailFlag) {
		this.overMaxTimesMailFlag = overMaxTimesMailFlag;
	}

	public String getMultiPhoneMailFlag() {
		return multiPhoneMailFlag;
	}

	public void setMultiPhoneMailFlag(String multiPhoneMailFlag) {
		this.multiPhoneMailFlag = multiPhoneMailFlag;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getSnNoCheckFlg() {
		return snNoCheckFlg;
	}

	public void setSnNoCheckFlg(String snNoCheckFlg) {
		this.snNoCheckFlg = snNoCheckFlg;
	}

	public String getSnNo() {
		return snNo;
	}

	public void setSnNo(String snNo) {
		this.snNo = snNo;
	}

	public String getSnNoInput() {
		return snNoInput;
	}

	public void setSnNoInput(String snNoInput) {
		this.snNoInput = snNoInput;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getReasonType() {
		return reasonType;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}
}
