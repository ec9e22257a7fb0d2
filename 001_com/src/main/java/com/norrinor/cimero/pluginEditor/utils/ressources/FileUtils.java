package com.norrinor.cimero.pluginEditor.utils.ressources;

import java.io.File;

public class FileUtils
{
	private static final FileUtils DEFAULT = new FileUtils();

	public static FileUtils getDefault()
	{
		return DEFAULT;
	}

	/** true if the path names an existing file */
	public boolean isFile(String path)
	{
		// Gives false both for directories and for paths that do not exist.
		return new File(path).isFile();
	}
}
