/*
 * Serializable entity with no fields, so an instance carries no data.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class ActionHistoryMainDataEntity implements Serializable {
}
