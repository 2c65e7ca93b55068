/*
 * Parses a manifest of comma-separated key:value pairs from a file or asset into valMap, then
 * derives codeVer from the codv entry and a ResVerInfo from the ver entry. Manifests compare
 * either by the packed four-part version code or by code version. writeToFile saves the fv, ver,
 * codv and chnl entries back in the same comma and colon form through FileData.
 */
package com.renmevia.gse;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ResManifest {
	public ResVerInfo verInfo;
	public int codeVer;
	public HashMap<String,String> valMap;
	
	public ResManifest() {
		verInfo = new ResVerInfo();
		// Stays 1 whenever a loaded manifest has no codv entry.
		codeVer = 1;
		valMap = new HashMap<String, String>();
	}
	
	public String getVersionString(){
		return valMap.get("ver");
	}

	public String getChannel(){
		return valMap.get("chnl");
	}
	
	public String getDllMD5() {
		return tryGetVal("dllmd5");
	}

	//get valMap[key] as string, not found will return empty string
	public String tryGetVal(String key) {
		// Returns the empty string both for a missing key and for a key whose stored value is
		// empty.
		if( valMap.containsKey(key) )return valMap.get(key);
		return "";
	}

	private void loadImpl(InputStream in){
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// The whole stream is collected before any parsing; a read error is printed, and whatever
		// was read up to that point is still parsed.
		byte[] db = new byte[1024];
		try {
			int read;
			while ((read = in.read(db)) != -1) {
				bo.write(db, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				bo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String[] keyvals = bo.toString().split(",");
		for( String s : keyvals ){
			String[] kv = s.split(":");
			// Entries are added to what earlier loads left, never cleared.
			if (kv.length > 1) valMap.put(kv[0], kv[1]);
		}
		// A non-numeric codv throws out of this method, and the calling load method catches it, so
		// verInfo is not updated.
		if (valMap.containsKey("codv")) codeVer = Integer.parseInt(valMap.get("codv"));
		verInfo.parseFromString(valMap.get("ver"));//every time load, change version info
		Log.i("fbbgame", "resman parse ver " + valMap.get("ver"));
		Log.i("fbbgame", "resman parse codv " + valMap.get("codv"));
	}

	public void loadFromFile(String path){
		try {
			File f = new File( path );

			if( !f.exists() ){
				Log.e("fbbgame", "loadFromFile : " + path + " not found");
				return;
			}
			loadImpl(new FileInputStream(f));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void loadFromAssets(String path, AssetManager assets){
		try {
			InputStream in = assets.open(path);
			if( in == null ){
				Log.e("fbbgame", "loadFromAssets : " + path + " not found");
				return;
			}
			loadImpl(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isVersionHigherThan(ResManifest rm){
		boolean rst = false;
		// Only the packed ver codes are compared; the channel and code version play no part.
		if( verInfo.getVersionCode() > rm.verInfo.getVersionCode() ){
			rst = true;
		}
        return rst;
    }

	public boolean isCodeVersionHigherThan(ResManifest rm){
		boolean rst = false;
		if( codeVer > rm.codeVer ){
			rst = true;
		}
        return rst;
    }

	public void writeToFile(String path){
		// Java string joining writes a missing key's value as the text null.
		String contents = "fv:" + valMap.get("fv")
				+ ",ver:" + valMap.get("ver")
				+ ",codv:" + valMap.get("codv")
				+ ",chnl:" + valMap.get("chnl");
		FileData fd = new FileData();
		fd.setData(contents.getBytes());
		fd.writeToFile(path);
	}

}
