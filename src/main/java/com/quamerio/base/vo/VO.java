package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * Marker interface for serializable value objects.
 */
public interface VO extends Serializable{
}
