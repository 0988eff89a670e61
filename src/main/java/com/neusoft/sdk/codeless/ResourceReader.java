/*
 * Resolves resource ids to their entry names through the resources of the supplied Context.
 */
package com.neusoft.sdk.codeless;

import android.content.Context;
import android.content.res.Resources;

/**
 * 从应用资源读取 view id 的名称
 */
public class ResourceReader {

	public static class Ids implements ResourceIds {
		private final Context mContext;

		public Ids(String packageName, Context context) {
			mContext = context;
		}

		@Override
		public String nameForId(int id) {
			try {
				return mContext.getResources().getResourceEntryName(id);
			} catch (Resources.NotFoundException e) {
				return null;
			}
		}
	}
}
