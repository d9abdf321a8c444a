package com.welratia.cardiy.common.utils;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2 read as a result: resultStatus ("9000" is paid) and result
 * (the signed reply to check).
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
