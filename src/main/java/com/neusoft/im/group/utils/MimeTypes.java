/*
 * Resolves a file name to a MIME type, trying Android's MimeTypeMap before a local extension
 * table, and keeps a MIME-type-to-icon table.
 */
package com.neusoft.im.group.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
	
	private Map<String,String> mMimeTypes;
	private Map<String,Integer> mIcons;

	public MimeTypes(){
		mMimeTypes = new HashMap<String,String>();
		mIcons = new HashMap<String,Integer>();
	}
	
	public void put(String extension,String mimeType,int icon){
		put(extension,mimeType);
		// The icon is keyed by mimeType as passed, not lowercased, so getIcon needs the original
		// casing.
		mIcons.put(mimeType, icon);
	}

	public void put(String extension, String mimeType) {
		mimeType = mimeType.toLowerCase();
		mMimeTypes.put(extension, mimeType);
	}

	public String getMimeType(String filename) {
		String extension = FileUtils.getExtension(filename);
		if (extension.length() > 0) {
			String mimeType = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extension.substring(1));
			if (mimeType != null) {
				return mimeType;
			}
		}
		extension = extension.toLowerCase();
		String type = mMimeTypes.get(extension);
		if (type == null) {
			// An unknown or empty extension yields the wildcard type.
			type = "*/*";
		}
		return type;
	}
	
	public int getIcon(String mimeType){
		Integer iconInt = mIcons.get(mimeType);
		return iconInt == null ? 0 : iconInt;
	}
}
