/*
 * Empty class with no fields or methods.
 */
package com.quamerio.base.vo.nh;

public class Childvo {
}
