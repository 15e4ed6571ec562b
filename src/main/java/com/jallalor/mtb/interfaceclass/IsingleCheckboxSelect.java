/*
 * Passes a checkbox's new checked state and an int index j. The single-selection rule described
 * above is not enforced here and is left to implementers.
 */
package com.jallalor.mtb.interfaceclass;

/***************************************************************
 * 
 *  <h1 style="color:#FF0000"> IsingleCheckboxSelect </h1>
 *  
 *  <ul>
 *    <li>&nbsp;&nbsp;1、checkbox的选择（点击其中一个设为true下面的全部设为false,再点击点击的设为false）</li>
 *  </ul>
 * 
 **************************************************************/
public interface IsingleCheckboxSelect {
	public void checkboxSelect(boolean isChecked, int j);
}
