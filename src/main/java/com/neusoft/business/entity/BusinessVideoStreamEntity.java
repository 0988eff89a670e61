/*
 * Serializable type with no fields, acting only as a named placeholder.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessVideoStreamEntity implements Serializable {
}
