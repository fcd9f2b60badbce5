/*
 * Drives loads through a Program host. Each load test writes pictures into a JUnit temporary
 * folder, starts a load, blocks in awaitLoad until cf_onloadcomplete, then checks the length, the
 * shelf's name lists and the memory cache. Two tests check the LRU cache and the extension filter
 * without loading. The lists and the cache are static, so reset runs cf.Reset after each test.
 */
package anywheresoftware.giuseppe.salvi.coverflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anywheresoftware.giuseppe.salvi.cache.jLruCacheWrapper;
import anywheresoftware.giuseppe.salvi.swingUtils.ImageUtilsWrapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import javafx.scene.image.Image;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadingTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	final Program program = new Program();

	@After
	public void reset()
	{
		program.cf.Reset();
	}

	@Test
	public void showFromFolderLoadsTheFormatScaledAndRaisesTheEvents() throws Exception
	{
		File dir = tmp.getRoot();
		Program.pictures(dir, 400, "a.png", "b.png", "c.jpg");
		Files.write(new File(dir, "d.txt").toPath(), "not a picture".getBytes());
		// e.png has a picture extension but unreadable bytes, so it must be dropped. c.jpg and
		// d.txt fail the format, and the format is given in capitals to show the filter ignores
		// case.
		Files.write(new File(dir, "e.png").toPath(), "a broken picture".getBytes());
		program.cf.ShowFromFolder(program.ba, dir.getPath(), "PNG");
		program.awaitLoad();
		assertTrue(program.completedOnFx);
		assertEquals(2, program.cf.getLength());
		assertEquals(5, program.starts.size());
		// The last of the five onloadstart events carries 2, the count of pictures kept.
		assertEquals(2, (int) program.starts.get(4));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), new HashSet<String>(JDisplayShelfWrapper.imagesName));
		assertEquals(2, JDisplayShelfWrapper.imagesFullName.size());
		// The full-path list keeps the name list's order, so one index finds both.
		assertTrue(JDisplayShelfWrapper.imagesFullName.get(1).endsWith(JDisplayShelfWrapper.imagesName.get(1) + ".png"));
		Image first = jCoverFlowWrapper.memoryCache.get(JDisplayShelfWrapper.imagesFullName.get(0));
		// The 400 x 100 source comes out 200 x 50: halved, with its 4:1 ratio kept.
		assertEquals(200, first.getWidth(), 0);
		assertEquals(50, first.getHeight(), 0);
	}

	@Test
	public void showFromFolder2LoadsEveryPicture() throws Exception
	{
		File dir = tmp.newFolder("pics");
		Program.pictures(dir, 40, "a.png", "b.jpg", "c.gif", "d.bmp");
		Files.write(new File(dir, "e.txt").toPath(), "not a picture".getBytes());
		// The root is given relative to the working directory, with the subfolder passed
		// separately, so the load must join and resolve them. All four formats load and e.txt does
		// not.
		String relative = Paths.get("").toAbsolutePath().relativize(tmp.getRoot().toPath()).toString();
		program.cf.ShowFromFolder2(program.ba, relative, "pics");
		program.awaitLoad();
		assertEquals(4, program.cf.getLength());
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "c", "d")), new HashSet<String>(JDisplayShelfWrapper.imagesName));
	}

	@Test
	public void aMissingFolderLoadsNothingAndCompletes() throws Exception
	{
		program.cf.ShowFromFolder(program.ba, new File(tmp.getRoot(), "missing").getPath(), "jpg");
		// awaitLoad passing shows that onloadcomplete is still raised for a folder that does not
		// exist.
		program.awaitLoad();
		assertEquals(0, program.cf.getLength());
	}

	@Test
	public void aLaterLoadReadsTheCacheFolder() throws Exception
	{
		File dir = tmp.newFolder("pics");
		Program.pictures(dir, 40, "a.png");
		program.cf.SetCacheFolder(tmp.getRoot().getPath(), "cache");
		program.cf.ShowFromFolder2(program.ba, dir.getPath(), "");
		program.awaitLoad();
		File[] cached = new File(tmp.getRoot(), "cache").listFiles();
		assertEquals(1, cached.length);
		Program.pictures(tmp.getRoot(), 30, "changed.png");
		// Overwrites the single cache file with a 30-wide picture. A width of 30 after the next
		// load shows that it read the cache folder, not the 40-wide source.
		new File(tmp.getRoot(), "changed.png").renameTo(cached[0]);
		program.cf.ShowFromFolder2(program.ba, dir.getPath(), "");
		program.awaitLoad();
		assertEquals(1, program.cf.getLength());
		assertEquals(30, jCoverFlowWrapper.memoryCache.get(JDisplayShelfWrapper.imagesFullName.get(0)).getWidth(), 0);
	}

	@Test
	public void memoryCacheDropsTheLeastRecentlyUsed()
	{
		jLruCacheWrapper<String, String> cache = new jLruCacheWrapper<String, String>(2);
		cache.add("a", "1");
		cache.add("b", "2");
		cache.get("a");
		cache.add("c", "3");
		assertNull(cache.get("b"));
		assertEquals("1", cache.get("a"));
	}

	@Test
	public void extensionsFollowTheMode()
	{
		ImageUtilsWrapper.singleFormat = true;
		// The format is given in capitals and still matches cat.jpg.
		jCoverFlowWrapper.fileFormat = "JPG";
		assertTrue(ImageUtilsWrapper.hasExtension("cat.jpg"));
		assertFalse(ImageUtilsWrapper.hasExtension("cat.png"));
		ImageUtilsWrapper.singleFormat = false;
		assertTrue(ImageUtilsWrapper.hasExtension("cat.gif"));
		assertFalse(ImageUtilsWrapper.hasExtension("cat.txt"));
	}
}
