/*
 * Fixed string constants shared by the HTTP layer: a fixed AES key and IV pair, and the four-digit
 * status codes used as result codes. Every value is a compile-time constant, so nothing here holds
 * state or needs a call order.
 */
package com.aldaza.baomu.Http;

public class APIFinal {
	/****************************** AES加密加解密 ********************************/
	// 采用固定密钥加密
	public final static String AES_KEY = "AES_USER_KEY_XXX";
	/**
	 * The key and IV are fixed in the code rather than negotiated, so any change here has to be
	 * matched wherever the same values are used to encrypt or decrypt.
	 */
	public final static String AES_IV = "AES_PASS_KEY_XXX";

	/**
	 * 码值
	 */

	public final static String OK = "0000";
	/**
	 * Codes are zero-padded strings, not numbers, so they must be compared with equals. For
	 * example, "0001" and "1" are different values.
	 */
	public final static String PASS_NO_LONG = "0001";
	public final static String PHONE_IS_HAVE = "0002";
	public final static String PASS_ERROR = "0003";
	public final static String TOKEN_NO = "0004";
	public final static String TOKEN_SHIXIAO = "0005";
	public final static String PARAM_ERROR = "0006";
	public final static String NO_ACCESS = "0007";// 无权限访问
	public final static String CODE_OVER_TIME = "0008";
	public final static String CODE_ERROR = "0009";
	public final static String PHONE_NOT_REG = "0010";
	public final static String DECRYPT_FAIL = "0011";// 参数解密失败
	public final static String PARAM_LACK = "0012";// 必要参数缺失
	public final static String SMS_CODE_TOO_FREQUENTLY = "0013";// 验证码获取过于频繁
	public final static String CAN_NOT_BIDDING = "0014"; // 无法对该报价单竞标
	public final static String ONE_BIDDING_CAN_ONLY_ONE_QUOTE = "0015";// 一个报价单只能对应一个竞价信息
	public final static String BIDDING_NOT_EXISTS = "0016";// 竞价信息不存在
	public final static String BIDDING_HAD_SUCCESS_OR_LOST_EFFECTIVENESS = "0017";// 竞价已成功或已失效
	public final static String QUOTE_NOT_EXISTS = "0018";// 报价单不存在
	public final static String HANDLE_NOT_EXISTS = "0019";// 代办对象不存在
	public final static String HANDLE_HAS_BE_GET = "0020";// 代办已经被接
	public final static String ONE_HANDLE_CAN_ONLY_ONE_GET = "0021";// 代办信息已接单
	public final static String SMS_PORTAL_AMOUNT_LACK = "0022";// 短信充值余额不足
	public final static String CAN_NOT_SUBMIT_HANDLE = "0023";
	public final static String USER_HAS_SUBMIT = "0024";
	public final static String HAS_BEED_COMPLAINED = "0025"; // 投诉中
	public final static String NO_IMEI_INFO = "0026";
	public final static String GET_ADDRESS_FAIL = "0027";
	public final static String USER_AUDITING = "0028";
	public final static String USER_AUDIT_FAIL = "0029";
	public final static String USER_NOT_EXISTS = "0030";
	public final static String USER_HAS_BEAN_FORBIDDEN = "0031";

	/**
	 * "9999" is the catch-all for any error without its own code above, and "1111" stands apart
	 * from the sequential range.
	 */
	public final static String ELSE_ERROR = "9999"; // 其他一切错误
	public final static String LOSE = "1111"; // 输
}
