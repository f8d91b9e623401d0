/*
 * Declares no fields, only a serialization version, so its instances hold no data.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

/**
 * An entry of the mall home (MallInfor.getmMicroMallHomeInforList()); no screen reads its fields.
 */
public class MicroMallHomeInfor implements Serializable {

	private static final long serialVersionUID = 1L;
}
