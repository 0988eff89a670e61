/*
 * Extends PeopleBaseRes, and its data field is a CountData that holds three to-do counts.
 */
package com.neusoft.business.dto;

import com.neusoft.common.dto.PeopleBaseRes;

public class GetBusinessAllCountDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;

	private CountData data;

	public CountData getData() {
		return data;
	}

	public void setData(CountData data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so each instance belongs to an enclosing
	 * GetBusinessAllCountDto. Its three counts are primitive ints, so any count never set reads as
	 * 0 rather than null.
	 */
	public class CountData {
		private int todoApprove;
		private int todoEdit;
		private int todoRatify;

		public int getTodoApprove() {
			return todoApprove;
		}

		public void setTodoApprove(int todoApprove) {
			this.todoApprove = todoApprove;
		}

		public int getTodoEdit() {
			return todoEdit;
		}

		public void setTodoEdit(int todoEdit) {
			this.todoEdit = todoEdit;
		}

		public int getTodoRatify() {
			return todoRatify;
		}

		public void setTodoRatify(int todoRatify) {
			this.todoRatify = todoRatify;
		}

	}
}
