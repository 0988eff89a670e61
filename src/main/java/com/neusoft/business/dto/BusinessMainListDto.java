/*
 * Extends PeopleBaseRes, and its data field is a BusinessMainList that groups two lists of
 * BusinessGridWebviewEntity.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessGridWebviewEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessMainListDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessMainList data;
	
	public BusinessMainList getData() {
		return data;
	}
	public void setData(BusinessMainList data) {
		this.data = data;
	}
	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing
	 * BusinessMainListDto. businessList and otherList are separate and independent lists, and each
	 * one is null until it is set.
	 */
	public class BusinessMainList{
		private List<BusinessGridWebviewEntity> businessList;
		private List<BusinessGridWebviewEntity> otherList;
		public List<BusinessGridWebviewEntity> getOtherList() {
			return otherList;
		}
		public void setOtherList(List<BusinessGridWebviewEntity> otherList) {
			this.otherList = otherList;
		}
		public List<BusinessGridWebviewEntity> getBusinessList() {
			return businessList;
		}
		public void setBusinessList(List<BusinessGridWebviewEntity> businessList) {
			this.businessList = businessList;
		}
		
		
	}
}
