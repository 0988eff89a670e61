/*
 * Declares no fields or methods; it only carries the Serializable marker.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ManuscriptInfoListItemEntity implements Serializable {
}
