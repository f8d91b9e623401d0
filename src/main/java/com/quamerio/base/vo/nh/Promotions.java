package com.quamerio.base.vo.nh;

import java.io.Serializable;

/**
 * A promotion shown with a photo gallery list; the gallery screen only keeps a reference to it.
 */
public class Promotions implements Serializable {
}
