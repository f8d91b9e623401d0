/*
 * Holds a single mutable flag that records whether a scratch item has been scratched.
 */
package com.quamerio.base.vo.nh;

/**
 * 抽奖刮奖模块
 */
public class EraseItem {
	public boolean isErase = false; // false表示未刮过，true表示刮过

}
