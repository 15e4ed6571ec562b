package com.jallalor.mtb.infor;

import java.io.Serializable;

/**
 * 车检结果在页面间传递时使用
 */
public class CheckSerializable implements Serializable {
}
