package com.neusoft.snap.base;

import java.io.Serializable;

/**
 * Base VO
 */
public class SnapBaseVO implements Serializable {

}
