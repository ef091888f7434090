/*
 * Static helpers join a folder path with a name, cut a path down to its last name, and copy files
 * or whole folder trees. Each string helper picks its separator from the path itself: the platform
 * separator if present, else '/', else '\', else the platform separator. copyFolder builds every
 * source and target path with mergePathAndName, hands each file to copyFile and recurses into
 * subfolders. Copy failures are printed, not thrown.
 */
package com.talrivio.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Path {
	
	public static void log(String strText){
		System.out.println(strText);
	}

	public static String mergePathAndName(String strPath, String strName) {

		if (strPath == null)
			strPath = "";
		strPath.trim();

		if (strName == null)
			strName = "";
		strName.trim();

		String strSeparator = "";
		
		// With '/' as the platform separator, "C:\data" holds no '/', so '\' is chosen, and
		// merging it with "x.sql" gives "C:\data\x.sql".
		if (strPath.indexOf(File.separator) != -1){
			strSeparator = File.separator;
		} else if (strPath.indexOf("/") != -1){
			strSeparator = "/";
		} else if (strPath.indexOf("\\") != -1){
			strSeparator = "\\";
		} else {
			strSeparator = File.separator;
		}
		
		//
		// PATH SHOULD END WITH A SLASH
		//
		
		if(strPath.length() > 0){
			// Only the chosen separator counts here: "a/" plus "/b" becomes "a/b". An empty path
			// gets no separator, so the result is just the name.
			if(!strPath.substring(strPath.length() - 1, strPath.length()).equals(strSeparator))
				strPath += strSeparator;
		}
		
		//
		// NAME SHOULD NOT STARTS WITH A SLASH
		//
		
		if(strName.length() > 0){
			// Only one leading separator is removed, so on a '/' platform "a" plus "//b" gives
			// "a//b".
			if(strName.substring(0, 1).equals(strSeparator))
				strName = strName.substring(1, strName.length());
		}
		
		//
		// MERGE 2 FILENAMES
		//
		
		String strPathAndName = strPath + strName;

		return strPathAndName;

	}
	
	public static String getOnlyFilename(String strPathFilename) {

		if (strPathFilename == null)
			strPathFilename = "";
		strPathFilename.trim();

		String strSeparator = "";
		
		if (strPathFilename.indexOf(File.separator) != -1){
			strSeparator = File.separator;
		} else if (strPathFilename.indexOf("/") != -1){
			strSeparator = "/";
		} else if (strPathFilename.indexOf("\\") != -1){
			strSeparator = "\\";
		} else {
			strSeparator = File.separator;
		}
		
		//
		// GET ONLY FILE NAME WITHOUT PATH
		//

		int iLastIndex = strPathFilename.lastIndexOf(strSeparator);
		// With no separator the whole input is returned. A trailing separator, as in "a/b/",
		// yields an empty name.
		if(iLastIndex == -1)
			return strPathFilename;
		
		//
		// RETURN LAST PART OF NAME
		//
		
		String strName = strPathFilename.substring(iLastIndex + 1);

		return strName;

	}
	
	/**
	 * Copies the source as a new subfolder named after its last name, so copying "/x/src" into
	 * "/y" fills "/y/src". If the source can't be listed, the exception is caught and printed, and
	 * only the empty target folder is left.
	 */
	public static void copyFolder(String strSrcFolder, String strDestFolder){
		
		try	{
			
			File fSrc = new File(strSrcFolder);
			String strNewDest = Path.mergePathAndName(strDestFolder, fSrc.getName());
			File fCopyDest = new File(strNewDest);
			
			//
			// FOLDER EXISTS?
			//
			
			if(fCopyDest.exists() == false)
				fCopyDest.mkdirs();
			
			String[] strFileList = fSrc.list(); 
			
			for(int i = 0; i < strFileList.length; ++i){
				
				String strFullSrcPath = Path.mergePathAndName(strSrcFolder, strFileList[i]);
				
				File f = new File(strFullSrcPath);
				
				if(f.isFile()){
					
					copyFile(strFullSrcPath, Path.mergePathAndName(strNewDest, strFileList[i]));
					
				} else if(f.isDirectory()){
					
					// The recursion passes strNewDest as the parent, so each subfolder is
					// recreated by name inside the new copy.
					Path.copyFolder(strFullSrcPath, strNewDest);
					
				}
				
			}

		}
		catch (Exception e)	{
			
			e.printStackTrace();
			
		}
		
	}

	/**
	 * The output stream is opened first, so the target is created or truncated even when the
	 * source then fails to open.
	 */
	public static void copyFile(String strSrcFile, String strDestFile){
		
		// Both streams are closed however the copy ends.
		try	(FileOutputStream fos = new FileOutputStream(strDestFile);
			FileInputStream fis = new FileInputStream(strSrcFile)) {
			
			byte buffer[] = new byte[4096];
			
			int l;
			
			while((l = fis.read(buffer, 0, 4096)) != -1) {
				
				// A read can return fewer than 4096 bytes, so only the l bytes actually read are
				// written.
				fos.write(buffer, 0, l);
			}
			
		}
		catch (IOException e) {
			
			e.printStackTrace();
			
		}
		
	}

}
