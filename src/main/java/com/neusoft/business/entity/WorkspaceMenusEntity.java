/*
 * Serializable type with no fields, kept only as a named placeholder.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class WorkspaceMenusEntity implements Serializable {
}
