package anywheresoftware.giuseppe.salvi.cache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

// A folder of cached pictures, one file a key.
public class FileCacheWrapper
{
	private final File folder;

	// The default cache folder, under the system's temporary folder.
	public FileCacheWrapper()
	{
		this(System.getProperty("java.io.tmpdir"), "jCoverFlowCache");
	}

	// The folder cache inside dir, made if missing.
	public FileCacheWrapper(String dir, String cache)
	{
		folder = new File(dir, cache);
		folder.mkdirs();
	}

	// The file for key: keys are full paths, so the file is named by a hash of the whole key.
	public File getFile(String key)
	{
		return new File(folder, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
	}
}
