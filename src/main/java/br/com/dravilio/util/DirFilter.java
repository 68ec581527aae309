/*
 * Filters files by a shell-style wildcard on the name: the constructor turns it into a regex, and
 * accept compiles and matches that regex on each call. main lists the matching files in one
 * folder, then creates a temporary file.
 */
package br.com.dravilio.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.regex.Pattern;

public class DirFilter implements FileFilter {

	private String _pattern; 
	
	public DirFilter(String pPattern) {	
		// Turns a wildcard into a regex: "." is quoted, "*" becomes ".*" and "?" becomes ".".
		_pattern = pPattern.replace(".", "\\.").replace("*", ".*").replace("?", ".");
	}
	
	@Override
	public boolean accept(File pFile) {		
		// The whole name must match: "?????.html" accepts five characters before ".html".
		return Pattern.compile(_pattern).matcher(pFile.getName()).matches();
	}

	public static void main(String[] args) {
		
		File dir = new File("C:/lixo/");
		
		File[] files = dir.listFiles(new DirFilter("?????.html"));
		// listFiles gives null when the folder is missing or unreadable.
		if(files==null)
			System.out.println("nulo");
		else for(File file:files) {
			System.out.println(file.getName());
		}
	
		 try {
	            
	            // A null suffix makes the file name end in ".tmp".
	            File tmpFile = File.createTempFile("vmx", null);
	            System.out.println ("Temporary file without suffix extension: "+tmpFile.getPath());



	        } catch (IOException ioe) {
	            System.out.println ("Exception creating temporary file : " + ioe);
	        }   
	}
	
}
