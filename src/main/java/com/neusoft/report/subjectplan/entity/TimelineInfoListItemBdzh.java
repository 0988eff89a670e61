/*
 * A holder that wraps a list of TimelineInfoListItemEntity under themeInfo, with only a getter and
 * a setter.
 */
package com.neusoft.report.subjectplan.entity;

import java.util.List;

public class TimelineInfoListItemBdzh {

	private List<TimelineInfoListItemEntity> themeInfo;

	public List<TimelineInfoListItemEntity> getThemeInfo() {
		return themeInfo;
	}

	public void setThemeInfo(List<TimelineInfoListItemEntity> themeInfo) {
		this.themeInfo = themeInfo;
	}

}
