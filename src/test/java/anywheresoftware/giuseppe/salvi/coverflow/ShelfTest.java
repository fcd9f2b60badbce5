/*
 * Checks the shelf that cf.Show builds from three 40-wide PNGs loaded before each test: angles and
 * offsets, clicks, scrollbar moves, Resample and Reset. Scene changes run on the FX thread through
 * Program.fx and are read from the test thread once fx returns. reset restores SCROLL_NORMAL and
 * calls Reset, since settings and lists are static.
 */
package anywheresoftware.giuseppe.salvi.coverflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4j.objects.PaneWrapper;

import java.io.File;

import javafx.scene.Group;
import javafx.scene.effect.PerspectiveTransform;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShelfTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	final Program program = new Program();
	Group group;

	@Before
	public void load() throws Exception
	{
		File dir = tmp.getRoot();
		Program.pictures(dir, 40, "a.png", "b.png", "c.png");
		program.cf.ShowFromFolder(program.ba, dir.getPath(), "png");
		program.awaitLoad();
		group = program.cf.getObject();
	}

	@After
	public void reset()
	{
		program.cf.setScrollMode(jCoverFlowWrapper.SCROLL_NORMAL);
		program.cf.Reset();
	}

	JDisplayShelfWrapper show() throws Exception
	{
		Program.fx(() -> program.cf.Show());
		// The shelf is taken as the Group's first child.
		return (JDisplayShelfWrapper) group.getChildren().get(0);
	}

	@Test
	public void showCentresTheMiddlePictureFlatAndTiltsTheOthers() throws Exception
	{
		assertEquals(Group.class, PaneWrapper.nativeToWrapper.getFirst().nativeClass);
		JDisplayShelfWrapper shelf = show();
		assertEquals(1, group.getChildren().size());
		assertEquals(3, shelf.items.length);
		// Three items give centerIndex 3 / 2 = 1.
		assertEquals(1, shelf.centerIndex);
		assertEquals(90, shelf.items[1].getAngle(), 0);
		// Item 0 sits at d = -1, so it takes leftAngle 45. Item 2 at d = 1 takes rightAngle 135,
		// and the centre stays flat at 90.
		assertEquals(45, shelf.items[0].getAngle(), 0);
		assertEquals(135, shelf.items[2].getAngle(), 0);
		PerspectiveTransform tilt = (PerspectiveTransform) shelf.items[0].getEffect();
		// 1 - sin 45° is about 0.293, so the expected upper-left x is 0.293 of half the picture
		// width, less one.
		assertEquals(JPerspectiveImageWrapper.WIDTH / 2 * (1 - Math.sin(Math.toRadians(45))) - 1, tilt.getUlx(), 0.001);
		assertTrue(tilt.getUrx() > tilt.getUlx());
		assertEquals(JDisplayShelfWrapper.imagesName.get(1), shelf.label.getText());
	}

	@Test
	public void scrollInverseSwapsTheAngles() throws Exception
	{
		program.cf.setScrollMode(jCoverFlowWrapper.SCROLL_INVERSE);
		JDisplayShelfWrapper shelf = show();
		// Inverse mode swaps the two angles: 135 on the left, 45 on the right.
		assertEquals(135, shelf.items[0].getAngle(), 0);
		assertEquals(45, shelf.items[2].getAngle(), 0);
		assertTrue(((PerspectiveTransform) shelf.items[0].getEffect()).getUrx() > 0);
	}

	@Test
	public void aClickCentresThePictureAndRaisesOnClick() throws Exception
	{
		JDisplayShelfWrapper shelf = show();
		// The click is fired on the FX thread because its handler moves nodes between groups and
		// starts a timeline.
		Program.fx(() -> shelf.items[0].fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
				MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null)));
		assertEquals(0, shelf.centerIndex);
		assertEquals(0, program.click[0]);
		assertEquals(JDisplayShelfWrapper.imagesFullName.get(0), program.click[1]);
		assertTrue(new File((String) program.click[1]).isFile());
		// One second outlasts the 500 ms animation, so the angle and offset are read at their
		// final values.
		Thread.sleep(1000);
		assertEquals(90, shelf.items[0].getAngle(), 0);
		// With item 0 centred, its x is -WIDTH/2. Item 1 at d = 1 has RIGHT_OFFSET - WIDTH/2, so
		// the two differ by RIGHT_OFFSET.
		assertEquals(shelf.items[1].getTranslateX() - JDisplayShelfWrapper.RIGHT_OFFSET, shelf.items[0].getTranslateX(), 0.001);
	}

	@Test
	public void aScrollBarMoveCentresThatPicture() throws Exception
	{
		JDisplayShelfWrapper shelf = show();
		Program.fx(() -> shelf.scrollBar.setValue(2));
		// No wait is needed: update sets centerIndex and the label at once, and only the motion is
		// animated.
		assertEquals(2, shelf.centerIndex);
		assertEquals(JDisplayShelfWrapper.imagesName.get(2), shelf.label.getText());
	}

	@Test
	public void resampleRebuildsWithTheNewSettings() throws Exception
	{
		JDisplayShelfWrapper before = show();
		program.cf.setBorderVisible(false);
		Program.fx(() -> program.cf.Resample());
		assertEquals(1, group.getChildren().size());
		JDisplayShelfWrapper after = (JDisplayShelfWrapper) group.getChildren().get(0);
		assertNotSame(before, after);
		// A new shelf replaces the old one in the same Group, and with the border off each item's
		// first child is an ImageView.
		assertTrue(after.items[0].getChildrenUnmodifiable().get(0) instanceof ImageView);
	}

	@Test
	public void resetEmptiesTheGroupAndRestoresTheDefaults() throws Exception
	{
		show();
		program.cf.setBorderVisible(false);
		program.cf.setScrollBarVisible(false);
		program.cf.Reset();
		assertTrue(group.getChildren().isEmpty());
		assertEquals(0, program.cf.getLength());
		assertTrue(program.cf.getBorderVisible());
		assertTrue(program.cf.getScrollBarVisible());
	}
}
