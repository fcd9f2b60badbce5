/*
 * Moves pictures between JavaFX and AWT through SwingFXUtils, and loads a file into a JavaFX Image
 * from its file URI.
 */
package anywheresoftware.giuseppe.salvi.swingUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

public class SwingImageUtilsWrapper
{
	public static BufferedImage convertToAwtImage(Image image)
	{
		return SwingFXUtils.fromFXImage(image, null);
	}

	public static Image loadBitmap(File file)
	{
		return new Image(file.toURI().toString());
	}
}
