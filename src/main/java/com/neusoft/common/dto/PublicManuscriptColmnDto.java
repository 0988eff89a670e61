/*
 * Response object carrying a list of PublicManuscriptColmnItme entries in itemInfo alongside the
 * PeopleBaseRes fields; the list stays null until set.
 */
package com.neusoft.common.dto;

import java.util.ArrayList;

/**
 * 获取公众稿件栏目数据返回数据
 * 
 * 
 */
public class PublicManuscriptColmnDto extends PeopleBaseRes{

	private ArrayList<PublicManuscriptColmnItme> itemInfo;

	public ArrayList<PublicManuscriptColmnItme> getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(ArrayList<PublicManuscriptColmnItme> itemInfo) {
		this.itemInfo = itemInfo;
	}
	
	
	
}
