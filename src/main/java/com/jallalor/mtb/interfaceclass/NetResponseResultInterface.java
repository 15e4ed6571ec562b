/*
 * Five callbacks with no return value for request outcomes; only the error and success variants
 * carry a String.
 */
package com.jallalor.mtb.interfaceclass;

public interface NetResponseResultInterface {
	void failNetResponse();
    void noNetResponse();
	void successFailDataNetResponse(String errorMessage);
	void successNoDataNetResponse();
    void successNetResponse(String resultString);
}
