/*
 * Acts as the B4J program for the tests. BA finds the cf_ subs by name and calls them, and they
 * record each load's start count, whether completion ran on the FX thread, and the last click.
 */
package anywheresoftware.giuseppe.salvi.coverflow;

import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import javax.imageio.ImageIO;

// The tests' B4J program: a JCoverFlow named "cf", and subs that record the events.
public class Program
{
	static
	{
		// Platform.startup may run only once per process, and the static block runs once, so all
		// tests share one FX thread.
		Platform.startup(() -> {});
	}

	final BA ba = new BA(this);
	final jCoverFlowWrapper cf = new jCoverFlowWrapper();
	final List<Integer> starts = new ArrayList<Integer>();
	/**
	 * Starts with zero permits. Each completion adds one and awaitLoad takes one, failing after 20
	 * seconds instead of hanging.
	 */
	final Semaphore completes = new Semaphore(0);
	boolean completedOnFx;
	Object[] click;

	Program()
	{
		cf.Initialize(ba, "cf");
	}

	public void cf_onloadstart(boolean success, int count)
	{
		starts.add(count);
	}

	public void cf_onloadcomplete(boolean success)
	{
		completedOnFx = Platform.isFxApplicationThread();
		completes.release();
	}

	public void cf_onclick(int index, String path)
	{
		click = new Object[] { index, path };
	}

	void awaitLoad() throws InterruptedException
	{
		assertTrue(completes.tryAcquire(20, TimeUnit.SECONDS));
	}

	// Runs the job on the FX thread and waits for it.
	static void fx(Runnable job) throws Exception
	{
		FutureTask<Void> task = new FutureTask<Void>(job, null);
		Platform.runLater(task);
		// get rethrows the job's failure wrapped and gives up after 20 seconds.
		task.get(20, TimeUnit.SECONDS);
	}

	// Writes each picture, "name.format", width x 100.
	static void pictures(File dir, int width, String... names) throws IOException
	{
		// The text after the first dot is the ImageIO format name, so c.jpg is written as JPEG.
		for (String name : names)
			ImageIO.write(new BufferedImage(width, 100, BufferedImage.TYPE_INT_RGB), name.substring(name.indexOf('.') + 1), new File(dir, name));
	}
}
