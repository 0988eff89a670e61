/*
 * A serializable type with no fields or methods.
 */
package com.neusoft.report.task.entity;

import java.io.Serializable;

public class TaskPersonEntity implements Serializable {
}
