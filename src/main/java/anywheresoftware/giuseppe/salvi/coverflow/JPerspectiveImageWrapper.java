/*
 * Builds one cover-flow item: an image view with a reflection, optionally wrapped in a bordered
 * box styled from static settings, with the whole group warped by a perspective transform. Setting
 * the angle property recomputes the transform's corners, which tilts the item. The size is read
 * once, when the class first loads. The border settings and start angle are read in each
 * constructor, so they must be set before items are built.
 */
package anywheresoftware.giuseppe.salvi.coverflow;

import anywheresoftware.b4a.BA;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.CacheHint;
import javafx.scene.Parent;
import javafx.scene.effect.PerspectiveTransform;
import javafx.scene.effect.ReflectionBuilder;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

@BA.Hide
public class JPerspectiveImageWrapper extends Parent {

	private static final double REFLECTION_SIZE = 0.25;

	/**
	 * getItemsSize returns at least 200, so items are never narrower than 200.
	 */
	static final double WIDTH = jCoverFlowWrapper.getItemsSize();
	static final double HEIGHT	 = WIDTH;
	private static final double RADIUS_H = WIDTH / 2;
	/**
	 * Vertical corner shift at full tilt, for example 20 when WIDTH is 200.
	 */
	private static final double BACK 	 = WIDTH / 10;
    public static ImageView imageView; 
    static String insets  = "3";
    static String radius  = "7";
    static String width   = "1.5";
    static String color   = "White";
    static boolean isBorder = true;
    static  double startAngle = 45;
    
	
	private PerspectiveTransform  transform = new PerspectiveTransform();

	public final double getAngle() { return angle.getValue();  }
	public final void setAngle(double value) { angle.setValue(value);  }
	public final DoubleProperty angleModel() { return angle; }
	/**
	 * The angle starts at startAngle when each item is built. setScrollMode
	 * therefore affects only items created afterwards.
	 */
	final DoubleProperty angle = new SimpleDoubleProperty() {
		// Runs when the value changes. The constructor sets the start angle, so every item is
		// warped for its angle from the first frame.
		@Override protected void invalidated() {
			double lx = RADIUS_H - Math.sin(Math.toRadians(angle.get())) * RADIUS_H -1;
			
		// With WIDTH 200 (RADIUS_H 100) and an angle of 45: lx = 100 - 70.71 - 1 = 28.29,
		// rx = 100 + 70.71 + 1 = 171.71, and uly = -cos(45°) * 20 = -14.14, so ury = 14.14. At
		// 135 the cosine changes sign and the tilt flips.
		double rx = RADIUS_H + Math.sin( Math.toRadians( angle.get())) * RADIUS_H + 1;
					
		double uly = - Math.cos(Math.toRadians(angle.get())) * BACK;
		double ury = - uly;

		transform.setUlx(lx);
		transform.setUly(uly);
		transform.setUrx(rx);
		transform.setUry(ury);
		transform.setLrx(rx);
		// Each edge spans its top offset down to HEIGHT plus the opposite offset, so at 45 with
		// WIDTH 200 the left edge is 228.28 tall and the right edge 171.72.
		transform.setLry(HEIGHT+uly);
		transform.setLlx(lx);
		transform.setLly(HEIGHT+ury);
			
		}
	};
	
	
	public JPerspectiveImageWrapper(Image image)
	{
	    setCacheHint(CacheHint.QUALITY);
		this.setCache(true);
		
		imageView = new ImageView(image);
		imageView.setFitWidth(WIDTH);
		imageView.setFitHeight(HEIGHT);
		// The image fits inside the WIDTH by HEIGHT box without stretching.
		imageView.setPreserveRatio(true);
		imageView.setCache(true);
		imageView.setSmooth(true);
	    imageView.setCacheHint(CacheHint.QUALITY);
		imageView.setEffect(ReflectionBuilder.create()
				.fraction(REFLECTION_SIZE) .build());
	
		// The effect goes on this parent, so the border and the reflection are warped as well.
		setEffect(transform);	
		// invalidated runs only when the value changes from the property's initial 0, so a start
		// angle of 0 would leave the transform unset.
		setAngle(startAngle);
		
        // With the defaults this gives a White border, 1.5 wide, with insets 3 and radius 7.
        String cssBordering =
        		new StringBuilder ()
        .append ("-fx-border-color: ").append(color).append(" ; \n")
        .append ("-fx-border-insets: ").append(insets).append(" ; \n")
        .append ("-fx-border-radius: ").append(radius).append(" ; \n")
        .append ("-fx-border-width: ").append(width).append(" ").toString ();
        
        
        if(isBorder)
        {
        HBox border = new HBox();
        border.setStyle(cssBordering);
        border.setCache(true);
        border.setCacheHint(CacheHint.QUALITY);
        border.getChildren().add(imageView);

        getChildren().addAll(border);
        }
        else
        {
			 getChildren().addAll(imageView);          
        }
	}
}
