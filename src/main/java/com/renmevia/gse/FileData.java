/*
 * Holds one file's bytes in memory. The constructors or read methods fill the buffer from a path
 * or an Android asset, setData installs bytes directly, and the accessors return the bytes, decode
 * them as UTF-8, write them to a file or hash them as MD5. Reads and writes return 0 for success
 * and -1 for failure rather than throwing. A failed read leaves the buffer null, so isValid
 * returns false.
 */
package com.renmevia.gse;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileData {
	private static final String TAG = "FileData";
	/**
	 * Null means no data; setData and dataToBytes share this array with the caller rather than
	 * copying it.
	 */
	private byte[] dataArr;
	
	public void clear(){
		dataArr=null;
	}

	public FileData(){
		dataArr = null;
	}

	public FileData(String path){
		readFromFile(path);
	}

	public FileData(String path, AssetManager assets){
		readFromAsset(path, assets);
	}

	public boolean isValid() {
		// An empty but non-null buffer also counts as invalid.
		if( dataArr == null || dataArr.length <= 0 ){
			return false;
		}
		return true;
	}

	private int readImpl(InputStream in){
		try {
			// Read the entire stream into a local byte buffer.
			dataArr = new byte[in.available()];
			new DataInputStream(in).readFully(dataArr);
		} catch (IOException e) {
			e.printStackTrace();
			// Dropped on failure so that no partly filled array is kept.
			dataArr = null;
			return -1;
		} finally {
			try {
				// The stream is closed whatever happens, so callers hand it over to this method.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public int readFromAsset(String path, AssetManager assets) {
		try {
			InputStream in = assets.open(path);
			if( in == null ){
				Log.e("fbbgame", "FileData readFromAsset : " + path + " not found");
				return -1;
			}
			return readImpl(in);
		}
		catch(Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int readFromFile(String fileName) {
		// Cleared first so a missing or unreadable file leaves no data from an earlier read.
		dataArr = null;
		try {
			File f = new File( fileName );

			if( !f.exists() ){
				Log.e("fbbgame", "FileData readFromFile : " + fileName + " not found");
				return -1;
			}
			return readImpl(new FileInputStream( f ));
		} catch (Exception e) {
			Log.e(TAG, "read file failed " + fileName + " " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
	}
	
	public void setData(byte[] data) {
		dataArr = data;
	}
	
	public String dataToString() {
		String rst = null;
		try{
			if( dataArr != null ){
				// Returns null when there is no data; a decoding failure is logged and also gives
				// null.
				rst = new String(dataArr,"UTF-8");
			}
		}
		catch(Exception e){
			Log.e(TAG, e.getMessage());
		}
		return rst;
	}

	public byte[] dataToBytes(){
		if( dataArr != null ){
			return dataArr;
		}
		else{
			return null;
		}
	}

	public int writeToFile( String path ){
		// Replaces any existing file at the path; the stream is closed by try-with-resources.
		try (FileOutputStream os = new FileOutputStream(path)) {
			os.write(dataArr);
			return 0;
		}
		catch(Exception e){
			Log.e(TAG, "writeToFile failed : " + path);
			Log.e(TAG, e.getMessage());
			return -1;
		}
	}

	public String getMD5(){
		String rst = "";
		try {
		     MessageDigest md = MessageDigest.getInstance("MD5");
		     md.update(dataArr);
		     byte b[] = md.digest();
		     StringBuilder sb = new StringBuilder();
		     for (int i = 0; i < b.length; i++) {
		    	 // The OR keeps two hex digits with a leading zero: byte 0x0a gives 0xFFFFFF0A,
		    	 // whose hex text ffffff0a becomes 0a after substring(6).
		    	 int j = b[i]&0xFF|0xFFFFFF00; 
		    	 sb.append( (Integer.toHexString(j)).substring(6) );
		     }
		     rst = sb.toString();
		 }
		 catch (Exception e) {}//fail will return empty string
		 return rst;
	}
	
}
