/*
 * Empty class with no fields or methods, so instances carry nothing.
 */
package com.neusoft.sxzm.draft.obj;

public class BusinessManuscriptBean {
}
