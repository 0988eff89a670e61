/*
 * Empty Serializable type that declares no fields and no methods.
 */
package com.neusoft.report.manuscript.entity;

import java.io.Serializable;

public class ManuscriptFileInfoEntity implements Serializable {
}
