/*
 * Has no members of its own beyond being Serializable.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ThemeInfoLittleEntity implements Serializable {
}
