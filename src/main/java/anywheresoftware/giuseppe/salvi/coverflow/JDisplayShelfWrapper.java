package anywheresoftware.giuseppe.salvi.coverflow;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.image.Image;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * The shelf: the pictures side by side, the centred one flat and the others tilted, with a
 * scrollbar along the bottom and the centred picture's name below it.
 */
@BA.Hide
public class JDisplayShelfWrapper extends Region
{
	private static final Duration DURATION = Duration.millis(500);

	// The program's BA, event name and sender for the events; set by jCoverFlowWrapper.
	static BA _ba;
	static String _eventName;
	static Object sender;
	static double SPACING = 50;
	static double LEFT_OFFSET = -110.0;
	static double RIGHT_OFFSET = 110.0;
	// The angles of the pictures left and right of the centre.
	static double leftAngle = 45;
	static double rightAngle = 135;
	static String mBackground_Style = "-fx-background-color: black;";
	static String mScrollBar_Style = "";
	static boolean isScrollbar = true;
	static double scrollBar_size = 15.0;
	static boolean isLabel = true;
	// Filled by the loading: the name and the full path of each picture.
	static List<String> imagesName = Collections.synchronizedList(new ArrayList<String>());
	static List<String> imagesFullName = Collections.synchronizedList(new ArrayList<String>());

	final JPerspectiveImageWrapper[] items;
	final ScrollBar scrollBar = new ScrollBar();
	final Label label = new Label();
	private final Group left = new Group(), centered = new Group(), right = new Group();
	int centerIndex;
	private Timeline timeline;

	public JDisplayShelfWrapper(List<Image> images)
	{
		setStyle(mBackground_Style);
		Rectangle clip = new Rectangle();
		clip.widthProperty().bind(widthProperty());
		clip.heightProperty().bind(heightProperty());
		setClip(clip);

		items = new JPerspectiveImageWrapper[images.size()];
		for (int i = 0; i < items.length; i++)
		{
			final int index = i;
			items[i] = new JPerspectiveImageWrapper(images.get(i));
			items[i].setOnMouseClicked(e -> {
				shiftToCenter(index);
				if (_ba.subExists(_eventName + "_onclick"))
					_ba.raiseEvent(sender, _eventName + "_onclick", new Object[] { index, imagesFullName.get(index) });
			});
		}

		scrollBar.setMax(Math.max(items.length - 1, 0));
		scrollBar.setVisibleAmount(1);
		scrollBar.setUnitIncrement(1);
		scrollBar.setBlockIncrement(1);
		scrollBar.setStyle(mScrollBar_Style);
		scrollBar.setVisible(isScrollbar);
		scrollBar.valueProperty().addListener((value, before, now) -> shiftToCenter((int) Math.round(now.doubleValue())));

		label.setVisible(isLabel);
		label.setTextFill(Color.WHITE);
		label.setAlignment(Pos.CENTER);

		getChildren().addAll(left, right, centered, scrollBar, label);
		centerIndex = items.length / 2;
		update();
	}

	private void shiftToCenter(int index)
	{
		if (index == centerIndex)
			return;
		centerIndex = index;
		update();
	}

	// Moves each picture to its group and, but for the first time, animates it to its place.
	private void update()
	{
		left.getChildren().clear();
		centered.getChildren().clear();
		right.getChildren().clear();
		Timeline next = new Timeline();
		for (int i = 0; i < items.length; i++)
		{
			int d = i - centerIndex;
			double x = (d < 0 ? LEFT_OFFSET + SPACING * (d + 1) : d > 0 ? RIGHT_OFFSET + SPACING * (d - 1) : 0)
					- JPerspectiveImageWrapper.WIDTH / 2;
			double angle = d < 0 ? leftAngle : d > 0 ? rightAngle : 90;
			// Nearer pictures are added later, so they are drawn over farther ones.
			if (d < 0)
				left.getChildren().add(items[i]);
			else if (d > 0)
				right.getChildren().add(0, items[i]);
			else
				centered.getChildren().add(items[i]);
			if (timeline == null)
			{
				items[i].setTranslateX(x);
				items[i].setAngle(angle);
			}
			else
				next.getKeyFrames().add(new KeyFrame(DURATION,
						new KeyValue(items[i].translateXProperty(), x, Interpolator.EASE_BOTH),
						new KeyValue(items[i].angleModel(), angle, Interpolator.EASE_BOTH)));
		}
		if (timeline != null)
		{
			timeline.stop();
			next.play();
		}
		timeline = next;
		scrollBar.setValue(centerIndex);
		label.setText(centerIndex < imagesName.size() ? imagesName.get(centerIndex) : "");
	}

	@Override
	protected void layoutChildren()
	{
		double bar = isScrollbar ? scrollBar_size : 0;
		double text = isLabel ? label.prefHeight(-1) : 0;
		// A picture and its reflection, a quarter of its height.
		double pictures = JPerspectiveImageWrapper.HEIGHT * 1.25;
		double top = (getHeight() - bar - text - pictures) / 2;
		for (Group group : new Group[] { left, centered, right })
		{
			group.setLayoutX(getWidth() / 2);
			group.setLayoutY(top);
		}
		label.resizeRelocate(0, top + pictures, getWidth(), text);
		scrollBar.resizeRelocate(0, getHeight() - bar, getWidth(), bar);
	}
}
