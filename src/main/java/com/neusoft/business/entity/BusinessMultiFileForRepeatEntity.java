/*
 * Serializable wrapper around one Properties object holding a repthe string and a list of story ID
 * strings.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessMultiFileForRepeatEntity implements Serializable {

	private Properties properties;

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Non-static inner class: each Properties keeps a link to its enclosing object, so it is
	 * created as outer.new Properties(), and serializing it also writes that enclosing object.
	 */
	public class Properties implements Serializable {
		private String repthe;
		private List<String> simliarStoriesIds;

		public void setRepthe(String repthe) {
			this.repthe = repthe;
		}

		public String getRepthe() {
			return repthe;
		}

		public void setSimliarStoriesIds(List<String> simliarStoriesIds) {
			this.simliarStoriesIds = simliarStoriesIds;
		}

		public List<String> getSimliarStoriesIds() {
			return simliarStoriesIds;
		}

	}
}
