/*
 * Reads a binary data file opened through XTool. create reads a header of version int, description
 * string and record count int, and returns null if the file is missing or the header read fails.
 * Callers then read fields in file order with the typed read methods and call close when done.
 * Those methods return 0, or an empty string for readString, on any read error.
 */
package com.raldador.tools;

import a5game.common.XTool;

import android.util.Log;

import java.io.DataInputStream;

/**
 * 一个用于读取XD文件的工具类
 *
 */
public class XDReader {
	private String error_info;
	private DataInputStream dis;
	
	private int version;					// 版本
	private String describe;				// 文件介绍
	private int recordCount;				// 记录总数
	
	public static XDReader create(String xd_filename){
		XDReader reader = new XDReader();
		if(!reader.init(xd_filename)){
			// A failed init makes create return null, so callers must check for null.
			reader = null;
		}
		return reader;
	}
	
	boolean init(String xd_file){
		boolean init_ok = false;
		this.dis = XTool.getXdFileDataInput(xd_file);
		if(dis==null){
			error_info = "File not found";
		}else{
			try{
				this.version = this.dis.readInt();
				this.describe = this.dis.readUTF();
				this.recordCount = this.dis.readInt();
				// Only the missing-file case sets error_info; a failed header read leaves it as it
				// was.
				error_info = null;
				init_ok = true;
			}catch(Exception e){
				Log.e("XDReader", "error while read file");
			}
		}
		return init_ok;
	}
	
	public void close(){
		try{
			this.dis.close();
		}catch(Exception e){	
		}finally{
			// dis is cleared even if close throws; a later read then fails inside its try and
			// returns the default value.
			dis = null;
		}
		
	}
	
	/**
	 * 获得上一个的错误信息
	 * @return
	 */
	public String getLastError(){
		return error_info;
	}
	
	/**
	 * 读一个INT
	 * @return
	 */
	public int readInt(){
		// End of file or any other read error gives 0, which looks the same as a stored 0.
		int r = 0;
		try {
			r = this.dis.readInt();
		} catch (Exception e) {
		}	
		return r;
	}
	
	public float readFloat(){
		float r = 0;
		try {
			r = this.dis.readFloat();
		} catch (Exception e) {
		}	
		return r;
	}
	
	public String readString(){
		String r = "";
		try {
			r = this.dis.readUTF();
		} catch (Exception e) {
		}	
		return r;
	}
	
	public byte readByte(){
		byte r = 0;
		try {
			r = this.dis.readByte();
		} catch (Exception e) {
		}
		return r;
	}
	
	public short readShort(){
		short r = 0;
		try {
			r = this.dis.readShort();
		} catch (Exception e) {
		}
		return r;
	}
	
	
	/**
	 * 获取版本信息
	 * @return
	 */
	public int getVersion(){
		return this.version;
	}
	
	/**
	 * 获取有效总数据总数
	 * @return
	 */
	public int getRecordCount(){
		return this.recordCount;
	}
	
	/**
	 * 获取文件说明信息
	 * @return
	 */
	public String getDescribe(){
		return this.describe;
	}
}
