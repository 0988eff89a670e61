/*
 * Maps a numeric view id to its resource name, and ResourceReader.Ids is one implementation.
 */
package com.neusoft.sdk.codeless;

/**
 * 资源ID到名称的查询
 */
public interface ResourceIds {
	String nameForId(int id);
}
