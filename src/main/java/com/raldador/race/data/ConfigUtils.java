/*
 * Lazily created singleton that reads text config files from a base directory and caches their
 * contents by file name. setConfigPath picks the directory and getConfig loads and caches a file.
 * removeConfig drops a cache entry so the next getConfig rereads from disk. destroy drops the
 * instance, so the next sharedConfigUtils call starts with an empty cache.
 */
package com.raldador.race.data;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ConfigUtils 
{
	private static ConfigUtils g_instance = null;
	public static ConfigUtils sharedConfigUtils()
	{
		if (g_instance == null) {
			g_instance = new ConfigUtils();
		}
		return g_instance;
	}
	
	private String m_config_path = null;
	private HashMap<String, String> m_config_map = new HashMap<String, String>();
	
	ConfigUtils()
	{
		setConfigPath("mnt/sdcard/race");
	}
	
	public void destroy()
	{
		g_instance = null;
	}
	
	/**
	 * Accepts only a readable directory, creating it if absent; when false is returned, the
	 * previous path stays in place.
	 */
	public boolean setConfigPath(String path)
	{		
		boolean bRet = false;
		File f = new File(path);
		do
		{
			if (f.isFile()) {
				break;
			}
			
			if (!f.exists()) {
				if (f.mkdirs() != true) {
					break;
				}
			}			
			
			if (!f.canRead()) {
				break;
			}
			
			m_config_path = f.getAbsolutePath();
			bRet = true;
		} while(false);
		
		return bRet;
	}
	
	public String getConfig(String file)
	{
		java.lang.String strRet = m_config_map.get(file);
		// A file that is missing, unreadable or fails to read is not cached, so each later call
		// tries again and returns null.
		if (strRet == null) {
			File f = new File(m_config_path+File.separator+file);
			if (f.exists() && f.isFile() && f.canRead()) {
	            FileInputStream fileIn = null;
	            BufferedInputStream bufIn = null;
	            byte[] buffer = null;
	            try {	            
	            	fileIn = new FileInputStream(f);
	        		bufIn = new BufferedInputStream(fileIn);
	        		// The buffer is sized from available() and filled by a single read, then
	        		// decoded as UTF-8.
	        		buffer = new byte[bufIn.available()];
	        		bufIn.read(buffer);
	        		strRet = new java.lang.String(buffer,"UTF-8");	        		
	        		m_config_map.put(file, strRet);
				} catch (Exception e) {
					Log.e("ConfigUtils", "Error:when read config file");
				} finally {
					try {
						if (bufIn != null) {
							bufIn.close();
						}	
						
						if (fileIn != null) {
							fileIn.close();
						}	
					} catch (Exception e) {
						Log.e("ConfigUtils", "a error cooured while close file stream");
					}
				}
	        }
		}
		return strRet;
	}
	
	public void removeConfig(String file)
	{
		m_config_map.remove(file);
	}
	
	public static String getString(InputStream is)
	{
        // Reads the whole stream in 128-byte chunks and decodes it with the platform default
        // charset. It returns an empty string if reading fails and closes the stream in every
        // case.
        String ret = "";
        try
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] cache = new byte[128];
            int read_size;

            while ((read_size = is.read(cache)) > 0)
            {
                os.write(cache, 0, read_size);
            }
            ret = new String(os.toByteArray());
        } catch (Exception e)
        {
        } finally
        {
            try
            {
                is.close();
            } catch (Exception e)
            {
            }
        }
        return ret;
    }
}
