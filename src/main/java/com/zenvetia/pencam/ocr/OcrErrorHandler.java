/*
 * Turns an OCR engine return code from 0 to -6 into a text message for logging.
 */
package com.zenvetia.pencam.ocr;

public class OcrErrorHandler {

	public static String errorCodeHandler(int errorcode) {
		String errromsg = "";
		switch (errorcode) {
		case 0:
			errromsg = "OCRSDK Error : No Error.";
			break;
		case -1:
			errromsg = "OCRSDK Error : Memory Allocation Failure";
			break;
		case -2:
			errromsg = "OCRSDK Error : Database Load Failure";
			break;
		case -3:
			errromsg = "OCRSDK Error : Line Selection Failure";
			break;
		case -4:
			errromsg = "OCRSDK Error : Recognition Failure";
			break;
		case -5:
			errromsg = "OCRSDK Error : Authentication Failure";
			break;
		case -6:
			errromsg = "OCRSDK Error : User Interrupt, No partial result available";
			break;

		// Any other code, including the positive codes that TouchRecogThread treats as success,
		// gives an empty string.
		default:

		}

		return errromsg;
	}

}
