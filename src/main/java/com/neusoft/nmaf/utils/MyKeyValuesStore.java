/*
 * Keeps a named key-value map in memory, loads it from a JSON text file whenever the name is set,
 * and writes it back only on commit. The Editor changes the shared map directly, so reads see
 * uncommitted puts and removes. On load, an encrypted file is first decrypted with EncryptUtil,
 * and DES is tried when that gives an empty result.
 */
package com.neusoft.nmaf.utils;

import android.text.TextUtils;

import com.neusoft.androidlib.util.EncryptUtil;
import com.neusoft.nmaf.security.DesEncrypt;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.MyJsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyKeyValuesStore {
	
	private boolean useUserDataDir = false;
	private boolean encrypt = true;
	private String name = "default";
	private Map<String, Object> map = new HashMap<String, Object>();
	private Editor editor = null;
	
	public MyKeyValuesStore(String name, boolean useUserDataDir, boolean encrypt) {
		this.useUserDataDir = useUserDataDir;
		this.encrypt = encrypt;
		// Runs after the flags are set, because loading picks the directory and the decryption
		// from them.
		this.setName(name);
	}
	public MyKeyValuesStore(String name ) {
		this(name, false);
	}
	public MyKeyValuesStore(String name, boolean useUserDataDir ) {
		this(name, useUserDataDir, true);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		File file = getFile(name);
		// With no file, the map keeps what it already held.
		if(file.exists()){
			String txt = MyFileUtils.readTxtFile(file);
			if(encrypt){
				String uncodeTxt = EncryptUtil.getInstance(SnapApplication.getApplication()).decrypt(txt);
				if(TextUtils.isEmpty(uncodeTxt)){
					String key = DesEncrypt.getEncryptSecurityKey(SnapApplication.getApplication());
					txt = DesEncrypt.decodeStr(key, txt);
				}else{
				txt = uncodeTxt;
				}
			}
			if(NMafStringUtils.isNotEmpty(txt)){
				// A parse may return null, which the next check replaces with an empty map.
				map = MyJsonUtils.fromJson(txt, Map.class);
			}
			if(map == null){
				map = new HashMap<String, Object>();
			}
		}
	}
	public File getFile(String name) {
		File dirPath;
		if(useUserDataDir){
			dirPath = FilePathConstant.getCurrentUserDataDir();
		}else{
			dirPath = FilePathConstant.getBaseDataDir();
		}
		// For example, name "login" maps to keyvalue_login.txt.
		return new File( dirPath , "keyvalue_" + name + ".txt" );
	}
	public String getString(String key, String defaultValue) {
		// Throws ClassCastException if the key holds a non-String value.
		String value = (String) map.get(key);
		if(value == null){
			return defaultValue;
		}
		return value;
	}
	public boolean getBoolean(String key, boolean defaultValue) {
		Boolean value = (Boolean) map.get(key);
		if(value == null){
			return defaultValue;
		}
		return value;
	}
	public Editor edit() {
		// One Editor is created lazily and reused for every call.
		if(editor == null){
			editor = new Editor();
		}
		return editor;
	}
	public class Editor {
		
		public Editor putString(String key, String value) {
			map.put(key, value);
			return this;
		}
		public Editor putBoolean(String key, boolean value) {
			map.put(key, value);
			return this;
		}
		/**将所有的key-value保存到磁盘文件中*/
		public Editor commit() {
			File f = getFile(name);
			// The whole map is rewritten, and only EncryptUtil is used, never DES.
			String txt = MyJsonUtils.toJsonStr(map);
			if(encrypt){
				txt = EncryptUtil.getInstance(SnapApplication.getApplication()).encrypt(txt);
			}
			MyFileUtils.saveTxtFile(f, txt);
			return this;
		}
		public Editor remove(String key) {
			map.remove(key);
			return this;
		}
		
	}
}
