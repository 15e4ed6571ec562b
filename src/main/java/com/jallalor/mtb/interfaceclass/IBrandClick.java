/*
 * Callback passing a brand name string and an int count to its implementer.
 */
package com.jallalor.mtb.interfaceclass;

public interface IBrandClick {
	public void getBrandName(String brandName, int count);
}
